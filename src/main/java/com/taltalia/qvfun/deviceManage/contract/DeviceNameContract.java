package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Renaming a device on the cloud.
 */
public interface DeviceNameContract {

    interface DeviceNameModel {
        /**
         * Emits the cloud's result code; 0 means renamed.
         */
        Observable<Integer> modifyDeviceName(String deviceId, String deviceName);
    }

    interface DeviceNameView extends BaseView {
        String getDeviceName();
    }

    interface DeviceNamePresenter extends Presenter {
    }
}
