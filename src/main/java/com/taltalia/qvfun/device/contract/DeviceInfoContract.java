/*
 * MVP contract in which the presenter takes device add info and the view refreshes; the model
 * declares no methods.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

public interface DeviceInfoContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void refreshView();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void addInfo(DeviceAddInfo info);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {

    }
}
