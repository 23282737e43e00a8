/*
 * Drives the firmware screen. A version check fills in what the view shows. An upgrade then starts
 * on the device and streams percentages to the view until the stream completes.
 * checkFirmwareVersion stores the device that upgradeFirmware later reads, so the check must run
 * first. The upgrade subscription is kept so that onDestroy can dispose it and stop updates to a
 * destroyed screen.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.deviceManage.contract.FirmwareUpgradeContract;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class FirmwareUpgradePresenter extends BasePresenter<FirmwareUpgradeContract.FirmwareUpgradeModel, FirmwareUpgradeContract.FirmwareUpgradeView> implements FirmwareUpgradeContract.FirmwareUpgradePresenterContract {
    /**
     * Set only by checkFirmwareVersion; upgradeFirmware and all of its handlers read it.
     */
    private Device device;
    /** The running upgrade's progress stream, disposed when the screen goes. */
    private Disposable upgradeDisposable;

    public FirmwareUpgradePresenter(FirmwareUpgradeContract.FirmwareUpgradeModel model, FirmwareUpgradeContract.FirmwareUpgradeView view) {
        super(model, view);
    }

    /**
     * When both the current and the latest version are already known, they are shown without a
     * query. Otherwise a query runs. Success and failure both end by showing the version info, and
     * failure also shows the error text, unless the screen has gone. The emitted value is ignored.
     */
    @Override
    public void checkFirmwareVersion(Device device) {
        this.device = device;
        if (!TextUtils.isEmpty(device.getVersion()) && !TextUtils.isEmpty(device.getLatestVersion()))
            getView().showVersionInfo();
        else {
            getView().showLoading();
            // This subscription is not stored, so onDestroy does not dispose it; the attached-view
            // checks in both handlers keep a late result from touching the view.
            getModel().queryLatestVersion(device).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer result) {
                            if (!isViewAttached())
                                return;
                            getView().hideLoading();
                            getView().showVersionInfo();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isViewAttached())
                                return;
                            getView().hideLoading();
                            getView().showVersionInfo();
                            getView().showMessage("查询最新版本失败: " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void upgradeFirmware() {
        // With no latest version there is nothing to install, so a message is shown and no request
        // is sent.
        if (TextUtils.isEmpty(device.getLatestVersion())) {
            getView().showMessage("无最新版本");
            return;
        }

        getView().showLoading();

        getModel().startUpgrade(device)
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer result) throws Exception {
                        return getModel().queryUpgradeProgress(device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        upgradeDisposable = d;
                    }

                    @Override
                    public void onNext(Integer percent) {
                        // Loading stays visible until the first progress value arrives, and
                        // hideLoading is called again on each later value.
                        getView().hideLoading();
                        getView().showUpgradeProgress(percent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        getView().showUpgradeFailed();
                    }

                    @Override
                    public void onComplete() {
                        // Completion of the progress stream is treated as a finished upgrade. The
                        // device's current version fields take the latest values, and its status
                        // is set to 5 before the view refreshes.
                        device.setVersion(device.getLatestVersionName());
                        device.setSoftwareVersion(device.getLatestVersion());
                        device.setStatus(5);
                        getView().showVersionInfo();
                        getView().showUpgradeSuccess();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Null until an upgrade has started; disposing stops progress callbacks before the base
        // presenter's own cleanup runs.
        if (upgradeDisposable != null) {
            upgradeDisposable.dispose();
        }
        super.onDestroy();
    }
}
