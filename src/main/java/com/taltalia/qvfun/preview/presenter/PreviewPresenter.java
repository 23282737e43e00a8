/*
 * Runs a grid of up to four live camera preview windows, each slot of previewItems holding one
 * PreviewItem that ties a Device to its own MyGLSurfaceView and to a window index in the
 * PreviewVideoPlayer singleton. Starting a window stores the item, registers its surface with the
 * player, starts model playback and then status polling, which posts messages back into
 * messageHandler; that handler drives the view and tears down talk, recording and P2P ports as the
 * player state changes. The per-item flags playing, recording, listening, resumeListening,
 * talking, talkChannelOpened and needResume are shared by every method and carry state between
 * calls, most visibly from pauseAll to resumeAll. Stream, fisheye, PTZ, snapshot, recording and
 * talk actions all look up the item by window index and do nothing for an empty slot.
 */
package com.taltalia.qvfun.preview.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.deli.delicamera.R;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.base.BasePresenter;
import com.velvelix.mvpart.util.AppLog;
import com.velvelix.mvpart.util.PermissionHelper;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.preview.impl.PreviewPresenterImpl;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitleTable;
import com.taltalia.qvfun.publico.entity.PacketHeader;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.common.PlayerStatus;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter extends BasePresenter<PreviewContract.PreviewPresenter, PreviewContract.PreviewView>
        implements PreviewContract.PreviewViewBase {

    /**
     * Grid layout sent to the view with every showItems call; switchLayout toggles it between 1
     * and 4, and updateTimeTitles halves the overlay width when it is not 1.
     */
    private int layoutMode = 1;
    /**
     * Number of null slots added in the constructor, which fixes the size of previewItems, so any
     * window index outside 0 to 3 makes ArrayList.get throw.
     */
    private int windowCount = 4;
    /**
     * One entry per window, null while the window is empty; a stored item's index always equals
     * its slot, because every place that fills a slot uses the same value for both.
     */
    private ArrayList<PreviewItem> previewItems = new ArrayList();
    private int selectedIndex = 0;
    /**
     * Devices not shown in any window, offered to the view with showItems; it starts as a copy of
     * DeviceCache.devices, loses a device when a window is filled, and gets it back in
     * removeDevice.
     */
    private List<Device> unboundDevices = new ArrayList();
    private int pendingIndex = -1;
    private Context context;
    /**
     * Display mode applied to every new surface and pushed to all existing ones by setDisplayMode.
     */
    private int displayMode = 0;
    /**
     * Counts PLAY status messages from every window together and is not reset in this class, so
     * only the message that brings it to exactly 6 triggers a thumbnail snapshot, for whichever
     * window sent it.
     */
    private int frameCount = 0;
    /**
     * Receives the status messages posted by the model's status polling; the no-argument Handler
     * constructor binds it to the Looper of the thread that builds the presenter.
     */
    @SuppressLint("HandlerLeak") private Handler messageHandler;

    /**
     * Builds the handler before filling the window slots, then adds windowCount nulls so that
     * previewItems.set works for indexes 0 to 3.
     */
    public PreviewPresenter(PreviewContract.PreviewView view, Context context) {
        super(new PreviewPresenterImpl(context), view);
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each polling message carries the window index in what and the player status in
                // arg1.
                int tag = msg.what;
                int status = msg.arg1;
                // A message for an empty window returns here, as does any message arriving once
                // the view has been detached.
                PreviewItem item = previewItems.get(tag);
                if (getView() == null || item == null) {
                    return;
                }
                AppLog.debug("status----:", "tag:" + tag + ":status:" + status);
                // While a window is connecting or buffering, it shows the loader, and a window
                // other than the selected one has its talk channel closed, so an open talk channel
                // is kept only on the selected window.
                if (status == PlayerStatus.PLAYER_STATE_CONNECTING || status == PlayerStatus.PLAYER_STATE_BUffER) {
                    getView().showPlayLoading(tag);
                    if (tag != selectedIndex && item.talkChannelOpened) {
                        setTalkChannelOpen(tag, false);
                    }
                } else if (status == PlayerStatus.PLAYER_STATE_CONNECT_FAIL) {
                    // On connection failure the window is marked as not playing and its P2P ports
                    // are released: each port above 0 is deleted and reset to -1, and the port
                    // server is reset only if at least one port was released.
                    if (item != null) {
                        if (item.playing) {
                            item.playing = false;
                        }
                        Device device = item.getDevice();
                        int port = device.getPort();
                        int tappingPort = device.getTappingPort();
                        if (port > 0 || tappingPort > 0) {
                            if (port > 0) {
                                QvJniApi.deletePortByP2P(port);
                                device.setPort(-1);
                            }
                            if (tappingPort > 0) {
                                QvJniApi.deletePortByP2P(tappingPort);
                                device.setTappingPort(-1);
                            }
                            QvJniApi.ResetNetPortServer();
                        }
                    }
                    if (tag != selectedIndex && item.talkChannelOpened) {
                        setTalkChannelOpen(tag, false);
                    }
                    // Ends two-way talk on the failed window; toggleVoiceTalk takes its stop
                    // branch because talking is true.
                    if (item.talking) {
                        //关闭对讲
                        toggleVoiceTalk(tag);
                    }
                    // Error code 0 is shown for a connection failure, unlike the camera-closed
                    // branch, which passes the status itself; status polling keeps running here.
                    getView().showPlayError(tag, 0);
                    getModel().stopPlay(tag);
                } else if (status == PlayerStatus.PLAYER_STATE_PLAY && item != null) {
                    // Each PLAY message refreshes the playing state; the selected window also gets
                    // its talk channel opened once, because talkChannelOpened is set by the
                    // callback of setTalkChannelOpen and onWindowSelected clears it again.
                    getView().showPlaying(tag);
                    frameCount++;
                    if (frameCount == 6) {
                        PreviewVideoPlayer.getInstance()
                                .snapThumbnail(tag, previewItems.get(tag).getDevice().getCid());
                    }
                    if (item.playing && tag == selectedIndex && !item.talkChannelOpened) {
                        setTalkChannelOpen(tag, true);
                    }
                    if (tag == selectedIndex) {
                        int stream = item.getDevice().getStream();
                        if (getView() != null) {
                            getView().showStreamType(stream);
                        }
                    }
                    // A device with an empty password is not kept playing: every PLAY message for
                    // it stops the recording, clears playing and stops playback.
                    if (TextUtils.isEmpty(item.getDevice().getPassword())) {
                        if (item.recording) {
                            toggleRecording(item.index, "");
                        }
                        item.playing = false;
                        getModel().stopPlay(item.index);
                    }
                } else if (status == PlayerStatus.PLAYER_STATE_STOP) {
                    // When playback stops, the talk channel, recording and two-way talk of the
                    // window are all shut down, whether or not it is the selected window.
                    getView().showStopped(tag);
                    if (item.talkChannelOpened) {
                        setTalkChannelOpen(tag, false);
                    }
                    if (item.recording) {
                        toggleRecording(item.index, "");
                    }
                    if (item.talking) {
                        //关闭对讲
                        toggleVoiceTalk(tag);
                    }
                } else if (status == PlayerStatus.PLAYER_STATE_READY) {
                    // In the READY state the loader is shown only if the window is still meant to
                    // play; otherwise it shows as stopped, and in both cases talk, recording and
                    // two-way talk are shut down.
                    if (item != null) {
                        if (item.playing) {
                            getView().showPlayLoading(tag);
                        } else {
                            getView().showStopped(tag);
                        }
                    }
                    if (item.talkChannelOpened) {
                        setTalkChannelOpen(tag, false);
                    }
                    if (item.recording) {
                        toggleRecording(item.index, "");
                    }
                    if (item.talking) {
                        //关闭对讲
                        toggleVoiceTalk(tag);
                    }
                } else if (status == PlayerStatus.PLAYER_STATE_CAMERA_CLOSED) {
                    // When the camera is closed, the port is set to -2 rather than -1, which sets
                    // this case apart from a connection failure. Status polling is stopped before
                    // playback, so no further messages come for this window.
                    if (item != null) {
                        if (item.playing) {
                            item.playing = false;
                        }
                        int port = item.getDevice().getPort();
                        if (port != -1 && port != 0) {
                            QvJniApi.deletePortByP2P(port);
                            item.getDevice().setPort(-2);
                        }
                    }
                    if (tag != selectedIndex && item.talkChannelOpened) {
                        setTalkChannelOpen(tag, false);
                    }
                    getView().showPlayError(tag, status);
                    getModel().stopStatusPolling(tag);
                    getModel().stopPlay(tag);
                } else if (status == PlayerStatus.PLAYER_STATE_PASSWORD_ERROR) {
                    // A password error shows the window as stopped and halts both polling and
                    // playback, without touching ports or talk state.
                    getView().showStopped(tag);
                    getModel().stopStatusPolling(tag);
                    getModel().stopPlay(tag);
                }
            }
        };
        this.context = context;
        for (int i = 0; i < windowCount; i++) {
            previewItems.add(null);
        }
        // Only the device references are copied into the list, so each Device object is shared
        // with DeviceCache.
        unboundDevices.addAll(DeviceCache.devices);
    }

    @Override
    public void startPreview(int index, Device device) {
        // The surface is created and given to the view first, and the item is stored in its slot
        // before polling starts, so the first status message already finds the item. The player is
        // set up with the surface and the fisheye settings before model playback starts.
        MyGLSurfaceView myGLSurfaceView = new MyGLSurfaceView(this.context);
        getView().showPlayView(myGLSurfaceView);
        PreviewItem item = new PreviewItem();
        item.setDevice(device);
        item.index = index;
        item.playing = true;
        item.setSurfaceView(myGLSurfaceView);
        myGLSurfaceView.setShowMode(displayMode);
        previewItems.set(item.index, item);
        // Once bound, the device is no longer in the unbound list offered by showItems.
        unboundDevices.remove(device);
        getView().showItems(previewItems, layoutMode, unboundDevices);
        // The play type comes from the device's packet header; see getPlayType.
        int playType = getPlayType(item);
        PreviewVideoPlayer.getInstance().createVideoView(myGLSurfaceView, item.index, playType);
        PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(index, device.getFishEyePlayerType());
        PreviewVideoPlayer.getInstance().setFishEyesFixTye(index, device.getFishEyeFixType());
        getModel().startPlay(item.index, item);
        bindStreamListener(item.index);
        AppLog.info("mmmmmmmmmmmmmmmmm", "=======>>createView:" + device.getCid());
        getModel().startStatusPolling(this.messageHandler, item.index);
        // Recomputes the time-title overlays for every filled window, not only for the new one.
        updateTimeTitles();
    }

    @Override
    public void switchVideo(int selectedIndex, String streamType) {
        // Toggles playback of one window between paused and playing; streamType is not read.
        // Nothing happens for an empty window or for a device with an empty password.
        PreviewItem item = previewItems.get(selectedIndex);
        if (item != null) {
            Device device = item.getDevice();
            if (TextUtils.isEmpty(device.getPassword())) {
                return;
            }
            if (item.playing) {
                // Pausing first stops any recording, then stops playback; if the window was
                // listening, listening is cleared and marked for resuming, so the resume branch
                // below can turn it back on.
                if (item.recording) {
                    toggleRecording(item.index, "");
                }
                item.playing = false;
                getModel().stopPlay(item.index);
                if (item.listening) {//判断是否听音状态 需要再次恢复
                    item.listening = false;
                    item.resumeListening = true;
                    getView().setMuted(true);
                }
            } else {
                // On resume, polling starts before playback, so status messages are handled from
                // the first state change.
                item.playing = true;
                getModel().startStatusPolling(this.messageHandler, item.index);
                if (device != null) {
                    getModel().startPlay(item.index, item);
                    AppLog.info("mmmmmmmmmmmmmmmmm", "=======>>VideoSwitch:" + device.getCid());
                }
                if (item.resumeListening) {//从暂停恢复时听音需要重新开启
                    // listening is false after the pause above, so this requests listening on. A
                    // null result is passed to the view unchanged; otherwise the mute icon
                    // shows the opposite of the result.
                    getModel().setListening(!item.listening, item, new PreviewContract.ResultCallback() {
                        @Override
                        public void onResult(Boolean result) {
                            if (getView() != null) {
                                item.listening = result;
                                if (result == null) {
                                    getView().setMuted(result);
                                } else {
                                    getView().setMuted(!result);
                                }
                            }
                            // The resume mark is cleared even when the view is gone, so listening
                            // is restored at most once per pause.
                            item.resumeListening = false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void toggleStream(int selectedIndex) {
        // Only a filled, playing window can cycle its stream.
        PreviewItem item = previewItems.get(selectedIndex);
        if (item == null || !item.playing || !item.playing) {
            return;
        }
        Device device = item.getDevice();

        // Any recording is stopped before the switch, so no recording spans a stream change.
        if (item.recording) {
            toggleRecording(selectedIndex, "");
        }
        int stream = item.getDevice().getStream();
        // Cycle: 0 or SUB becomes THIRD, THIRD becomes MAIN, and MAIN or any other value becomes
        // SUB. The stream label follows the new stream.
        if (stream == PlayerStatus.STREAM_SUB || stream == 0) {
            device.setStream(PlayerStatus.STREAM_THIRD);
            getView().showStreamType(PlayerStatus.STREAM_THIRD);
        } else if (stream == PlayerStatus.STREAM_THIRD) {
            device.setStream(PlayerStatus.STREAM_MAIN);
            getView().showStreamType(PlayerStatus.STREAM_MAIN);
        } else {
            if (stream == PlayerStatus.STREAM_MAIN) {
                device.setStream(PlayerStatus.STREAM_SUB);
                getView().showStreamType(PlayerStatus.STREAM_SUB);
            } else {
                device.setStream(PlayerStatus.STREAM_SUB);
                getView().showStreamType(PlayerStatus.STREAM_SUB);
            }
        }
        // The player switches to the value just stored on the device, so the player, the device
        // and the label stay the same.
        PreviewVideoPlayer.getInstance().switchStream(selectedIndex, device.getStream());
    }

    @Override
    public void setStreamType(int selectedIndex, int streamType) {
        // Setting a stream needs a filled window whose player reports PLAY and whose playing flag
        // is set; otherwise the call is ignored.
        PreviewItem item = previewItems.get(selectedIndex);
        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(selectedIndex);
        if (item == null || playerState != PlayerStatus.PLAYER_STATE_PLAY) {
            return;
        }
        if (!item.playing) {
            return;
        }
        Device device = item.getDevice();
        // As in toggleStream, any running recording is stopped before the stream changes.
        if (item.recording) {
            toggleRecording(selectedIndex, "");
        }
        // MAIN, SUB and THIRD are stored as given; any other value is stored on the device as SUB.
        if (streamType == PlayerStatus.STREAM_SUB) {
            device.setStream(PlayerStatus.STREAM_SUB);
            getView().showStreamType(PlayerStatus.STREAM_SUB);
        } else if (streamType == PlayerStatus.STREAM_THIRD) {
            device.setStream(PlayerStatus.STREAM_THIRD);
            getView().showStreamType(PlayerStatus.STREAM_THIRD);
        } else if (streamType == PlayerStatus.STREAM_MAIN) {
            device.setStream(PlayerStatus.STREAM_MAIN);
            getView().showStreamType(PlayerStatus.STREAM_MAIN);
        } else {
            device.setStream(PlayerStatus.STREAM_SUB);
            getView().showStreamType(PlayerStatus.STREAM_SUB);
        }
        PreviewVideoPlayer.getInstance().switchStream(selectedIndex, device.getStream());
    }

    @Override
    public void toggleAudio(int selectedIndex, boolean audioActive) {
        // Toggles listening for a window in PLAY state; audioActive is not read. It asks the model
        // for the opposite of item.listening.
        PreviewItem item = previewItems.get(selectedIndex);
        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(selectedIndex);
        if (item == null || playerState != PlayerStatus.PLAYER_STATE_PLAY) {
            return;
        }
        getModel().setListening(!item.listening, item, new PreviewContract.ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                if (getView() == null) {
                    return;
                }
                if (result == null) {
                    getView().setMuted(result);
                } else {
                    getView().setMuted(!result);
                }
                // The flag is flipped whatever the result. Example: listening false requests true;
                // if the result is true, the view is unmuted and listening becomes true. If the
                // result is false or null, listening still becomes true.
                if (item.listening) {
                    item.listening = false;
                } else {
                    item.listening = true;
                }
            }
        });
    }

    @Override
    public void updateParentParams(int index) {
        // index is not read; the parent layout parameters are refreshed on the surface of every
        // filled window.
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem previewItem = this.previewItems.get(i);
            if (previewItem != null) {
                previewItem.getSurfaceView().setParentParams();
            }
        }
    }

    @Override
    public void toggleRecording(final int selectedIndex, final String streamType) {
        // Recording can only be toggled while the player reports PLAY; the permission request runs
        // after that check, and the item is looked up again only once permission is granted.
        // streamType is not read.
        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(selectedIndex);
        if (playerState != PlayerStatus.PLAYER_STATE_PLAY) {
            return;
        }
        PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PreviewItem item = previewItems.get(selectedIndex);
                if (item == null) {
                    return;
                }
                // A window that is not playing is left as it is, even if permission was granted.
                if (item.playing) {
                    if (item.recording) {
                        PreviewVideoPlayer.getInstance().stopRecordVideo(item.index);
                        item.recording = false;
                        getView().setRecording(selectedIndex, false);
                    } else {
                        Device device = item.getDevice();
                        // Builds a bare file name, with no directory, from the current
                        // milliseconds, the cid, the stream number and the device name. Example:
                        // cid A1, stream 2, name Door gives <millis>_cidA1_stream2_nameDoor.mp4.
                        String filePath = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream" + device.getStream() + "_name" + device.getName() + ".mp4";
                        PreviewVideoPlayer.getInstance().startRecordVideo(item.index, filePath);
                        item.recording = true;
                        getView().setRecording(selectedIndex, true);
                        // The media scanner broadcast uses a Uri built from the same bare name
                        // given to startRecordVideo.
                        Uri uri = Uri.fromFile(new File(filePath));
                        getView().getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A refusal shows a message and opens the app settings; the recording state is
                // left unchanged.
                getView().showMessage(context.getString(R.string.request_permission_failure));
                PermissionHelper.openSettings(getView().getActivity());
            }

            @Override
            public void onDeniedForever(List<String> foreverDeniedPermissions) {
                // Same handling as a plain refusal, with a different message.
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionHelper.openSettings(getView().getActivity());
            }
        }, new RxPermissions(getView().getActivity()));
    }

    @Override
    public void takeSnapshot(final int selectedIndex) {
        // Snapshots need the player in PLAY state, then storage permission, then a filled, playing
        // window.
        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(selectedIndex);
        if (playerState != PlayerStatus.PLAYER_STATE_PLAY) {
            return;
        }
        PermissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PreviewItem item = previewItems.get(selectedIndex);
                if (item == null || !item.playing) {
                    return;
                }
                Device device = item.getDevice();

                // The name follows the recording pattern with a .jpg suffix, e.g.
                // <millis>_cidA1_stream2_nameDoor.jpg.
                String fileName = System.currentTimeMillis() + "_cid" + device.getCid() + "_stream" + device.getStream() + "_name" + device.getName() + ".jpg";
                // isFishEye checks the presenter's selected window, whatever index is passed. The
                // fisheye path passes ALBUM_PATH plus the name to the (index, path) overload;
                // otherwise the bare name goes to the (name, index) overload.
                if (isFishEye(selectedIndex)) {
                    PreviewVideoPlayer.getInstance().snapShot(item.index, PreviewVideoPlayer.getInstance().ALBUM_PATH + fileName);
                } else {
                    PreviewVideoPlayer.getInstance().snapShot(fileName, item.index);
                }
                // The saved notice is shown as soon as the snapshot has been requested.
                getView().showSnapshotSaved();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                getView().showMessage(context.getString(R.string.request_permission_failure));
                PermissionHelper.openSettings(getView().getActivity());
            }

            @Override
            public void onDeniedForever(List<String> foreverDeniedPermissions) {
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionHelper.openSettings(getView().getActivity());
            }
        }, new RxPermissions(getView().getActivity()));
    }

    @Override
    public void switchLayout(int selectedIndex) {
        // Any layout other than 1 becomes 1, and 1 becomes 4; the argument is not read.
        if (this.layoutMode == 1) {
            layoutMode = 4;
        } else {
            layoutMode = 1;
        }
        getView().showItems(previewItems, layoutMode, unboundDevices);
    }

    @Override
    public void notifyIfPlaying(boolean flag, int index) {
        // flag is not read; the playing state is shown again only when the window is filled and
        // its player reports PLAY.
        PreviewItem item = previewItems.get(index);
        int playerState = PreviewVideoPlayer.getInstance().getPlayerState(index);
        if (item != null && playerState == PlayerStatus.PLAYER_STATE_PLAY) {
            getView().showPlaying(index);
        }
    }

    @Override
    public void setTalkEnabled(int selectedIndex, final boolean enabled) {
        // Turns two-way talk on or off for a window over the loopback address, using the device
        // port. Unlike toggleVoiceTalk, it does not change item.talking.
        final PreviewItem item = previewItems.get(selectedIndex);
        if (item == null) {
            return;
        }
        if (enabled) {
            Device device = item.getDevice();
            final String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@127.0.0.1:" + device.getPort() + "/talk";
            AppLog.info("对讲打开状态==》", AudioPlayerManager.getInstance().getTalkStatus(url) + "");
            // Any talk status other than 4 only opens the talk channel and returns, so voice is
            // not sent and the talk button is left unchanged; the caller has to call again.
            if (AudioPlayerManager.getInstance().getTalkStatus(url) != 4) {
                setTalkChannelOpen(selectedIndex, true);
                return;
            }
            // Listening is turned off while talking, and the window is marked so that the disable
            // branch turns it back on.
            if (item.listening) {
                item.listening = false;
                item.resumeListening = true;
                getModel().setListening(false, item, new PreviewContract.ResultCallback() {
                    @Override
                    public void onResult(Boolean result) {
                        if (getView() == null) {
                            return;
                        }
                        if (result == null) {
                            getView().setMuted(result);
                        } else {
                            getView().setMuted(!result);
                        }
                    }
                });
            }
            PermissionHelper.requestAudioPermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Between the request and the grant the stream may have stopped, so the PLAY
                    // state is checked again before any voice is sent.
                    int playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.index);
                    if (playerState != PlayerStatus.PLAYER_STATE_PLAY) {
                        return;
                    }
                    AudioPlayerManager.getInstance().startSendVoice(url);//开启对讲
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    getView().showMessage(context.getString(R.string.request_permission_failure));
                    PermissionHelper.openSettings(getView().getActivity());
                }

                @Override
                public void onDeniedForever(List<String> foreverDeniedPermissions) {
                    getView().showMessage(context.getString(R.string.intent_permission_setting));
                    PermissionHelper.openSettings(getView().getActivity());
                }
            }, new RxPermissions(getView().getActivity()));
        } else {
            // Sending stops first; listening is restored only for a window that was listening when
            // talk began.
            AudioPlayerManager.getInstance().stopSendVoice();
            if (item.resumeListening) {
                getModel().setListening(true, item, new PreviewContract.ResultCallback() {
                    @Override
                    public void onResult(Boolean result) {
                        if (getView() != null) {
                            if (result == null) {
                                getView().setMuted(result);
                            } else {
                                getView().setMuted(!result);
                            }
                        }
                        item.resumeListening = false;
                        // listening is set true in the callback whatever the result, after the
                        // resume mark is cleared.
                        item.listening = true;
                    }
                });
            }
        }
        if (getView() != null) {
            // The talk button follows enabled whenever the code gets this far, including when the
            // permission request is still pending or is refused.
            getView().setTalkActive(enabled);
        }
    }

    @Override
    public void openPreview(int tag, Device device) {
        startPreview(tag, device);
    }

    @Override
    public void sendPtzCommand(int index, int command) {
        // The single-window form passes false for fullScreen.
        sendPtzCommand(index, command, false);
    }

    @Override
    public void sendPtzCommand(int index, int command, boolean fullScreen) {
        // fullScreen is not read; the command goes to the native layer for this window index, with
        // 0 as the second argument, only when the window is filled.
        PreviewItem item = previewItems.get(index);
        if (item == null) {
            return;
        }
        QvJniApi.transparent(index, 0, command);
    }

    @Override
    public void updatePtzControls(int index, boolean reset) {
        PreviewItem item = previewItems.get(index);
        if (item != null) {
            // The PTZ controls are enabled only for a filled window whose packet header reports
            // PTZ; reset is not read.
            if (item.getDevice().getPacketHeader().isPtzSupported()) {
                getView().setPtzEnabled(true);
            } else {
                getView().setPtzEnabled(false);
            }
        } else {
            getView().setPtzEnabled(false);
        }
    }

    @Override
    public MyGLSurfaceView addDevice(int index, Device device) {
        // Fills a window like startPreview, with these differences: fisheye types are not pushed
        // to the player, the stream listener is bound before playback starts, showItems runs after
        // polling starts, time titles are not recomputed, and the new surface is returned.
        MyGLSurfaceView myGLSurfaceView = new MyGLSurfaceView(this.context);
        getView().showPlayView(myGLSurfaceView);
        PreviewItem item = new PreviewItem();
        item.setDevice(device);
        item.index = index;
        item.playing = true;
        item.setSurfaceView(myGLSurfaceView);
        myGLSurfaceView.setShowMode(displayMode);
        previewItems.set(index, item);
        unboundDevices.remove(device);
        int playType = getPlayType(item);
        PreviewVideoPlayer.getInstance().createVideoView(myGLSurfaceView, index, playType);
        bindStreamListener(item.index);
        getModel().startPlay(index, item);
        AppLog.info("mmmmmmmmmmmmmmmmm", "=======>>addDevice:" + device.getCid());
        getModel().startStatusPolling(this.messageHandler, item.index);
        getView().showItems(previewItems, layoutMode, unboundDevices);
        // A newly added window starts with listening stopped and the mute icon shown.
        AudioPlayerManager.getInstance().stopListening(item.index);
        getView().setMuted(true);
        // The title, device status and PTZ controls are refreshed after the items are shown, so
        // the view reflects the new device.
        updateDeviceTitle(index);
        getView().setDeviceStatus(device.getDeviceType());
        // This refreshes the PTZ controls for the selected window, not necessarily for the
        // one just added.
        updatePtzControls(this.selectedIndex, true);
        return myGLSurfaceView;
    }

    @Override
    public void openDeviceConfig(int index) {
        // Opening configuration needs a filled window with a device and a password; the device
        // itself travels as the intent extra.
        PreviewItem item = previewItems.get(index);
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        if (device == null) {
            return;
        }
        if (TextUtils.isEmpty(device.getPassword())) {
            return;
        }
        Intent intent = new Intent(context, DeviceConfigActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    @Override
    public void openPlaybackPage(int i) {
        PreviewItem item = previewItems.get(i);
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        String model = device.getModel();
        int type = device.getDeviceType();
        if (device == null) {
            return;
        }
        // Devices of type 1 open playback only if their model string contains "3": model X30 opens
        // it, while X20 or an empty model does nothing. Every other type goes straight to the
        // playback page.
        if (type == 1) {
            if (TextUtils.isEmpty(model)) {
                return ;
            }
            if (!model.contains("3")) {
                return;
            }
        }
        // context is used to start the activity.
        Intent intent = new Intent(this.context, PlaybackActivity.class);
        intent.putExtra("device", device);
        this.context.startActivity(intent);
    }

    @Override
    public void shareDevice(int tag) {
        // Sharing passes only the device cid to the dialog.
        PreviewItem item = previewItems.get(tag);
        if (item == null) {
            return;
        }
        Device device = item.getDevice();
        if (device == null) {
            return;
        }
        getView().showShareDialog(device.getCid());
    }

    @Override
    public void pauseAll(boolean resumeLater) {
        // Stops every playing window. With resumeLater, it records what resumeAll must restart;
        // the model's stopAll runs once, after the loop.
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem item = this.previewItems.get(i);
            if (item != null && item.playing) {
                AppLog.info("previewActivity======>>", "setStopNeedResume");
                if (item.recording) {
                    // Recording is stopped while the player still reports PLAY, because
                    // toggleRecording ignores any other state.
                    toggleRecording(item.index, "");
                }
                getModel().stopPlay(item.index);
                item.playing = false;
                // With resumeLater set, the window is marked to be resumed by resumeAll, and
                // listening too; otherwise both marks are cleared.
                if (resumeLater) {//需要恢复
                    item.setNeedResume(true);
                    if (item.listening) {//判断是否听音状态 需要再次恢复
                        item.listening = false;
                        item.resumeListening = true;
                        getView().setMuted(true);
                    }
                } else {//不需要恢复
                    item.setNeedResume(false);
                    item.resumeListening = false;
                }
            }
        }
        getModel().stopAll();
    }

    @Override
    public void resumeAll() {
        // Restarts only windows marked by pauseAll; needResume is cleared, so a second call
        // restarts nothing.
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem item = this.previewItems.get(i);
            if (item != null && item.isNeedResume()) {
                Device device = item.getDevice();
                if (device != null) {
                    getModel().startPlay(item.index, item);
                    AppLog.info("mmmmmmmmmmmmmmmmm", "=======>>ResumePlay:" + device.getCid());
                }
                // Polling starts even when the device is null, although playback is then not
                // started.
                getModel().startStatusPolling(this.messageHandler, item.index);
                item.playing = true;
                item.setNeedResume(false);
                if (item.resumeListening) {//从暂停恢复时听音需要重新开启
                    item.resumeListening = false;
                    // listening is set true before the model replies, so the flag does not wait
                    // for the result.
                    item.listening = true;
                    getModel().setListening(true, item, new PreviewContract.ResultCallback() {
                        @Override
                        public void onResult(Boolean result) {
                            if (getView() == null) {
                                return;
                            }
                            if (result == null) {
                                getView().setMuted(result);
                            } else {
                                getView().setMuted(!result);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void closeTalkChannels(int tag) {
        // tag is not read; the talk channel of every filled window is closed.
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem item = this.previewItems.get(i);
            if (item != null) {
                setTalkChannelOpen(i, false);
            }
        }
    }

    @Override
    public void updateDeviceTitle(int index) {
        // The device name is shown as a toast, and an empty window gets a blank two-space toast.
        PreviewItem item = previewItems.get(index);
        if (item != null) {
            Device device = item.getDevice();
            getView().showToast(device.getName());
        } else {
            getView().showToast("  ");
        }
    }

    @Override
    public void selectWindow(int index) {
        // The item may be null and is passed as it is to showFishEyeBar.
        PreviewItem item = previewItems.get(index);
        // selectedIndex is set before onWindowSelected runs, so its PTZ refresh and its index
        // check see the new selection.
        selectedIndex = index;
        getView().showFishEyeBar(item);
        onWindowSelected(selectedIndex);
        // Ends two-way talk on every talk-capable window, the new one included.
        restoreVoiceTalk();
    }

    @Override
    public void onWindowSelected(int index) {
        // Refreshes the title, PTZ controls, record icon and listening state for a window that has
        // just been selected.
        PreviewItem previewItem = previewItems.get(index);
        updateDeviceTitle(index);
        // Uses selectedIndex, not index, for the PTZ refresh.
        updatePtzControls(this.selectedIndex, true);
        if (previewItem == null) {
            getView().setRecordIcon(false);
            return;
        }
        getView().setRecordIcon(previewItem.recording);
        if (index == selectedIndex) {
            // Clearing the flag lets the next PLAY message for the selected window open its talk
            // channel again.
            previewItem.talkChannelOpened = false;
        }
        // Listening is stopped, and then the flag is inverted so that toggleAudio asks for the
        // original value. Example: listening true becomes false, toggleAudio requests true, and
        // its callback flips the flag back to true.
        AudioPlayerManager.getInstance().stopListening(previewItem.index);
        previewItem.listening = previewItem.listening ? false : true;
        toggleAudio(index, true);
        Device device = previewItem.getDevice();
        getView().setDeviceStatus(device.getDeviceType());
    }

    @Override
    public void releasePorts() {
        // Deletes the P2P ports of every filled window; a main port becomes -2 and a tapping port
        // -1.
        for (int i = 0; i < previewItems.size(); i++) {
            PreviewItem item = previewItems.get(i);
            if (item != null) {
                Device device = item.getDevice();
                if (device.getPort() > 0 || device.getTappingPort() > 0) {
                    if (device.getPort() > 0) {
                        AppLog.info("网络状态---->", "删除端口号");
                        QvJniApi.deletePortByP2P(device.getPort());
                        int playState = PreviewVideoPlayer.getInstance().getPlayerState(item.index);
                        if (playState != PlayerStatus.PLAYER_STATE_READY || playState != PlayerStatus.PLAYER_STATE_STOP) {
                            item.playing = false;
                            getModel().stopPlay(item.index);
                        }
                        device.setPort(-2);
                    }
                    if (device.getTappingPort() > 0) {
                        QvJniApi.deletePortByP2P(device.getTappingPort());
                        device.setTappingPort(-1);
                    }
                }
                // The port server is reset once for each filled window, whether or not it had
                // ports.
                QvJniApi.ResetNetPortServer();
            }
        }
    }

    @Override
    public void removeDevice(int index) {
        // A playing window has its talk channel closed and is paused through switchVideo, whose
        // pause branch runs when the device has a password. The device then returns to the unbound
        // list and the slot is emptied.
        PreviewItem item = previewItems.get(index);
        if (item != null) {
            if (item.playing) {
                setTalkChannelOpen(index, false);
                switchVideo(index, "");
            }
            unboundDevices.add(item.getDevice());
            previewItems.set(index, null);
        }
    }

    @Override
    public void setDisplayMode(int tag) {
        // The mode is stored so that windows filled later also get it.
        this.displayMode = tag;
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem previewItem = this.previewItems.get(i);
            if (previewItem != null) {
                previewItem.getSurfaceView().setShowMode(tag);
            }
        }
    }

    @Override
    public void setFisheyeType(int tag, EapilSingleFishPlayerType eapilSingleFishPlayerType) {
        // The new type is stored on the device, so later startPreview calls reuse it, and it is
        // pushed to the player at once.
        PreviewItem previewItem = this.previewItems.get(tag);
        if (previewItem == null) {
            return;
        }
        previewItem.getDevice().setFishEyePlayerType(eapilSingleFishPlayerType);
        PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(tag, eapilSingleFishPlayerType);
    }

    @Override
    public void setFisheyeFixType(int tag, int fixType) {
        PreviewItem previewItem = this.previewItems.get(tag);
        if (previewItem != null) {
            Device device = previewItem.getDevice();
            device.setFishEyeFixType(fixType);
            PreviewVideoPlayer.getInstance().setFishEyesFixTye(tag, fixType);
            // Two combinations fall back to ball mode on the player and the view: wall install
            // with four-to-one, and positive install with mixed three-screen. The device keeps its
            // stored player type.
            if (fixType == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL
                    && device.getFishEyePlayerType() == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(tag, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            } else if (fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL &&
                    device.getFishEyePlayerType() == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                PreviewVideoPlayer.getInstance().setFishEyesPlayerTye(tag, EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
                getView().setPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            }
        }
    }

    @Override
    public int getPlayType(PreviewItem previewItem) {
        int playType;
        if (previewItem == null) {
            playType = QvPlayParams.PLAYTYPEOFCOMMON;
        } else {
            PacketHeader header = previewItem.getDevice().getPacketHeader();
            if (header != null && header.isMotionDetected()) {
                playType = QvPlayParams.PLAYTYPEOFFISHEYES;
            } else {
                playType = QvPlayParams.PLAYTYPEOFCOMMON;
            }
        }
        return playType;
    }

    @Override
    public boolean isFishEye(int tag) {
        boolean isFishEye;
        // tag is not read; the answer is for the selected window, whose header is used without a
        // null check.
        PreviewItem item = previewItems.get(this.selectedIndex);
        if (item == null) {
            isFishEye = false;
        } else if (item.getDevice().getPacketHeader().isMotionDetected()) {
            isFishEye = true;
        } else {
            isFishEye = false;
        }
        return isFishEye;
    }

    @Override
    public void updateTimeTitles() {
        // The overlay work runs on the io scheduler, and results are delivered on the main thread.
        // getView() is therefore called from the io thread inside subscribe.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter)
                    throws Exception {
                // Once the view is detached, nothing is emitted or set.
                if (!isViewAttached()) {
                    return;
                }
                for (PreviewItem item : previewItems) {
                    if (item != null) {
                        Device device = item.getDevice();
                        int index = item.index;
                        // The stored stream value is shifted down by one to form the lookup key
                        // and the ratio choice, so a device stream of 1 uses key 0.
                        int stream = device.getStream() - 1;
                        int width = 0;
                        float ratio = 0.6f;
                        // Four cases: full screen uses the screen width, otherwise the portrait grid
                        // height; in layout 4 the width is halved and the ratios are smaller.
                        if (getView().isFullScreen()) {
                            if (layoutMode == 1) {
                                ratio = stream == 0 ? 1 : 2;
                                width = getView().getScreenWidth();
                            } else {
                                ratio = stream == 0 ? 0.6f : 1.2f;
                                width = getView().getScreenWidth() / 2;
                            }
                        } else {
                            if (layoutMode == 1) {
                                ratio = stream == 0 ? 0.8f : 1.5f;
                                width = getView().getPortraitGridHeight();
                            } else {
                                ratio = stream == 0 ? 0.3f : 0.6f;
                                width = getView().getPortraitGridHeight() / 2;
                            }
                        }
                        DeviceTimeTitle timeTitle = SQLite.select()
                                .from(DeviceTimeTitle.class)
                                .where(DeviceTimeTitleTable.CID.eq(device.getCid()), DeviceTimeTitleTable.STREAM.eq(stream))
                                .querySingle();

                        if (timeTitle != null) {
                            int fontWidth = timeTitle.getTitleWidth();

                            // The title is placed right-aligned, 20 pixels from the edge and 10
                            // from the top. Example: full screen, layout 1, key 0, screen width
                            // 1080, title width 300 gives ratio 1 and x = 1080 - 300 - 20 = 760.
                            // With layout 4, not full screen, key 1 and grid height 600, the width
                            // is 300, the ratio 0.6, and x = 300 - 180 - 20 = 100.
                            float x = width - (fontWidth * ratio) - 20;
                            float y = 10;

                            // The last four arguments give the title's source rectangle from the
                            // stored location and size.
                            PreviewVideoPlayer.getInstance().setFishEyesTimeTitle(index, x, y, ratio, timeTitle.getLocationX(), timeTitle.getLocationY(),
                                    timeTitle.getLocationX() + fontWidth, timeTitle.getLocationY() + timeTitle.getTitleHeight());
                        }

                        // After onComplete from the first filled window, RxJava delivers no
                        // further events, though the loop still sets titles for the remaining
                        // windows.
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    // Every observer callback is empty, so errors thrown in subscribe reach
                    // onError and are dropped.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        handleResult(integer);
                    }

                    public void handleResult(@NonNull Integer integer) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void bindStreamListener(int index) {
        // Each filled window gets a listener, so a stream change in any window recomputes the
        // titles for all windows.
        PreviewItem item = previewItems.get(index);
        if (item == null) {
            return;
        }
        PreviewVideoPlayer.getInstance().setOnStreamChangedListener(index, new QvRender.OnStreamChangedListener() {
            @Override
            public void onChanged() {
                updateTimeTitles();
            }
        });
    }

    @Override
    public boolean isTalkAllowed(int index) {
        // Decided for the selected window: its header must report two-way talk, and talk must not be
        // disabled for the device.
        PreviewItem previewItem = this.previewItems.get(this.selectedIndex);
        if (previewItem == null) {
            return false;
        }
        if (!previewItem.getDevice().getPacketHeader().isTwoWayTalkSupported() || previewItem.getDevice().isTalkDisabled()) {
            return false;
        }
        return true;
    }

    @Override
    public void toggleVoiceTalk(int index) {
        // Starts or stops two-way talk for a window, tracked by item.talking.
        final PreviewItem item = this.previewItems.get(index);
        if (item == null) {
            return;
        }

        // A second call ends talk and shows the talk button inactive.
        if (item.talking) {
            AudioPlayerManager.getInstance().stopSendVoice();
            item.talking = false;
            if (getView() != null) {
                getView().setTalkActive(false);
            }
            return;
        }

        Device device = item.getDevice();
        // Unlike setTalkEnabled, the talk URL uses the device host rather than the loopback
        // address.
        final String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getHost() + ":" + device.getPort() + "/talk";
        AppLog.info("对讲打开状态==》", AudioPlayerManager.getInstance().getTalkStatus(url) + "");
        // Any talk status other than 4 only opens the talk channel; talking stays false, so a
        // later call tries again.
        if (AudioPlayerManager.getInstance().getTalkStatus(url) != 4) {
            setTalkChannelOpen(index, true);
            return;
        }
        PermissionHelper.requestAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The talk button turns active before the state check, even when voice is not
                // started.
                getView().setTalkActive(true);
                int playerState = PreviewVideoPlayer.getInstance().getPlayerState(item.index);
                if (playerState != PlayerStatus.PLAYER_STATE_PLAY) {
                    return;
                }
                AudioPlayerManager.getInstance().startSendVoice(url);//开启对讲
                // talking becomes true only after voice has started.
                item.talking = true;
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                getView().showMessage(context.getString(R.string.request_permission_failure));
                PermissionHelper.openSettings(getView().getActivity());
            }

            @Override
            public void onDeniedForever(List<String> foreverDeniedPermissions) {
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionHelper.openSettings(getView().getActivity());
            }
        }, new RxPermissions(getView().getActivity()));
    }

    @Override
    public boolean isTalking(int index) {
        // False for an empty window.
        PreviewItem previewItem = this.previewItems.get(index);
        if (previewItem != null && previewItem.talking) {
            return true;
        }
        return false;
    }

    @Override
    public void restoreVoiceTalk() {
        for (int i = 0; i < this.previewItems.size(); i++) {
            PreviewItem previewItem = this.previewItems.get(i);
            if (previewItem != null) {
                PacketHeader header = previewItem.getDevice().getPacketHeader();
                // talking is true here, so toggleVoiceTalk takes its stop branch. Selecting a
                // window therefore ends talk on every window whose header reports two-way talk.
                if (header != null && header.isTwoWayTalkSupported() && previewItem.talking) {
                    toggleVoiceTalk(i);
                }
            }
        }
    }

    @Override
    public void setTalkChannelOpen(int index, boolean open) {
        // Asks the model to open or close the talk channel for a filled window. talkChannelOpened
        // changes only in the callback, and whatever the result, so until the model replies the
        // flag keeps its old value.
        final PreviewItem item = previewItems.get(index);
        if (item == null) {
            return;
        }
        if (open) {
            getModel().setTalking(open, item.getDevice(), new PreviewContract.ResultCallback() {
                @Override
                public void onResult(Boolean isTalking) {
                    if (item != null) {
                        item.talkChannelOpened = true;
                    }
                }
            });
        } else {
            getModel().setTalking(open, item.getDevice(), new PreviewContract.ResultCallback() {
                @Override
                public void onResult(Boolean isTalking) {
                    if (item != null) {
                        item.talkChannelOpened = false;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // No clean-up of its own; teardown is left to BasePresenter.
        super.onDestroy();
    }
}
