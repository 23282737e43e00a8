/*
 * Shows the firmware version of the device named by the "deviceId" extra, and starts an upgrade
 * when the button is tapped. createPresenter pairs a FirmwareUpgradePresenter with its model and
 * this view. initData resolves the device from DeviceCache and asks the presenter to check its
 * version. The contract's view methods then fill in the two version texts, the progress bar and
 * percent, or a success or failure message.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.deviceManage.contract.FirmwareUpgradeContract;
import com.taltalia.qvfun.deviceManage.model.FirmwareUpgradeModelImpl;
import com.taltalia.qvfun.deviceManage.presenter.FirmwareUpgradePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.velvelix.mvpart.mvp.Presenter;

/**
 * The device's firmware (extra "deviceId"): current and latest version, and the upgrade with its
 * progress.
 */
public class FirmwareUpgradeActivity extends TitlebarBaseActivity implements FirmwareUpgradeContract.FirmwareUpgradeView {
    private TextView tvVersion;
    private TextView tvLatestVersion;
    private TextView tvProgress;
    private ProgressBar pbUpgrade;
    /**
     * Null until initData assigns it, yet showVersionInfo reads it directly, so version info can
     * only be shown after initData.
     */
    private Device device;

    @Override
    public int getLayoutId() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    public Presenter createPresenter() {
        // The click handler and initData cast getPresenter() to FirmwareUpgradePresenter, which
        // holds only because this method returns that type.
        return new FirmwareUpgradePresenter(new FirmwareUpgradeModelImpl(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_version), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvVersion = findViewById(R.id.tv_version);
        tvLatestVersion = findViewById(R.id.tv_latest_version);
        tvProgress = findViewById(R.id.tv_upgrade_progress);
        pbUpgrade = findViewById(R.id.pb_upgrade);
        findViewById(R.id.bt_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FirmwareUpgradePresenter) getPresenter()).upgradeFirmware();
            }
        });
    }

    @Override
    public void initData() {
        // The device found here is both kept in the field and passed to the presenter, so both
        // work on the same object.
        device = DeviceCache.findDevice(getIntent().getStringExtra("deviceId"));
        ((FirmwareUpgradePresenter) getPresenter()).checkFirmwareVersion(device);
    }

    @Override
    public void showVersionInfo() {
        tvVersion.setText(device.getVersion());
        tvLatestVersion.setText(device.getLatestVersion());
    }

    @Override
    public void showUpgradeProgress(int percent) {
        pbUpgrade.setProgress(percent);
        // The label gets the raw number with a percent sign, for example 40 becomes "40%".
        tvProgress.setText(percent + "%");
    }

    @Override
    public void showUpgradeFailed() {
        showMessage(R.string.key_device_manager_upgrade_failed);
    }

    @Override
    public void showUpgradeSuccess() {
        showMessage(R.string.key_device_manager_upgrade_success);
    }
}
