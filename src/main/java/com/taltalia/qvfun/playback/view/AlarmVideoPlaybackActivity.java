package com.taltalia.qvfun.playback.view;

import android.content.Intent;
import android.os.Bundle;

import com.deli.delicamera.R;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenter;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Plays an alarm's recording, opened from the message list with the extras "alarmRecord" (the
 * recording the device found for the alarm), "id" (the alarm record), "device" and "date" (the
 * alarm's day): the playback screen on that day, from the alarm's recording on. Deleting the alarm
 * answers RESULT_OK with its "id".
 */
public class AlarmVideoPlaybackActivity extends PlaybackActivity {
    private QvSearchMedia alarmRecord;
    private boolean atAlarm;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        alarmRecord = (QvSearchMedia) getIntent().getSerializableExtra("alarmRecord");
        setRightButton(R.drawable.alarm_btn_delete, v -> deleteAlarm());
        mTitlebar.getRightImageButton().setContentDescription(getString(R.string.key_alarm_delete));
    }

    @Override
    protected Calendar firstDay() {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getIntent().getStringExtra("date")));
        } catch (ParseException | NullPointerException e) {
            // no day given: today
        }
        return day;
    }

    /** Once the day's playback starts, it moves to the alarm's recording. */
    @Override
    public void setPlaybackStarted(boolean started) {
        super.setPlaybackStarted(started);
        if (started && !atAlarm && alarmRecord != null && !alarmRecord.getFileList().isEmpty()) {
            atAlarm = true;
            ((PlaybackPresenter) getPresenter()).seekTo(alarmRecord.getFileList().get(0).getStartTime().toCalendar());
        }
    }

    private void deleteAlarm() {
        final String id = getIntent().getStringExtra("id");
        QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    setResult(RESULT_OK, new Intent().putExtra("id", id));
                    finish();
                }, e -> toast(getString(R.string.key_alarm_delete_failed)));
    }
}
