/*
 * Renames a device: the new name is read from the view and passed with the device id to the model,
 * and the result is reported back to the user. The constructor builds its own model and keeps the
 * activity. The activity is used to load message strings and to end the screen with the new name
 * as its result. On success the activity closes, so the caller gets the name back through its
 * activity-result callback.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.deviceManage.contract.DeviceNameContract;
import com.taltalia.qvfun.deviceManage.model.DeviceNameModelImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DeviceNameModifyPresenter extends BasePresenter<DeviceNameContract.DeviceNameModel,DeviceNameContract.DeviceNameView> implements DeviceNameContract.DeviceNamePresenter {
    private Activity activity;

    public DeviceNameModifyPresenter(Activity activity, DeviceNameContract.DeviceNameView view) {
        super(new DeviceNameModelImpl(),view);
        this.activity = activity;
    }

    public void renameDevice(String deviceId) {
        String deviceName = getView().getDeviceName();
        // An empty name ends the call before the loading indicator appears, so no request is sent
        // and no message is shown.
        if (deviceName.length() == 0) {
            return;
        }
        getView().showLoading();
        // The model gets the device id and the view's input text as the new name. Results arrive
        // on the main thread because the handlers touch the view.
        getModel().modifyDeviceName(deviceId,deviceName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer code) {
                        getView().hideLoading();
                        // Only a code of 0 counts as success; any other code keeps the screen open
                        // and shows the failure text.
                        if (code == 0) {
                            getView().showMessage(activity.getString(R.string.key_me_modify_success));
                            Intent intent = new Intent();
                            // The caller reads the new name from the "deviceNameModify" extra, so
                            // the key must match on both sides.
                            intent.putExtra("deviceNameModify",deviceName);
                            activity.setResult(Activity.RESULT_OK,intent);
                            activity.finish();
                        } else {
                            getView().showMessage(activity.getString(R.string.key_me_modify_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().showMessage(activity.getString(R.string.key_me_modify_fail));
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
