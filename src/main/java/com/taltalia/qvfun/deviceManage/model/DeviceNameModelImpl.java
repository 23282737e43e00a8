/*
 * Turns the SDK's callback-based rename into an Observable that sends a new rename request on each
 * subscription.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.velvelix.mvpart.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Renames the device on the cloud (edit-device-name).
 */
public class DeviceNameModelImpl extends BaseModel implements DeviceNameContract.DeviceNameModel {

    @Override
    public Observable<Integer> modifyDeviceName(final String deviceId, final String deviceName) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) {
                QvUserAuthCore.getInstance().deviceModifyName(deviceId, deviceName, new QvUserAuthCore.ResponseCallBack() {
                    @Override
                    public void onResult(int result) {
                        // Any result code arrives as a value, not an error, so a non-zero refusal
                        // still completes normally and the subscriber has to check for 0.
                        e.onNext(result);
                        e.onComplete();
                    }

                    @Override
                    public void onFail(int error) {
                        // Failures become an error whose message is the code as text; nothing is
                        // emitted if the subscriber has already gone.
                        EmitterUtils.onError(e, error);
                    }
                });
            }
        });
    }
}
