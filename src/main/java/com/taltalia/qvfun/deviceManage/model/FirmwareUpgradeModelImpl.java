/*
 * Builds three Observables over QvDeviceCore: one pairs the device's current info with its
 * latest-version info and writes both onto the Device, one starts the upgrade, and one polls the
 * upgrade's progress once a second until it reaches 100.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.FirmwareUpgradeContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.velvelix.mvpart.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * Reads the device's firmware versions, starts its upgrade and follows the upgrade's progress.
 */
public class FirmwareUpgradeModelImpl extends BaseModel implements FirmwareUpgradeContract.FirmwareUpgradeModel {
    /**
     * Interval of the progress ticks in milliseconds; the first query runs one interval after
     * subscribing.
     */
    static final int POLL_MILLIS = 1000;

    @Override
    public Observable<Integer> queryLatestVersion(final Device device) {
        QvDevice qvDevice = device.getQvDevice();
        // zip waits for both requests and pairs their first answers, so the 0 comes only when both
        // succeed, and an error from either ends the whole query.
        return Observable.zip(QvDeviceCore.getInstance().getDeviceInfo(qvDevice),
                QvDeviceCore.getInstance().getDeviceLatestVersion(qvDevice),
                new BiFunction<QvDeviceInfo, QvDeviceLatestVersionInfo, Integer>() {
                    @Override
                    public Integer apply(QvDeviceInfo info, QvDeviceLatestVersionInfo latest) {
                        // Each version is written to two Device fields, the same way
                        // DeviceConfigActivity stores them, so code reading either name sees the
                        // same text.
                        device.setVersion(info.getVersion());
                        device.setSoftwareVersion(info.getVersion());
                        device.setLatestVersion(latest.getVersion());
                        device.setLatestVersionName(latest.getVersion());
                        return 0;
                    }
                });
    }

    @Override
    public Observable<Integer> startUpgrade(Device device) {
        return QvDeviceCore.getInstance().setDeviceUpgrade(device.getQvDevice());
    }

    @Override
    public Observable<Integer> queryUpgradeProgress(Device device) {
        final QvDevice qvDevice = device.getQvDevice();
        return Observable.interval(POLL_MILLIS, TimeUnit.MILLISECONDS)
                .concatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long tick) {
                        return QvDeviceCore.getInstance().getDeviceUpgradeProcess(qvDevice);
                    }
                })
                .takeUntil(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer percent) {
                        return percent >= 100;
                    }
                });
    }
}
