/*
 * Sends a screen flip angle to a device through the core device singleton, and copies it onto the
 * local device object once the call emits. The call runs on the io scheduler and its results
 * arrive on the main thread. Success stores the angle, closes the screen and shows a saved
 * message. Failure keeps the screen open with a rotate-failed message.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.deviceManage.contract.ScreenFlipPresenterContract;
import com.taltalia.qvfun.deviceManage.model.ScreenFlipModelImpl;
import com.taltalia.qvfun.deviceManage.view.DeviceScreenFlipAngleActivity;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceScreenFlipPresenter extends BasePresenter<ScreenFlipModelImpl, DeviceScreenFlipAngleActivity> implements ScreenFlipPresenterContract {
    private Device device;

    public DeviceScreenFlipPresenter(DeviceScreenFlipAngleActivity view) {
        super(new ScreenFlipModelImpl(), view);
    }

    public void setScreenFlipAngle(final Device device, final int angle) {
        // The device is kept in a field so that the success handler updates the same object the
        // caller passed in.
        this.device = device;
        getView().showLoading();
        // The second argument is passed as 0 and the angle is passed unchanged; the emitted value
        // is never inspected.
        QvDeviceCore.getInstance().setScreenFlipState(device.getQvDevice(), 0, angle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer result) {
                        // Both handlers do nothing once the view has detached, so a late result
                        // neither touches a gone screen nor changes the stored angle.
                        if (isViewAttached()) {
                            DeviceScreenFlipPresenter.this.device.setScreenFlipAngle(angle);
                            getView().hideLoading();
                            getView().getActivity().finish();
                            getView().showMessage(R.string.saved);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(R.string.key_device_manager_rotate_failed);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
