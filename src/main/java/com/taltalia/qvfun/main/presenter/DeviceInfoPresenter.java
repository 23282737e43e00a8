package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.main.contract.DeviceSettingsContract;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.AppConfig;

public class DeviceInfoPresenter extends BasePresenter<DeviceSettingsContract.DeviceSettingsPresenter, DeviceSettingsContract.DeviceSettingsActivityView>
        implements DeviceSettingsContract.DeviceSettingsView{

    public DeviceInfoPresenter(DeviceSettingsContract.DeviceSettingsPresenter model, DeviceSettingsContract.DeviceSettingsActivityView view) {
        super(model, view);
    }

    @Override
    public void showDeviceInfo(CameraUser cameraUser) {
        if(cameraUser != null) {
            getView().showPhone(cameraUser.getPhone());
            // The user's port is what DeviceListPresenter sets to the loaded device count.
            getView().showErrorCode(cameraUser.getPort());
        } else {
            // With no user the view still gets values: an empty phone and 0.
            getView().showPhone("");
            getView().showErrorCode(0);
        }
    }

    @Override
    public void showLoading() {
        if(AppConfig.getInstance().isSwitchOn()) {
            getView().setSwitchState(true);
        } else {
            getView().setSwitchState(false);
        }
    }

    /**
     * Flips the stored switch, saves it, then shows it, so view and AppConfig agree; showLoading
     * only reads it.
     */
    @Override
    public void hideLoading() {
        boolean status = AppConfig.getInstance().isSwitchOn();
        status = !status;
        AppConfig.getInstance().setSwitchOn(status);
        getView().setSwitchState(status);
    }

}
