/*
 * Has no model interface: the view takes the recording mode as an index and the schedule as a list
 * and offers its Activity, while the presenter declares nothing of its own.
 */
package com.taltalia.qvfun.deviceManage.contract;

import android.app.Activity;

import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import java.util.List;

/**
 * The recording mode (0 manual, 1 on motion, 2 timed) and its weekly schedule.
 */
public interface VideoProgramContract {

    interface VideoProgramView extends BaseView {
        void showRecordMode(int recordMode);

        void showVideoPrograms(List<QvDeviceVideoProgramInfo> videoPrograms);

        Activity getActivity();
    }

    interface VideoProgramPresenterContract extends Presenter {
    }
}
