/*
 * MVP contract for adding a device. The presenter takes the add info with a device password and
 * nickname. The view shows progress, then success or failure, and the model's addDevice emits an
 * Integer result as an RxJava Observable.
 */
package com.taltalia.qvfun.device.contract;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public interface DeviceAddContract {

    interface View extends com.velvelix.mvpart.mvp.BaseView {
        void showSuccess();

        void showFailure();

        void showProgress();
    }

    interface Presenter extends com.velvelix.mvpart.mvp.Presenter {
        void submitAdd(DeviceAddInfo info, String devicePassword, String nickname);
    }

    interface Model extends com.velvelix.mvpart.mvp.BaseModel {
        Observable<Integer> addDevice(QvDevice device, String cameraUserName, String cameraPassword);
    }
}
