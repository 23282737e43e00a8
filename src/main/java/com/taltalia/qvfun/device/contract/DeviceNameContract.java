/*
 * MVP contract for saving a device name: the view has only an error callback, and the model
 * declares nothing.
 */
package com.taltalia.qvfun.device.contract;

public interface DeviceNameContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showError();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void saveName(String name);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {

    }
}
