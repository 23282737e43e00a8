/*
 * MVP contract for checking a device: the presenter verifies a code or a password, the model
 * queries an Integer status by id asynchronously, and the view has only an error callback.
 */
package com.taltalia.qvfun.device.contract;

import io.reactivex.Observable;

public interface DeviceCheckContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showCheckError();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void verifyCode(String code);

        void verifyPassword(String password);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {
        Observable<Integer> queryStatus(String id);
    }
}
