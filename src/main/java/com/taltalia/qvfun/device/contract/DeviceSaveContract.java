/*
 * MVP contract for saving device info: the presenter starts, binds or submits the info, and
 * retries. The model can reset, and its save reports back through a Callback whose onResult
 * carries no data, so it only signals that saving has finished. The view shows and hides a saving
 * indicator.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

public interface DeviceSaveContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showSaving();

        void hideSaving();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void start();

        void bindInfo(DeviceAddInfo info);

        void submitInfo(DeviceAddInfo info, String password, String userId);

        void retry();
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {
        void reset();

        void save(String password, String userId, Callback callback);
    }

    interface Callback {
        void onResult();
    }
}
