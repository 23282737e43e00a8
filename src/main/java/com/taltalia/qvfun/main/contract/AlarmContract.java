/*
 * Declares the MVP roles for the alarm list: a model that pages, deletes, marks, clears and
 * removes alarms and searches device recordings; a presenter driven by the view; and a view that
 * renders results. Model operations report through AlarmCallback instead of return values. The
 * exception is searchRecords, which hands back an Observable for the caller to subscribe to.
 */
package com.taltalia.qvfun.main.contract;

import android.content.Intent;

import com.velvelix.mvpart.mvp.Model;
import com.velvelix.mvpart.mvp.Presenter;
import com.velvelix.mvpart.mvp.View;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.RecordSearchParams;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

import java.util.List;

public interface AlarmContract {

    interface AlarmModel extends Model {

        /**
         * In AlarmModelImpl, a maxId of "0" resets the cached list and any other value appends a
         * page to it. Each request asks for 15 items.
         */
        void queryAlarms(String maxId, int pageNum, AlarmFilter params, AlarmCallback callback);

        void deleteAlarms(List<QvAlarmMsgItem> checkedAlarms, AlarmCallback callback);

        void markAlarmsRead(List<QvAlarmMsgItem> checkedAlarms, AlarmCallback callback);

        void clearAlarms(AlarmFilter params, AlarmCallback callback);

        void removeAlarm(String id, AlarmCallback callback);

        Observable<QvSearchMedia> searchRecords(Device device, RecordSearchParams queryParams);
    }

    interface AlarmPresenter extends Presenter {

        void toggleDisplayMode();

        void deleteAlarms(List<QvAlarmMsgItem> alarms);

        void removeAlarm(String id);

        void loadAlarms(boolean firstPage, AlarmFilter queryParams);

        void openAlarm(int position);

        void clearAlarms(AlarmFilter queryParams);
    }

    interface AlarmActivityView extends View {
        void showAlarmMsg(QvAlarmMsg alarmMsg);

        void startPlayback(Intent intent);

        void showDisplayMode(DisplayMode mode);

        void onMediaFound();

        void showEmpty();

        void dismissDialog();
    }

    /**
     * AlarmModelImpl passes its one cached QvAlarmMsg here after every operation, or null when a
     * page query fails.
     */
    interface AlarmCallback {
        void onAlarmLoaded(QvAlarmMsg alarmMsg);
    }

}
