/*
 * Handles a device's SD card screen: it shows the stored card info and formats the card.
 * formatSdCard chains three model calls: it starts the format, queries the format state and then
 * rereads the card info. On success the new info is stored on the device and redrawn through
 * showSdCardStorage. setDevice must be called before either of the other methods, since both read
 * the field.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.deviceManage.contract.SdCardFormatContract;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class SdCardFormatPresenter extends BasePresenter<SdCardFormatContract.SdCardFormatModel, SdCardFormatContract.SdCardFormatView> implements SdCardFormatContract.SdCardFormatPresenterContract {
    private Device device;

    public SdCardFormatPresenter(SdCardFormatContract.SdCardFormatModel model, SdCardFormatContract.SdCardFormatView view) {
        super(model, view);
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void showSdCardStorage() {
        String sdCardInfo = device.getSdCardInfo();
        // The info is split on "/". Exactly two parts, such as "12/32", are shown as a capacity
        // pair. Any other count sends the first part to the state display, so a text with no slash
        // is shown whole.
        String[] sdCardInfoArr = sdCardInfo.split("/");
        if (sdCardInfoArr.length == 2) {
            getView().showSdCardCapacity(sdCardInfoArr[0], sdCardInfoArr[1]);
        } else {
            getView().showSdCardState(sdCardInfoArr[0]);
        }
    }

    @Override
    public void formatSdCard() {
        getView().showLoading();

        getModel().formatSdCard(device)
                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        return getModel().queryFormatState(device);
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer result) throws Exception {
                        // Only a format state of 101 goes on to reread the card info. Any other
                        // state becomes an error whose message is that number, so it ends in
                        // onError with the failure text.
                        if (result.intValue() == 101) {
                            return getModel().querySdCardInfo(device);
                        }
                        return Observable.error(new Throwable(String.valueOf(result)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String info) {
                        // The fresh info is saved on the device before showSdCardStorage runs,
                        // because that method reads it back from the device.
                        device.setSdCardInfo(info);
                        getView().hideLoading();
                        getView().showMessage(R.string.key_device_manager_format_sd_card_success);
                        showSdCardStorage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getView().hideLoading();
                        getView().showMessage(R.string.key_device_manager_format_sd_card_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
