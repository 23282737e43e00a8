/*
 * Runs recorded-video playback for one device channel. It searches the device's recordings for a
 * chosen day, then starts, pauses, seeks and stops playback, and toggles audio, snapshot and clip
 * recording. These actions share one PreviewItem whose playing, paused, audioOn and recording
 * flags decide which branch each toggle takes. Network and port work runs on RxJava io threads and
 * results come back on the main thread. A single background poll loop reads the player state and
 * play time every 500 ms and passes changes to a Handler, which updates the view. init must run
 * before everything else, and startPlayback must run before any playback call.
 */
package com.taltalia.qvfun.playback.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.deli.delicamera.R;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.AppLog;
import com.velvelix.mvpart.util.PermissionHelper;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitleTable;
import com.taltalia.qvfun.publico.util.DateUtils;
import com.taltalia.qvfun.publico.util.ScreenUtil;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlaybackPresenter extends BasePresenter<PlaybackContract.TimeLookup, PlaybackContract.PlaybackView> implements PlaybackContract.PlaybackPresenter {
    /**
     * Static, so every presenter instance shares it. It is volatile because the poll thread reads
     * it in its loop and the handler checks it on its own thread; clearing it ends the poll loop
     * and makes the handler drop messages.
     */
    private static volatile boolean running = true;
    private QvDeviceCore deviceCore;
    /**
     * State of the one channel being played, created by startPlayback. Most methods do nothing
     * while it is null. Its playing and paused flags are both false when stopped, playing alone
     * while running, and paused alone while paused.
     */
    private PreviewItem channelState;
    private PlaybackVideoPlayer videoPlayer;
    private AudioPlayerManager audioManager;
    private ExecutorService executor;
    private PlaybackHandler handler;
    /**
     * Result of the last record search. Fresh playback starts from it, and updateFilePorts
     * rewrites its file ports; it is set to null when a search fails.
     */
    private QvSearchMedia searchMedia;

    public PlaybackPresenter(PlaybackContract.TimeLookup model, PlaybackContract.PlaybackView view) {
        super(model, view);
    }

    @Override
    public void init() {
        super.init();
        deviceCore = QvDeviceCore.getInstance();
        videoPlayer = PlaybackVideoPlayer.getInstance();
        audioManager = AudioPlayerManager.getInstance();

        // One worker thread runs the poll tasks in turn, so a task queued by a later
        // startTimeMonitor only begins after the running loop has exited.
        executor = Executors.newSingleThreadExecutor();
        // Built with the no-argument Handler constructor, so it delivers messages on the looper of
        // the thread that calls init, usually the main thread.
        handler = new PlaybackHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown does not interrupt the task already running, so a poll loop keeps going until
        // running is false or channelState is null.
        executor.shutdown();
    }

    /**
     * Replaces any earlier channel state with a fresh one, so all flags start cleared. The last
     * argument to createVideoView is 1 when the view reports it is playing and 0 otherwise.
     */
    public void startPlayback(int channel, Device device, MyGLSurfaceView view) {
        channelState = new PreviewItem();
        channelState.channel = channel;
        channelState.setDevice(device);
        channelState.setSurfaceView(view);
        videoPlayer.createVideoView(view, channel, getView().isPlaying() ? 1 : 0);
        setupFishEyes();
    }

    /**
     * Shows progress and the formatted date, stops current playback, then asks the device for
     * recordings from the start to the end of that day. The device is read from channelState, so
     * startPlayback must have run first.
     */
    public void searchRecords(Device device, Date date) {
        getView().showSearchProgress();
        getView().showTitle(DateUtils.formatDate(date));
        stopPlayback();
        QvSearchParam param;

        param = new QvSearchParam(1, 223, 0, new QvDateTime(DateUtils.startOfDay(date)), new QvDateTime(DateUtils.endOfDay(date)));

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // Runs on an io thread: registers the sub and main P2P ports for the device, then
                // passes its channel index on to the record query.
                Device device = channelState.getDevice();
                DeviceCache.addP2pSubPort(device);
                DeviceCache.addP2pMainPort(device);
                emitter.onNext(device.getChannelIndex());
                emitter.onComplete();
            }
        }).flatMap(new Function<Integer, ObservableSource<QvSearchMedia>>() {
            @Override
            public ObservableSource<QvSearchMedia> apply(@NonNull Integer integer) throws Exception {
                Device device = channelState.getDevice();
                device.setChannelIndex(integer);
                return deviceCore.getRecord(device.getQvDevice(), param);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvSearchMedia>() {
            @Override
            public void onNext(@NonNull QvSearchMedia media) {
                if (getView() == null) {
                    return;
                }
                // An empty or missing file list is not shown as an error. checkSdCard then finds
                // out whether the card is missing or simply has no recordings that day.
                searchMedia = media;
                if (media == null || media.getFileList() == null || media.getFileList().size() <= 0) {
                    checkSdCard(channelState.getDevice());
                } else {
                    getView().hideSearchProgress();
                    getView().showSearchMedia(media);
                    // stopPlayback cleared both playing and paused, so this toggle takes the start
                    // branch and begins fresh playback from the new searchMedia.
                    togglePlayPause();
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Cleared even when the view is gone, so a later play does not start from an older
                // result.
                searchMedia = null;
                if (getView() == null) {
                    return;
                }
                getView().hideSearchProgress();
                getView().showTimeText(context.getString(R.string.key_playback_query_video_fail));
                getView().showMessage(context.getString(R.string.key_playback_query_video_fail_hint));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        });
    }

    /**
     * Used while stopping. toggleAudio only acts while playing or paused, so this must run before
     * those flags are cleared.
     */
    private void stopAudioIfListening() {
        if (channelState != null && channelState.audioOn) {
            toggleAudio();
        }
    }

    private void stopRecordingIfActive() {
        if (channelState != null && channelState.recording) {
            toggleRecord();
        }
    }

    /**
     * Seeks the player to the given time on the current channel; it does nothing before
     * startPlayback.
     */
    public void seekTo(Calendar calendar) {
        if (channelState != null) {
            videoPlayer.seekTimePlay(channelState.channel, new QvDateTime(calendar));
            // A seek while paused counts as resuming: the flags switch to playing and the view
            // shows playing.
            if (channelState.paused) {
                channelState.paused = false;
                channelState.playing = true;
                getView().setPlaying(true);
            }
        }
    }

    /**
     * Pausing happens at once. Resuming or starting sets playing first, then refreshes ports on an
     * io thread and does the player call on the main thread. A second call before that finishes
     * therefore takes the pause branch.
     */
    public void togglePlayPause() {
        if (channelState != null) {
            if (channelState.playing) {
                channelState.playing = false;
                channelState.paused = true;
                videoPlayer.pausePlayRecord(channelState.channel);
                if (channelState.audioOn) {
                    // Remembers that audio was on, so the resume branch below can turn it back on
                    // after the player resumes.
                    channelState.audioResumePending = true;
                    toggleAudio();
                }
                if (isViewAttached()) {
                    getView().setPlaying(false);
                }
            } else {
                // Set before the async work starts; onError sets it back to false when the port
                // refresh fails.
                channelState.playing = true;
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        Device device = channelState.getDevice();
                        DeviceCache.addP2pMainPort(device);
                        DeviceCache.addP2pSubPort(device);
                        // Port registration can change the device port. Files in searchMedia are
                        // updated to match before the player uses them.
                        updateFilePorts(device);
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer o) {
                        // paused true means resume the existing session. Otherwise this is a fresh
                        // start, for example right after searchRecords, where stopPlayback cleared
                        // both flags.
                        if (channelState.paused) {
                            channelState.paused = false;
                            videoPlayer.resumePlayRecord(channelState.channel);
                            // Audio comes back only if it was switched off by a pause and is not
                            // already on. The pending flag is cleared so that a later resume does
                            // not toggle it again.
                            if (!channelState.audioOn && channelState.audioResumePending) {
                                channelState.audioResumePending = false;
                                toggleAudio();
                            }
                            if (isViewAttached()) {
                                getView().setPlaying(true);
                            }
                        } else {
                            Device device = channelState.getDevice();
                            // Fresh playback needs the device's data encode key. With an empty key
                            // only a warning is logged, yet the view is still told that playback
                            // started.
                            if (!TextUtils.isEmpty(device.getDataEncodeKey())) {
                                videoPlayer.startPlaybackVideo(channelState.channel, searchMedia, device.getDataEncodeKey());
                            } else {
                                AppLog.warn("dataEncodeKey为空");
                            }
                            if (isViewAttached()) {
                                getView().setPlaybackStarted(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        channelState.playing = false;
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }
                });
            }
        }
    }

    /**
     * Runs only when channelState exists and is playing or paused. Audio and recording are stopped
     * before the flags are cleared, because both toggles ignore a channel that is neither playing
     * nor paused.
     */
    public void stopPlayback() {
        if ((channelState == null || channelState.playing || channelState.paused)
                && channelState != null) {
            stopAudioIfListening();
            stopRecordingIfActive();
            channelState.playing = false;
            channelState.paused = false;
            videoPlayer.stopPlaybackVideo(channelState.channel);
            getView().setPlaybackStarted(false);
        }
    }

    /**
     * Flips listening for the playback channel and mirrors it in the view. It has no effect when
     * stopped, which is why the stop paths call it before clearing the flags.
     */
    public void toggleAudio() {
        if (channelState != null && (channelState.playing || channelState.paused)) {
            if (channelState.audioOn) {
                channelState.audioOn = false;
                audioManager.stopListeningForPlayBack(channelState.channel);
                if (isViewAttached()) {
                    getView().setListening(false);
                }
            } else {
                channelState.audioOn = true;
                audioManager.startListeningForPlayBack(channelState.channel);
                if (isViewAttached()) {
                    getView().setListening(true);
                }
            }
        }
    }

    /**
     * Needs storage permission. On a denial it shows a message and opens the app settings.
     */
    public void takeSnapshot() {
        if (channelState != null && (channelState.playing || channelState.paused)) {
            PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    Device device = channelState.getDevice();
                    // Example: time 1000, cid A, stream 1, name cam gives
                    // 1000_cidA_stream1_namecam.jpg.
                    String fileName = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream" + device.getStream() + "_name" + device.getName() + ".jpg";
                    // The snapshot call differs by the view's playing state: while playing it gets
                    // the album path joined with the name, otherwise the bare name with the
                    // arguments in the other order.
                    if (getView().isPlaying()) {
                        videoPlayer.snapShot(channelState.channel, PlaybackVideoPlayer.ALBUM_PATH + fileName);
                    } else {
                        videoPlayer.snapShot(fileName, channelState.channel);
                    }
                    getView().showMessage("save in" + VideoPlayer.ALBUM_PATH);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    getView().showMessage(context.getString(R.string.request_permission_failure));
                    PermissionHelper.openSettings(getView().getActivity());
                }

                @Override
                public void onDeniedForever(List<String> deniedPermissions) {
                    getView().showMessage(context.getString(R.string.intent_permission_setting));
                    PermissionHelper.openSettings(getView().getActivity());
                }
            }, new RxPermissions(getView().getActivity()));
        }
    }

    /**
     * Stopping a clip happens at once. Starting needs storage permission, and the recording flag
     * is only set once permission is granted, so a denial leaves the state unchanged.
     */
    public void toggleRecord() {
        if (channelState != null && (channelState.playing || channelState.paused)) {
            if (channelState.recording) {
                videoPlayer.stopPlaybackRecord(channelState.channel);
                channelState.recording = false;
                if (isViewAttached()) {
                    getView().setRecording(false);
                }
            } else {
                PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        channelState.recording = true;
                        Device device = channelState.getDevice();
                        // Unlike the snapshot name, the stream part here is always written as
                        // stream1 and does not come from the device.
                        String fileName = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream1" + "_name" + device.getName() + ".mp4";
                        videoPlayer.startPlaybackRecord(channelState.channel, fileName);
                        if (isViewAttached()) {
                            getView().setRecording(true);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        if (isViewAttached()) {
                            getView().showMessage(context.getString(R.string.request_permission_failure));
                        }
                        PermissionHelper.openSettings(getView().getActivity());
                    }

                    @Override
                    public void onDeniedForever(List<String> deniedPermissions) {
                        if (isViewAttached()) {
                            getView().showMessage(context.getString(R.string.intent_permission_setting));
                        }
                        PermissionHelper.openSettings(getView().getActivity());
                    }
                }, new RxPermissions(getView().getActivity()));
            }
        }
    }

    /**
     * Restarts playback from searchMedia and seeks to lastTime, the latest play time the poll task
     * recorded. Without a recorded time it does nothing.
     */
    public void restorePlaybackTime() {
        if (channelState != null && channelState.lastTime != null) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                    Device device = channelState.getDevice();
                    DeviceCache.addP2pMainPort(device);
                    updateFilePorts(device);
                    emitter.onNext(0);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onNext(@NonNull Integer o) {
                    // If the view has gone away by the time the ports are refreshed, nothing is
                    // started and the flags are left as they were.
                    if (isViewAttached()) {
                        Device device = channelState.getDevice();
                        videoPlayer.startPlaybackVideo(channelState.channel, searchMedia, device.getDataEncodeKey());
                        videoPlayer.seekTimePlay(channelState.channel, channelState.lastTime);
                        channelState.paused = false;
                        channelState.playing = true;
                        getView().showPlayer();
                        getView().setPlaying(true);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }
            });
        }
    }

    /**
     * Sets the shared flag before queuing, so the new loop's first check passes.
     */
    public void startTimeMonitor() {
        running = true;
        executor.execute(new PlaybackPollTask());
    }

    public void stopTimeMonitor() {
        running = false;
    }

    /**
     * When going to the background while playing, it ends any recording, saves in
     * audioResumePending whether audio was on, turns audio off, marks the channel for resuming and
     * pauses. Because audio is already off, the pause branch of togglePlayPause leaves the saved
     * value untouched.
     */
    public void onBackgroundPause() {
        if (channelState != null && channelState.playing) {
            if (channelState.recording) {
                toggleRecord();
            }
            if (channelState.audioOn) {
                channelState.audioResumePending = true;
                toggleAudio();
            } else {
                channelState.audioResumePending = false;
            }
            channelState.resumeOnForeground = true;
            togglePlayPause();
        } else if (channelState != null) {
            // Not playing, for example already paused by the user, so coming back to the
            // foreground must not resume.
            channelState.resumeOnForeground = false;
        }
    }

    /**
     * Resumes only a pause that onBackgroundPause caused. togglePlayPause then restores audio if
     * audioResumePending was set.
     */
    public void onBackgroundResume() {
        if (channelState != null && channelState.paused && channelState.resumeOnForeground) {
            channelState.resumeOnForeground = false;
            togglePlayPause();
        }
    }

    /**
     * Reads the stored time-title box for this device's cid with stream 0. It places the overlay
     * 20 px left of the right screen edge and 10 px from the top. Example: screen 1080, title
     * width 200 gives x 860. The source rectangle runs from the stored location to that location
     * plus the title width and height.
     */
    public void setupFishEyes() {
        if (!isViewAttached()) {
            return;
        }
        Device device = channelState.getDevice();
        DeviceTimeTitle timeTitle = SQLite.select().from(DeviceTimeTitle.class).where(DeviceTimeTitleTable.CID.eq(device.getCid()), DeviceTimeTitleTable.STREAM.eq(0)).querySingle();
        if (timeTitle != null) {
            int titleWidth = timeTitle.getTitleWidth();
            int screenWidth = ScreenUtil.getScreenWidth(getView().getActivity());
            videoPlayer.setFishEyesTimeTitle(channelState.channel, screenWidth - titleWidth - 20, 10, 1,
                    timeTitle.getLocationX(), timeTitle.getLocationY(),
                    timeTitle.getLocationX() + titleWidth, timeTitle.getLocationY() + timeTitle.getTitleHeight());
        }
    }

    /**
     * Called when a search finds no files. It asks the device for card info and shows either "no
     * video" or "no SD card".
     */
    public void checkSdCard(Device device) {
        Observable.create(new ObservableOnSubscribe<Device>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Device> emitter) throws Exception {
                DeviceCache.addP2pSubPort(device);
                emitter.onNext(device);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Device, ObservableSource<QvDeviceTfCardInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceTfCardInfo> apply(@NonNull Device device) throws Exception {
                        return QvDeviceCore.getInstance().getDeviceTfCardInfo(device.getQvDevice());
                    }
                })
                // 0: card present but no recordings, 1: no usable SD card
                .map(new Function<QvDeviceTfCardInfo, Integer>() {
                    @Override
                    public Integer apply(QvDeviceTfCardInfo info) throws Exception {
                        // A card being formatted maps to 0, so the user sees "no video".
                        if (info.isFormatting()) {
                            return 0;
                        }
                        List<QvDeviceTfCardInfo.Info> infoList = info.getInfoList();
                        // Only the first entry is checked. Status 5 maps to 1 and any other status
                        // maps to 0; an empty list also maps to 1.
                        if (infoList.size() > 0) {
                            int status = infoList.get(0).getStatus();
                            return status == 5 ? 1 : 0;
                        }
                        return 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideSearchProgress();
                        if (integer == 0) {
                            getView().showTimeText(context.getString(R.string.key_playback_no_video));
                            getView().showMessage(context.getString(R.string.key_playback_no_video));
                        } else {
                            getView().showTimeText(context.getString(R.string.key_device_manager_no_sd_card));
                            getView().showMessage(context.getString(R.string.key_playback_no_sd_card));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideSearchProgress();
                        getView().showTimeText(context.getString(R.string.key_playback_query_video_fail));
                        getView().showMessage(context.getString(R.string.key_playback_query_video_fail_hint));
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    /**
     * Runs view updates from the poll task on the handler's thread. Message what 1 carries a
     * player status in arg1, and what 2 carries a play time in obj.
     */
    private class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after stopTimeMonitor or after the view detaches are dropped
            // here.
            if (!running || !isViewAttached()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    handleStatus(msg.arg1);
                    break;
                case 2:
                    QvDateTime dateTime = (QvDateTime) msg.obj;
                    if (dateTime == null) {
                        return;
                    }
                    getView().showPlayTime(dateTime.toCalendar());
                    break;
            }
        }
    }

    /**
     * Maps player status codes from the poll task to channel state and view changes. Codes not
     * listed are ignored.
     */
    private void handleStatus(int status) {
        switch (status) {
            case 0:
                channelState.onPlayStarted();
                getView().resetTimeline();
                break;
            case 2:
                getView().showPlayer();
                break;
            case 3:
                channelState.startLoading();
                getView().showLoadingIndicator();
                break;
            case 4:
                channelState.stopLoading();
                getView().hideLoadingIndicator();
                break;
            case 5:
                channelState.resetPlayState();
                getView().hideNoRecord();
                // Audio is switched off while playing or paused are still set, because toggleAudio
                // would ignore it afterwards. The flags are then cleared, so the next toggle
                // starts playback fresh.
                if (channelState.audioOn) {
                    toggleAudio();
                }
                channelState.paused = false;
                channelState.playing = false;
                break;
            case 6:
                channelState.markNoRecord();
                getView().showNoRecord();
                break;
            case 19:
                getView().showPlayer();
                break;
        }
    }

    // Polls the player state and playback time every 500 ms and posts changes to the handler.
    private class PlaybackPollTask implements Runnable {
        @Override
        public void run() {
            // The loop also ends if channelState becomes null, and returns at once if the model is
            // gone.
            while (running && channelState != null) {
                if (getModel() == null) return;
                int playerStatus = getModel().getPlayerState(channelState.channel);
                AppLog.debug("^^^^^^^^^^^", playerStatus + "");
                // Only a change is posted. lastStatus lives on channelState, so a new channel from
                // startPlayback begins with its own value.
                if (playerStatus != channelState.lastStatus) {
                    channelState.lastStatus = playerStatus;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = playerStatus;
                    handler.sendMessage(message);
                }

                // The record time is read only for statuses 4 and 6. It is posted only when it is
                // not null and either no time has been stored yet or compare with the stored time
                // returns false. The stored value is what restorePlaybackTime seeks to.
                if (playerStatus == 4 || playerStatus == 6) {
                    QvDateTime dateTime = getModel().getRecordTime(channelState.channel);
                    if (dateTime != null && (channelState.lastTime == null || !dateTime.compare(channelState.lastTime))) {
                        Log.d("getPlaybackTime----", "dateTime = " + dateTime.toString());
                        channelState.lastTime = dateTime;
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = dateTime;
                        handler.sendMessage(message);
                    }
                }
                SystemClock.sleep(500);
            }
        }
    }

    /**
     * Only the first file's port is compared with the device port. If it differs, every file in
     * the list is given the device port; if the lists are empty or missing, nothing changes.
     */
    public void updateFilePorts(Device device) {
        if (searchMedia != null) {
            List<QvMediaFile> files = searchMedia.getFileList();
            if (files != null && files.size() > 0) {
                if (files.get(0).getPort() != device.getPort()) {
                    for (int i = 0; i < searchMedia.getFileList().size(); i++) {
                        searchMedia.getFileList().get(i).setPort(device.getPort());
                    }
                }
            }
        }
    }
}
