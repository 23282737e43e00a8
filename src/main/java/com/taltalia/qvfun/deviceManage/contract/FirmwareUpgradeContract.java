package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * The device's firmware: current and latest version, and the upgrade with its progress.
 */
public interface FirmwareUpgradeContract {

    interface FirmwareUpgradeModel {
        /**
         * Reads the current and the latest version into the device.
         */
        Observable<Integer> queryLatestVersion(Device device);

        Observable<Integer> startUpgrade(Device device);

        /**
         * Emits the upgrade's percent until it reaches 100, then completes.
         */
        Observable<Integer> queryUpgradeProgress(Device device);
    }

    interface FirmwareUpgradeView extends BaseView {
        void showVersionInfo();

        void showUpgradeProgress(int percent);

        void showUpgradeFailed();

        void showUpgradeSuccess();
    }

    interface FirmwareUpgradePresenterContract extends Presenter {
        void checkFirmwareVersion(Device device);

        void upgradeFirmware();
    }
}
