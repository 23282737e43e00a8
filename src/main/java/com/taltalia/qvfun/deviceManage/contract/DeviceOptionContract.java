package com.taltalia.qvfun.deviceManage.contract;

import android.app.Activity;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

/**
 * A device's local options (whether its presence is shown).
 */
public interface DeviceOptionContract {

    interface DeviceOptionModel {
    }

    interface DeviceOptionView extends BaseView {
        Activity getActivity();
    }

    interface DeviceOptionPresenterContract extends Presenter {
    }
}
