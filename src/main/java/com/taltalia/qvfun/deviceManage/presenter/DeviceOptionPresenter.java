/*
 * Saves a device's presence-display option: the flag is written onto the device and the device is
 * persisted, then the screen closes and a saved message is shown.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.deviceManage.contract.DeviceOptionContract;
import com.taltalia.qvfun.deviceManage.model.DeviceOptionModelImpl;
import com.taltalia.qvfun.publico.entity.Device;

public class DeviceOptionPresenter extends BasePresenter<DeviceOptionContract.DeviceOptionModel,DeviceOptionContract.DeviceOptionView> implements DeviceOptionContract.DeviceOptionPresenterContract {
    public DeviceOptionPresenter(DeviceOptionContract.DeviceOptionView view) {
        super(new DeviceOptionModelImpl(),view);
    }

    public void saveDeviceOption(Device device, boolean isShowPresence) {
        // The flag is set before save() so that the stored record carries the new value.
        device.setShowPresence(isShowPresence);
        device.save();
        getView().getActivity().finish();
        getView().showMessage(R.string.saved);
    }
}
