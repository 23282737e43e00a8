/*
 * Wires the "me" screen to two presenters: ProfilePresenter fills the account fields and runs
 * logout through a ProfileModel, and DeviceInfoPresenter fills the phone, the camera count and the
 * switch state and handles the toggle. The view methods below are the callbacks those presenters
 * call. The click listeners are set before the presenters exist, which works because a listener
 * reads its presenter field only when tapped.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.main.contract.DeviceSettingsContract;
import com.taltalia.qvfun.main.impl.DeviceSettingsModelImpl;
import com.taltalia.qvfun.main.presenter.DeviceInfoPresenter;
import com.taltalia.qvfun.me.contract.ProfileContract;
import com.taltalia.qvfun.me.model.ProfileModel;
import com.taltalia.qvfun.me.presenter.ProfilePresenter;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.VersionUpdate;
import com.velvelix.mvpart.util.ToastUtil;

/**
 * "Me": the logged-in user, the phone and the number of cameras, the switch, and the entries to
 * the password change, the help page and the version screen; logout returns to the login screen.
 */
public class MeSettingActivity extends BaseActivity implements ProfileContract.View,
        DeviceSettingsContract.DeviceSettingsActivityView {
    private ProfilePresenter profilePresenter;
    private DeviceInfoPresenter deviceInfoPresenter;
    private CompoundButton switchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public void initView() {
        switchView = findViewById(R.id.sw_switch);
        findViewById(R.id.bt_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeSettingActivity.this, AccountPasswordModifyActivity.class);
                // The account is passed under the extra key "userName".
                intent.putExtra("userName", AppConfig.getInstance().getAccount());
                startActivity(intent);
            }
        });
        findViewById(R.id.bt_help).setOnClickListener(
                v -> startActivity(new Intent(this, WebUserHelpActivity.class)));
        // The version check runs as "me" opens; the row offers a release only when it is newer.
        VersionUpdate.getInstance().checkVersion(this);
        findViewById(R.id.bt_version).setOnClickListener(v -> {
            // The flag is read on each tap rather than once when the screen opens, so it reflects
            // whatever the version check has stored by the time of the tap.
            if (AppConfig.getInstance().isNeedVersionUpdate()) {
                startActivity(new Intent(this, VersionFeatureActivity.class));
            } else {
                ToastUtil.show(this, getString(R.string.key_me_version_latest));
            }
        });
        findViewById(R.id.bt_logout).setOnClickListener(v -> profilePresenter.logout());
        // A click listener rather than a checked-change listener, so setChecked in setSwitchState
        // does not send a toggle back to the presenter.
        switchView.setOnClickListener(v -> deviceInfoPresenter.toggleSwitch());

        // Logout is bound to the session account as it stands when the screen is built.
        profilePresenter = new ProfilePresenter(new ProfileModel(AppSession.getInstance().getAccount()), this);
        profilePresenter.showUserInfo(AppSession.getCurrentUser());
        deviceInfoPresenter = new DeviceInfoPresenter(new DeviceSettingsModelImpl(), this);
        deviceInfoPresenter.showDeviceInfo(AppSession.getCurrentUser());
        // The switch state is requested separately from the device info and shown through
        // setSwitchState.
        deviceInfoPresenter.showSwitchState();
    }

    @Override
    protected void onDestroy() {
        profilePresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPassword(String password) {
        // The password is not shown.
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        ((TextView) findViewById(R.id.tv_account)).setText(serialNumber);
    }

    @Override
    public void setAccount(String account) {
        // A null account leaves the earlier text in place, for example a serial number set before.
        if (account != null) {
            ((TextView) findViewById(R.id.tv_account)).setText(account);
        }
    }

    @Override
    public void showPhone(String phone) {
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
    }

    @Override
    public void showDeviceCount(int count) {
        ((TextView) findViewById(R.id.tv_device_count)).setText(String.valueOf(count));
    }

    @Override
    public void setSwitchState(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    @Override
    public void showProgress() {
        // Device-settings progress uses the same loading indicator as the profile presenter's
        // showLoading and hideLoading.
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }
}
