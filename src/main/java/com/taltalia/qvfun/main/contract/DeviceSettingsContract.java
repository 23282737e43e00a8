package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;
import com.taltalia.qvfun.publico.entity.CameraUser;

/**
 * Contract for device settings. DeviceSettingsModel declares no operations, so only the presenter
 * and view interfaces carry members.
 */
public interface DeviceSettingsContract {

    interface DeviceSettingsModel extends Model {

    }


    interface DeviceSettingsPresenter extends Presenter {
        void showSwitchState();

        void showDeviceInfo(CameraUser cameraUser);

        void toggleSwitch();
    }

    interface DeviceSettingsActivityView extends View {
        void setSwitchState(boolean isChecked);

        void showMessage(String msg);

        void showDeviceCount(int count);

        void showPhone(String phone);
    }
}
