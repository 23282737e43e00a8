/*
 * MVP contract for a device detail screen: the presenter loads the detail or updates it from add
 * info, the view shows the detail or an error, and the model declares no methods.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

public interface DeviceDetailContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showDetail();

        void showDetailError();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void loadDetail();

        void updateInfo(DeviceAddInfo info);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {

    }
}
