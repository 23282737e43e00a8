package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;
import com.taltalia.qvfun.publico.entity.CameraUser;

/**
 * Contract for device settings. DeviceSettingsPresenter declares no operations, so only the two
 * view interfaces carry members.
 */
public interface DeviceSettingsContract {

    interface DeviceSettingsPresenter extends Model {

    }


    interface DeviceSettingsView extends Presenter {
        void showLoading();

        void showDeviceInfo(CameraUser cameraUser);

        void hideLoading();
    }

    interface DeviceSettingsActivityView extends View {
        void setSwitchState(boolean isChecked);

        void showMessage(String msg);

        void showErrorCode(int error);

        void showPhone(String phone);
    }
}
