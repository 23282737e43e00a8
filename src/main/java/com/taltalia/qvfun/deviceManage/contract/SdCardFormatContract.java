package com.taltalia.qvfun.deviceManage.contract;

import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * The device's SD card: its capacity or state, and formatting it.
 */
public interface SdCardFormatContract {

    interface SdCardFormatModel {
        Observable<Integer> formatSdCard(Device device);

        /**
         * Emits the format state once formatting has ended: 101 done, or the failure code.
         */
        Observable<Integer> queryFormatState(Device device);

        /**
         * Emits the card info as the device keeps it: "free/total", or a state text.
         */
        Observable<String> querySdCardInfo(Device device);
    }

    interface SdCardFormatView extends BaseView {
        void showSdCardCapacity(String free, String total);

        void showSdCardState(String state);
    }

    interface SdCardFormatPresenterContract extends Presenter {
        void setDevice(Device device);

        void showSdCardStorage();

        void formatSdCard();
    }
}
