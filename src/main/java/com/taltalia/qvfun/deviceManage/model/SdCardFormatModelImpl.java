/*
 * Looks up the device's TF card info, formats the first listed card, polls the format state, and
 * turns card info into the text the Device keeps. formatSdCard stores the card's id in diskId,
 * which queryFormatState reads, so on one instance the format has to be started before its state
 * is queried.
 */
package com.taltalia.qvfun.deviceManage.model;

import android.content.Context;

import com.deli.delicamera.R;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.contract.SdCardFormatContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.velvelix.mvpart.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Formats the device's first SD card and follows the format until the device ends it.
 */
public class SdCardFormatModelImpl extends BaseModel implements SdCardFormatContract.SdCardFormatModel {
    /**
     * Pause between format-state polls, in milliseconds.
     */
    static final int POLL_MILLIS = 1000;
    /**
     * Used only to turn a card state into the text of a string resource.
     */
    private final Context context;
    /**
     * Set by formatSdCard from the first listed card; until then it holds the int default.
     */
    private int diskId;

    public SdCardFormatModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Integer> formatSdCard(Device device) {
        final QvDevice qvDevice = device.getQvDevice();
        return QvDeviceCore.getInstance().getDeviceTfCardInfo(qvDevice)
                .flatMap(new Function<QvDeviceTfCardInfo, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(QvDeviceTfCardInfo info) {
                        if (info.getInfoList() == null || info.getInfoList().isEmpty()) {
                            // With no card listed the stream fails with the message -102 instead
                            // of formatting anything.
                            return Observable.error(new Throwable("-102"));
                        }
                        diskId = info.getInfoList().get(0).getId();
                        return QvDeviceCore.getInstance().setDeviceTfCardFormat(qvDevice, diskId);
                    }
                });
    }

    @Override
    public Observable<Integer> queryFormatState(final Device device) {
        // fromCallable runs the whole blocking poll once per subscription and emits a single
        // state.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int state = QvDeviceCore.getInstance().getTfCardFormatProcess(device.getQvDevice(), diskId);
                // 100 is treated as still in progress: the loop blocks this io thread, asking
                // again every second, and returns the first other state, so 100, 100, 101 gives
                // 101.
                while (state == 100) {
                    Thread.sleep(POLL_MILLIS);
                    state = QvDeviceCore.getInstance().getTfCardFormatProcess(device.getQvDevice(), diskId);
                }
                return state;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> querySdCardInfo(Device device) {
        return QvDeviceCore.getInstance().getDeviceTfCardInfo(device.getQvDevice())
                .map(new Function<QvDeviceTfCardInfo, String>() {
                    @Override
                    public String apply(QvDeviceTfCardInfo info) {
                        // Only the first listed card counts; a missing list, an empty one, or a
                        // card whose isExist is false is given status 5.
                        QvDeviceTfCardInfo.Info card = info.getInfoList() == null || info.getInfoList().isEmpty()
                                ? null : info.getInfoList().get(0);
                        return sdCardInfo(context, info.isFormatting(), card == null || !card.isExist() ? 5
                                : card.getStatus(), info.getFreeSum(), info.getTotalSum());
                    }
                });
    }

    /**
     * The card as Device keeps it: "free/total" (MB) for a card in order (status 4), else the text
     * of its state (status 5 is no card).
     */
    public static String sdCardInfo(Context context, boolean formatting, int status, int free, int total) {
        // Formatting outranks every status.
        if (formatting) {
            return context.getString(R.string.key_device_manager_sd_card_formatting);
        }
        // For example status 4 with free 1024 and total 30000 gives "1024/30000".
        if (status == 4) {
            return free + "/" + total;
        }
        // Any status other than 4 or 5 gives the card-error text.
        return context.getString(status == 5 ? R.string.key_device_manager_no_sd_card : R.string.key_device_manager_sd_card_error);
    }
}
