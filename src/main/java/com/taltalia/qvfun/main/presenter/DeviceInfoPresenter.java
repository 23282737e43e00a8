/*
 * Fills the device settings view from a CameraUser and from a switch flag stored in AppConfig, and
 * flips that flag on request.
 */
package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.main.contract.DeviceSettingsContract;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.AppConfig;

public class DeviceInfoPresenter extends BasePresenter<DeviceSettingsContract.DeviceSettingsModel, DeviceSettingsContract.DeviceSettingsActivityView>
        implements DeviceSettingsContract.DeviceSettingsPresenter{

    public DeviceInfoPresenter(DeviceSettingsContract.DeviceSettingsModel model, DeviceSettingsContract.DeviceSettingsActivityView view) {
        super(model, view);
    }

    @Override
    public void showDeviceInfo(CameraUser cameraUser) {
        if(cameraUser != null) {
            getView().showPhone(cameraUser.getPhone());
            // The user's port value is shown as the device count; DeviceListPresenter sets it to
            // the number of loaded devices.
            getView().showDeviceCount(cameraUser.getPort());
        } else {
            // With no user, the view shows an empty phone and a count of 0.
            getView().showPhone("");
            getView().showDeviceCount(0);
        }
    }

    @Override
    public void showSwitchState() {
        // The view mirrors the stored flag; nothing is written here.
        if(AppConfig.getInstance().isSwitchOn()) {
            getView().setSwitchState(true);
        } else {
            getView().setSwitchState(false);
        }
    }

    /**
     * Flips the stored switch, saves it, then shows it, so view and AppConfig agree; showSwitchState
     * only reads it.
     */
    @Override
    public void toggleSwitch() {
        boolean status = AppConfig.getInstance().isSwitchOn();
        status = !status;
        AppConfig.getInstance().setSwitchOn(status);
        getView().setSwitchState(status);
    }

}
