/*
 * Plays one device's recordings on a fixed player channel and routes all player work through
 * PlaybackPresenter. initData starts the session on CHANNEL with the GL surface and then searches
 * the first day; the presenter answers through the PlaybackView methods with search results,
 * progress, play time and state flags. Play stays disabled from each search until showSearchMedia
 * enables it. onResume and onPause start and stop the presenter's time monitor around its
 * background handling, and onDestroy stops monitoring before it stops playback.
 */
package com.taltalia.qvfun.playback.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.Presenter;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.model.PlaybackTimeLookup;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.DateUtils;
import com.taltalia.qvfun.publico.widget.TimeLineView;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Plays a device's recordings of one day (extra "device", a Device; today first): the day's
 * recordings on a time line, play, pause, stop, seek by the time line, listen, snapshot and
 * record, and the previous or next day.
 */
public class PlaybackActivity extends TitlebarBaseActivity implements PlaybackContract.PlaybackView, View.OnClickListener {
    /**
     * The player session of the playback: 0 to 3 are the live view's windows, which the live view
     * keeps polling while it waits below this screen.
     */
    public static final int CHANNEL = 4;

    private FrameLayout flVideo;
    private ProgressBar pbLoading;
    private ProgressBar pbSearch;
    private TextView tvNoRecord;
    private TextView tvTime;
    private TimeLineView timeLine;
    private Button btPlay;
    private Button btStop;
    private Button btVoice;
    private Button btSnapshot;
    private Button btRecord;
    private Button btPreviousDay;
    private Button btNextDay;
    private MyGLSurfaceView glView;
    private Device device;
    /**
     * Midnight of the day last searched; the previous and next day are derived from it.
     */
    private Calendar day;
    /**
     * Mirrors the last setPlaying call; isPlaying answers from this field, not from the player.
     */
    private boolean playing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public Presenter createPresenter() {
        return new PlaybackPresenter(new PlaybackTimeLookup(), this);
    }

    private PlaybackPresenter presenter() {
        return (PlaybackPresenter) getPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Back only finishes the screen; playback is torn down in onDestroy.
        initTitleBar("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flVideo = findViewById(R.id.fl_video);
        pbLoading = findViewById(R.id.pb_loading);
        pbSearch = findViewById(R.id.pb_search);
        tvNoRecord = findViewById(R.id.tv_no_record);
        tvTime = findViewById(R.id.tv_time);
        timeLine = findViewById(R.id.time_line);
        btPlay = findViewById(R.id.bt_play);
        btStop = findViewById(R.id.bt_stop);
        btVoice = findViewById(R.id.bt_voice);
        btSnapshot = findViewById(R.id.bt_snapshot);
        btRecord = findViewById(R.id.bt_record);
        btPreviousDay = findViewById(R.id.bt_previous_day);
        btNextDay = findViewById(R.id.bt_next_day);
        // The GL surface is made in code and inserted at index 0, so it is drawn beneath any
        // children the layout already placed in that frame.
        glView = new MyGLSurfaceView(this);
        flVideo.addView(glView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initListener() {
        for (View v : new View[]{btPlay, btStop, btVoice, btSnapshot, btRecord, btPreviousDay, btNextDay}) {
            v.setOnClickListener(this);
        }
        timeLine.setOnSeekListener(new TimeLineView.OnSeekListener() {
            @Override
            public void onSeek(Calendar time) {
                presenter().seekTo(time);
            }
        });
    }

    @Override
    public void initData() {
        device = getIntent().getParcelableExtra("device");
        // The presenter is initialised before playback starts and before the first search uses it.
        presenter().init();
        presenter().startPlayback(CHANNEL, device, glView);
        // Subclasses can override firstDay to open on another day than today.
        search(firstDay());
    }

    /** The day searched first: today. */
    protected Calendar firstDay() {
        return Calendar.getInstance();
    }

    private void search(Calendar date) {
        // Normalised to midnight, so a search at 14:35 uses 00:00 of that day for the timeline and
        // for day steps.
        day = DateUtils.startOfDay(date.getTime());
        timeLine.setDay(day);
        // Re-enabled only when showSearchMedia delivers the day's recordings.
        btPlay.setEnabled(false);
        presenter().searchRecords(device, day.getTime());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_play) {
            presenter().togglePlayPause();
        } else if (id == R.id.bt_stop) {
            presenter().stopPlayback();
        } else if (id == R.id.bt_voice) {
            presenter().toggleAudio();
        } else if (id == R.id.bt_snapshot) {
            presenter().takeSnapshot();
        } else if (id == R.id.bt_record) {
            presenter().toggleRecord();
        } else if (id == R.id.bt_previous_day || id == R.id.bt_next_day) {
            // Cloned so that day changes only when search assigns the new value; Calendar rolls
            // the month over, so one day before the first of a month gives the previous month's
            // last day.
            Calendar date = (Calendar) day.clone();
            date.add(Calendar.DAY_OF_MONTH, id == R.id.bt_next_day ? 1 : -1);
            search(date);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time monitor starts before background handling resumes; onPause undoes them in the
        // reverse order.
        presenter().startTimeMonitor();
        presenter().onBackgroundResume();
    }

    @Override
    protected void onPause() {
        presenter().onBackgroundPause();
        presenter().stopTimeMonitor();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Monitoring stops before playback ends.
        presenter().stopTimeMonitor();
        presenter().stopPlayback();
        super.onDestroy();
    }

    @Override
    public void showSearchProgress() {
        pbSearch.setVisibility(View.VISIBLE);
        // The previous day's time is cleared while a new search runs.
        tvTime.setText("");
    }

    @Override
    public void hideSearchProgress() {
        pbSearch.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Generic progress reuses the search indicator.
        showSearchProgress();
    }

    @Override
    public void hideProgress() {
        hideSearchProgress();
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
    }

    /**
     * Playing (true) or paused (false).
     */
    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
        // The label names the action a tap will take: "pause" while playing.
        btPlay.setText(playing ? R.string.key_playback_pause : R.string.key_playback_play);
    }

    /**
     * Recording (true) or not.
     */
    @Override
    public void setRecording(boolean recording) {
        btRecord.setSelected(recording);
        btRecord.setText(recording ? R.string.key_playback_stop_record : R.string.key_playback_record);
    }

    @Override
    public void showPlayer() {
        glView.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
    }

    @Override
    public void resetTimeline() {
        timeLine.setTime(null);
    }

    @Override
    public void showLoadingIndicator() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void showNoRecord() {
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoRecord() {
        tvNoRecord.setVisibility(View.GONE);
    }

    @Override
    public void showPlayTime(Calendar calendar) {
        timeLine.setTime(calendar);
        // 24-hour time with US digits whatever the phone's locale.
        tvTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(calendar.getTime()));
    }

    @Override
    public void showSearchMedia(QvSearchMedia search) {
        timeLine.setRecords(search.getFileList());
        // The day's records are on the time line, so play can be enabled.
        btPlay.setEnabled(true);
    }

    /**
     * Listening (true) or not.
     */
    @Override
    public void setListening(boolean listening) {
        btVoice.setSelected(listening);
        btVoice.setText(listening ? R.string.key_playback_mute : R.string.key_playback_listen);
    }

    /**
     * Playback started (true) or stopped (false).
     */
    @Override
    public void setPlaybackStarted(boolean started) {
        // Also sets the playing flag and label; the play button's enabled state is left alone,
        // since it follows the search.
        setPlaying(started);
        for (View v : new View[]{btStop, btVoice, btSnapshot, btRecord}) {
            v.setEnabled(started);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void showTimeText(String timeText) {
        tvTime.setText(timeText);
    }
}
