/*
 * Wraps a network camera's HTTP API as RxJava Observables. Each public call gets a DeviceApi from
 * RetrofitUtil.getDeviceApi and sends a request built by DeviceRequestHelp. The response body is
 * then turned into an app entity or an Integer status. A nonzero body error goes to
 * EmitterUtils.onError and nothing is emitted. Set calls share getComRespFunction for this check,
 * and two methods instead poll the direct API synchronously and return plain int codes. The class
 * holds no fields of its own, while pan/tilt moves are handed to the shared PTZHelper instance,
 * which is given the device and listener before each move.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordMessageRes;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.publico.utils.HttpUtils;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stateless facade with one shared instance; every method takes the QvDevice it talks to, so one
 * instance serves any number of devices. Thread choice is left to the caller except in
 * getRecordMessage and getPTZState (observe on the main thread) and getRecordAlarmMessage
 * (subscribe on io).
 */
public class HttpDeviceManager {
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private HttpDeviceManager() {
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call. JVM class initialization guarantees a single instance
     * even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    /**
     * Returns the same instance on every call; no synchronization is needed because the holder's
     * static initializer runs once.
     */
    public static HttpDeviceManager getInstance() {
        return HttpDeviceManager.SingletonHolder.instance;
    }

    /**
     * Searches recordings in two phases. A session request carries the search parameters, then
     * result pages are pulled from the direct device API with that session's record id until the
     * device reports page 0. All pages are merged, converted by generateQvSearchMedia and
     * delivered on the Android main thread.
     */
    public Observable<QvSearchMedia> getRecordMessage(final QvDevice device, final QvSearchParam param) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<RecordSessionRes>>() {
            @Override
            public ObservableSource<RecordSessionRes> apply(DeviceApi deviceApi) throws Exception {
                // DeviceRequestHelp.getRecordSession builds the session-opening request from the
                // device and search parameters; the record id in its response is reused by every
                // page request below.
                return deviceApi.getRecordSession(DeviceRequestHelp.getRecordSession(device, param));
            }
        }).flatMap(new Function<RecordSessionRes, ObservableSource<List<RecordMessageRes.FileRecord>>>() { //更加session获取录像信息
            @Override
            public ObservableSource<List<RecordMessageRes.FileRecord>> apply(final RecordSessionRes recordSessionRes) throws Exception {
                // Observable.create defers the blocking paging loop until this inner stream is
                // subscribed. Any exception thrown inside subscribe, such as an IOException from
                // execute or a NullPointerException from a missing field, reaches the subscriber
                // as onError.
                return Observable.create(new ObservableOnSubscribe<List<RecordMessageRes.FileRecord>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordMessageRes.FileRecord>> e) throws Exception {
                        // A nonzero session error stops here: no page is requested, and the code
                        // goes to EmitterUtils.onError instead of an empty list being emitted.
                        if (0 != recordSessionRes.getBody().getError()) {
                            EmitterUtils.onError(e, recordSessionRes.getBody().getError());
                            return;
                        }
                        // Accumulates records across all pages in arrival order; sorting happens
                        // later in generateQvSearchMedia.
                        List<RecordMessageRes.FileRecord> recordList = new ArrayList<RecordMessageRes.FileRecord>();
                        // Pages are fetched with the synchronous execute(), so this loop blocks
                        // whichever thread delivers the session response for as long as paging
                        // lasts.
                        DeviceApi directApi = RetrofitUtil.getDirectDeviceApi(device);
                        RecordMessageRes recordMessageRes;
                        // The do-while always requests at least one page. Example: the device
                        // answers page 2, then page 1, then page 0. That makes three requests and
                        // three lists appended, and the loop ends after the third because its page
                        // value is 0.
                        do {
                            // Every iteration sends an identical request built from the session
                            // record id; which page comes back is decided by the device.
                            recordMessageRes = directApi.getRecordMessage(DeviceRequestHelp.getRecordMessage(device,
                                    recordSessionRes.getBody().getContent().getRecord().getId())).execute().body();
                            // Retrofit gives a null body for a non-successful HTTP response. That
                            // ends paging early, but the pages already collected are still
                            // emitted, so the caller may receive a partial list rather than an
                            // error.
                            if (recordMessageRes == null) {
                                break;
                            }
                            // Appends this page's records; a page with an empty list adds nothing
                            // but does not stop the loop unless its page value is 0.
                            recordList.addAll(recordMessageRes.getBody().getContent().getRecord().getList());
                        } while (recordMessageRes.getBody().getContent().getRecord().getPage() != 0);
                        // Exactly one list is emitted, possibly empty, then the stream completes.
                        e.onNext(recordList);
                        e.onComplete();
                    }
                });
            }
        }).map(new Function<List<RecordMessageRes.FileRecord>, QvSearchMedia>() {
            @Override
            public QvSearchMedia apply(List<RecordMessageRes.FileRecord> fileRecords) throws Exception {
                // Conversion to QvMediaFile and start-time sorting are shared with
                // getRecordAlarmMessage through generateQvSearchMedia.
                return generateQvSearchMedia(device, fileRecords);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads mirror and rotation in one request. The mirror is reported as a number by
     * getScreenFlipState, and the rotation as 0, 90, 180 or 270 degrees.
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ScreenFlipStateGetRes>>() {
            @Override
            public ObservableSource<ScreenFlipStateGetRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device));
            }
        }).flatMap(new Function<ScreenFlipStateGetRes, ObservableSource<QvDeviceScreenFlipState>>() {
            @Override
            public ObservableSource<QvDeviceScreenFlipState> apply(final ScreenFlipStateGetRes screenFlipStateGetRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceScreenFlipState>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceScreenFlipState> e) throws Exception {
                        // A nonzero device error becomes an Observable error carrying that code;
                        // no state object is emitted.
                        if (0 != screenFlipStateGetRes.getBody().getError()) {
                            EmitterUtils.onError(e, screenFlipStateGetRes.getBody().getError());
                            return;
                        }
                        QvDeviceScreenFlipState screenFlipState = new QvDeviceScreenFlipState();
                        // Only the exact mirror string "up_down" maps to 1. "close" and any other
                        // text map to 0.
                        screenFlipState.setState(getScreenFlipState(screenFlipStateGetRes.getBody().getContent().getMirror().getValue()));
                        // Rotation arrives as text. "r90", "r180" and "r270" become 90, 180 and
                        // 270, and any other string falls through to 0. Example: "r180" gives 180,
                        // "r45" gives 0.
                        String angle = screenFlipStateGetRes.getBody().getContent().getRotate().getValue();
                        if (angle.equals("r90")) {
                            screenFlipState.setAngle(90);
                        } else if (angle.equals("r180")) {
                            screenFlipState.setAngle(180);
                        } else if (angle.equals("r270")) {
                            screenFlipState.setAngle(270);
                        } else {
                            screenFlipState.setAngle(0);
                        }
                        // One state object is emitted per response, then completion.
                        e.onNext(screenFlipState);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Changes only the mirror state. The request is built with -1 in the angle position, the value
     * this overload always uses. getComRespFunction then emits 0 on success or fails with the
     * device's code.
     */
    public Observable<Integer> setScreenFlipState(final QvDevice device, final int state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Same as the two-argument overload, but the caller's angle is passed to
     * DeviceRequestHelp.setScreenFlipState as given instead of -1.
     */
    public Observable<Integer> setScreenFlipState(final QvDevice device, final int state, final int angle) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, angle));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Reads the video on/off switch and reports it as 1 or 0 through getVideoSwitchState.
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<VideoSwitchStateRes>>() {
            @Override
            public ObservableSource<VideoSwitchStateRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getVideoSwitch(DeviceRequestHelp.getVideoSwitch(device));
            }
        }).flatMap(new Function<VideoSwitchStateRes, ObservableSource<QvDeviceVideoSwitchState>>() {
            @Override
            public ObservableSource<QvDeviceVideoSwitchState> apply(final VideoSwitchStateRes videoSwitchStateRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceVideoSwitchState>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceVideoSwitchState> e) throws Exception {
                        // A nonzero device error ends the stream with that code through
                        // EmitterUtils.onError.
                        if (0 != videoSwitchStateRes.getBody().getError()) {
                            EmitterUtils.onError(e, videoSwitchStateRes.getBody().getError());
                            return;
                        }
                        QvDeviceVideoSwitchState videoSwitchState = new QvDeviceVideoSwitchState();
                        // "video_on" becomes 1; "video_off" or any other text becomes 0.
                        videoSwitchState.setState(getVideoSwitchState(videoSwitchStateRes.getBody().getContent().getVionoff().getValue()));
                        e.onNext(videoSwitchState);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends the requested switch state as an int; turning it into the device's wording is left to
     * DeviceRequestHelp.setVideoSwitch. Success emits 0.
     */
    public Observable<Integer> setVideoSwitchState(final QvDevice device, final int state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Reads the current pan/tilt position and its limits for both axes. The result is delivered on
     * the Android main thread.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<PanTiltControlStateResp>>() {
            @Override
            public ObservableSource<PanTiltControlStateResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getPTZState(DeviceRequestHelp.getPTZ(device));
            }
        }).flatMap(new Function<PanTiltControlStateResp, ObservableSource<QvDevicePanTiltControlState>>() {
            @Override
            public ObservableSource<QvDevicePanTiltControlState> apply(final PanTiltControlStateResp panTiltControlStateResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDevicePanTiltControlState>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDevicePanTiltControlState> e) throws Exception {
                        // A nonzero device error ends the stream with that code; no partial
                        // position is emitted.
                        if (0 != panTiltControlStateResp.getBody().getError()) {
                            EmitterUtils.onError(e, panTiltControlStateResp.getBody().getError());
                            return;
                        }
                        QvDevicePanTiltControlState panTiltControlState = new QvDevicePanTiltControlState();
                        // Positions are copied as the device reports them; the limits parsed below
                        // are stored separately and are not used to clamp these values.
                        panTiltControlState.setPositionX(panTiltControlStateResp.getBody().getContent()
                                .getPosition().getPositionX().getValue());
                        panTiltControlState.setPositionY(panTiltControlStateResp.getBody().getContent()
                                .getPosition().getPositionY().getValue());
                        // Each range arrives as "min,max" text. Example: "0,350" splits into ["0",
                        // "350"], giving minX 0 and maxX 350. Text without a comma leaves one
                        // element, so index 1 throws ArrayIndexOutOfBoundsException. A non-numeric
                        // part throws NumberFormatException. Observable.create turns either into
                        // onError.
                        String rangeX = panTiltControlStateResp.getBody().getContent()
                                .getPosition().getPositionX().getRange();
                        String[] sprange = rangeX.split(",");
                        panTiltControlState.setMinX(Integer.valueOf(sprange[0]));
                        panTiltControlState.setMaxX(Integer.valueOf(sprange[1]));
                        String rangeY = panTiltControlStateResp.getBody().getContent()
                                .getPosition().getPositionY().getRange();
                        // Same parsing for the vertical axis. Example: "-30,90" gives minY -30 and
                        // maxY 90.
                        String[] sprangeY = rangeY.split(",");
                        panTiltControlState.setMinY(Integer.valueOf(sprangeY[0]));
                        panTiltControlState.setMaxY(Integer.valueOf(sprangeY[1]));
                        e.onNext(panTiltControlState);
                        e.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns a numeric action into a direction word and hands the built requests to PTZHelper.
     * Nothing is returned, and results reach the caller only through the listener passed in.
     */
    public void setPTZ(QvDevice device, int ptzAction, boolean once, OnPTZRunningListener listener) {
        String direction;
        // Mapping: 0 is "up", 1 is "down", 2 is "left", 3 is "right". Both 4 and any other value,
        // for example 7 or -1, send "stop".
        switch (ptzAction) {
            case 0:
                direction = "up";
                break;
            case 1:
                direction = "down";
                break;
            case 2:
                direction = "left";
                break;
            case 3:
                direction = "right";
                break;
            case 4:
                direction = "stop";
                break;
            default:
                direction = "stop";
                break;
        }
        // PTZHelper is a single shared instance, so the target device and listener are set on it
        // on every call, before any move request is handed over.
        PTZHelper.getInstance().setDevice(device, listener);
        // With once set, both the move request and a ready-made "stop" request go to moveOnce.
        // Otherwise only the move request goes to setPtz and no stop request is built here, so
        // stopping comes from stopPTZ or a later call with action 4.
        if (once) {
            PTZHelper.getInstance().moveOnce(DeviceRequestHelp.setPTZ(device, direction), DeviceRequestHelp.setPTZ(device, "stop"));
        } else {
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, direction));
        }
    }

    /**
     * Delegates to PTZHelper.stop; no device is passed and no request is built in this method.
     */
    public void stopPTZ() {
        PTZHelper.getInstance().stop();
    }

    /**
     * Sends the Wi-Fi credentials to the device. Success emits 0, and a nonzero device code ends
     * the stream as an error through getComRespFunction.
     */
    public Observable<Integer> setWifiInfo(final QvDevice device, final String ssid, final String password) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Sends the same request as setWifiInfo but skips the error check. The device's code, zero or
     * not, is emitted as an ordinary value, so the caller must inspect it.
     */
    public Observable<Integer> setWifiInfos(final QvDevice device, final String ssid, final String password) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
            }
        }).flatMap(new Function<ComRes, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final ComRes comRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                        // A missing body here throws NullPointerException inside create and
                        // reaches the subscriber as onError; a nonzero code does not.
                        e.onNext(comRes.getBody().getError());
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Reads storage-card state: whether a format is running, per-disk details and overall totals.
     */
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<TfCardInfoResp>>() {
            @Override
            public ObservableSource<TfCardInfoResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device));
            }
        }).flatMap(new Function<TfCardInfoResp, ObservableSource<QvDeviceTfCardInfo>>() {
            @Override
            public ObservableSource<QvDeviceTfCardInfo> apply(final TfCardInfoResp tfCardInfoResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceTfCardInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceTfCardInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code before any field
                        // is read.
                        if (0 != tfCardInfoResp.getBody().getError()) {
                            EmitterUtils.onError(e, tfCardInfoResp.getBody().getError());
                            return;
                        }
                        QvDeviceTfCardInfo tfCardInfo = new QvDeviceTfCardInfo();
                        // Only the exact text "true" counts as formatting; "false", "TRUE" or any
                        // other value count as not formatting.
                        boolean isFormatting = tfCardInfoResp.getBody().getContent().getFormatting().equals("true");
                        // While a format runs, the per-disk list is not built and setInfoList is
                        // never called, so the emitted object keeps whatever list
                        // QvDeviceTfCardInfo starts with.
                        if (!isFormatting) {
                            List<QvDeviceTfCardInfo.Info> infoList = new ArrayList<>();
                            List<TfCardInfoResp.Data> rawDataList = tfCardInfoResp.getBody().getContent()
                                    .getDataList().getDataList();
                            // Each raw disk entry becomes one Info in device order. Existence is
                            // true only for the text "true", and the status text is coded by
                            // getTfCardState as 1 to 5, or -1 for unknown text.
                            for (TfCardInfoResp.Data rawData : rawDataList) {
                                infoList.add(new QvDeviceTfCardInfo.Info(rawData.getExist()
                                        .equals("true"), rawData.getDiskId(),
                                        getTfCardState(rawData.getStatus()), rawData.getTotal(),
                                        rawData.getFree()));
                            }
                            tfCardInfo.setInfoList(infoList);
                        }
                        // Formatting flag and both totals are set in every case, formatting or
                        // not.
                        tfCardInfo.setFormatting(isFormatting);
                        tfCardInfo.setTotalSum(tfCardInfoResp.getBody().getContent()
                                .getTotalSum());
                        tfCardInfo.setFreeSum(tfCardInfoResp.getBody().getContent()
                                .getFreeSum());
                        e.onNext(tfCardInfo);
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Single synchronous poll of card-format state on the calling thread; network failures surface
     * as the IOException from execute. Returns -101 for no body, the device's own error code if
     * nonzero, 100 while formatting, -102 if diskId is absent, 101 if that disk is "normal", and
     * -103 for any other status.
     */
    public int getTfCardFormatProcess(QvDevice device, int diskId) throws IOException {
        TfCardInfoResp infoResp = RetrofitUtil.getDirectDeviceApi(device)
                .getTfCardFormatProcess(DeviceRequestHelp.getTfCardInfo(device)).execute().body();
        // Retrofit returns a null body for a non-successful HTTP response, which is reported as
        // -101.
        if (infoResp == null) {
            return -101;
        }

        // The device's nonzero code is returned unchanged, so callers see it in the same int space
        // as the -101 to -103, 100 and 101 codes of this method.
        if (0 != infoResp.getBody().getError()) {
            return infoResp.getBody().getError();
        }

        // While the device reports formatting "true", the per-disk list is not examined and 100 is
        // returned.
        if (infoResp.getBody().getContent().getFormatting().equals("true")) {
            return 100;
        }
        List<TfCardInfoResp.Data> infoResps = infoResp.getBody().getContent().getDataList().getDataList();
        int index;
        // Linear search for the first entry with the requested disk id; if none matches, index
        // ends equal to the list size.
        for (index = 0; index < infoResps.size(); index++) {
            if (infoResps.get(index).getDiskId() == diskId) {
                break;
            }
        }

        // no disk with the requested id
        if (index >= infoResps.size()) {
            // Example: with disks of ids 1 and 2, asking for 3 leaves index at 2, which equals the
            // size, so -102 is returned.
            return -102;
        }

        // Example: disks [id 1 "normal", id 2 "error"]. diskId 1 finds index 0 and returns 101.
        // diskId 2 finds index 1 and returns -103.
        return infoResp.getBody().getContent().getDataList().getDataList().get(index).getStatus()
                .equals("normal") ? 101 : -103;
    }

    /**
     * Starts formatting one card. Emits 1 when the response says formatting is "true" and 0 for
     * any other text; a nonzero device code ends the stream with that code.
     */
    public Observable<Integer> setDeviceTfCardFormat(final QvDevice device, final int diskId) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<SetTfCardFormatResp>>() {
            @Override
            public ObservableSource<SetTfCardFormatResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(device, diskId));
            }
        }).flatMap(new Function<SetTfCardFormatResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final SetTfCardFormatResp setTfCardFormatResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        if (0 != setTfCardFormatResp.getBody().getError()) {
                            EmitterUtils.onError(e, setTfCardFormatResp.getBody().getError());
                            return;
                        }
                        // The format request's own response is read, so 0 can mean the device did
                        // not report a running format yet; getTfCardFormatProcess polls
                        // afterwards.
                        boolean isFormatting = setTfCardFormatResp.getBody().getContent().getFormatting().equals("true");
                        e.onNext(isFormatting ? 1 : 0);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Flattens the device's nested capability tree into QvDeviceAbilityInfo. Every flag string
     * passes through getValue, so an absent flag becomes -1 and "1" becomes 1. The nested sections
     * (mask, snap, talk, alarm link, time, rtsp, record, alarm) are dereferenced without null
     * checks. A missing section throws inside create and arrives as onError.
     */
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
            @Override
            public ObservableSource<SystemAbilityInfoResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
            }
        }).flatMap(new Function<SystemAbilityInfoResp, ObservableSource<QvDeviceAbilityInfo>>() {
            @Override
            public ObservableSource<QvDeviceAbilityInfo> apply(final SystemAbilityInfoResp systemAbilityInfoResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceAbilityInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceAbilityInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code before any section
                        // is read.
                        if (0 != systemAbilityInfoResp.getBody().getError()) {
                            EmitterUtils.onError(e, systemAbilityInfoResp.getBody().getError());
                            return;
                        }
                        QvDeviceAbilityInfo abilityInfo = new QvDeviceAbilityInfo();
                        // The optional-feature mask holds one string flag per feature; each is
                        // copied into the Optional object below.
                        SystemAbilityInfoResp.Mask mask = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getOptional().getMask();
                        QvDeviceAbilityInfo.Optional optional = new QvDeviceAbilityInfo.Optional();
                        optional.setWifi(getValue(mask.getAbilityWifi()));
                        optional.setNtp(getValue(mask.getAbilityNtp()));
                        optional.setCloud(getValue(mask.getAbilityCloud()));
                        optional.setRtsp(getValue(mask.getAbilityRtsp()));
                        optional.setCloudStorage(getValue(mask.getAbilityCloudStorage()));
                        optional.setSnap(getValue(mask.getAbilitySnap()));
                        optional.setHttps(getValue(mask.getAbilityHttps()));
                        optional.setPtz(getValue(mask.getAbilityPtz()));
                        optional.setAbnormal(getValue(mask.getAbilityAbnormal()));
                        optional.setCloud(getValue(mask.getAbilityCloud()));
                        optional.setPtzPreset(getValue(mask.getAbilityPtzPreset()));
                        // Snapshot capability keeps only the trigger flag from the type mask.
                        QvDeviceAbilityInfo.Snap snap = new QvDeviceAbilityInfo.Snap();
                        SystemAbilityInfoResp.Snap rawSnap = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getSnap();
                        snap.setTrigger(getValue(rawSnap.getTypeMask().getTrigger()));
                        // Talk-in and talk-out each carry an overall flag plus per-codec flags
                        // (G.711 A-law, 16-bit 8 kHz PCM, G.711 u-law), all read from the same raw
                        // talk section.
                        QvDeviceAbilityInfo.TalkIn talkIn = new QvDeviceAbilityInfo.TalkIn();
                        QvDeviceAbilityInfo.TalkOut talkOut = new QvDeviceAbilityInfo.TalkOut();
                        SystemAbilityInfoResp.Talk rawTalk = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getTalk();
                        talkIn.setTalkIn(getValue(rawTalk.getTalkIn()));
                        talkIn.setG711a(getValue(rawTalk.getTalkInMask().getG711a()));
                        talkIn.setPcm8k16b(getValue(rawTalk.getTalkInMask().getPcm8k16b()));
                        talkIn.setG711u(getValue(rawTalk.getTalkInMask().getG711u()));
                        talkOut.setTalkOut(getValue(rawTalk.getTalkOut()));
                        talkOut.setG711a(getValue(rawTalk.getTalkOutMask().getG711a()));
                        talkOut.setPcm8k16b(getValue(rawTalk.getTalkOutMask().getPcm8k16b()));
                        talkOut.setG711u(getValue(rawTalk.getTalkOutMask().getG711u()));
                        // Alarm-link capability keeps only the snapshot action flag.
                        QvDeviceAbilityInfo.AlarmLink alarmLink = new QvDeviceAbilityInfo.AlarmLink();
                        SystemAbilityInfoResp.AlarmLink rawAlarmLink = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getAlarmLink();
                        alarmLink.setActionMaskSnap(getValue(rawAlarmLink.getActionMask().getSnap()));
                        // Time capability keeps only the NTP adjustment flag.
                        QvDeviceAbilityInfo.Time time = new QvDeviceAbilityInfo.Time();
                        SystemAbilityInfoResp.Time rawTime = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getTime();
                        time.setSupTimeAdjustNtp(getValue(rawTime.getSupTimeAdjust().getNtp()));
                        QvDeviceAbilityInfo.Rtsp rtsp = new QvDeviceAbilityInfo.Rtsp();
                        SystemAbilityInfoResp.Rtsp rawRtsp = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getRtsp();
                        rtsp.setPreview(getValue(rawRtsp.getPreview()));
                        // Record capability combines card-recording support with two sub-objects
                        // for motion detection: event group and event video type. The sub-objects
                        // must be filled before being attached below.
                        QvDeviceAbilityInfo.Record record = new QvDeviceAbilityInfo.Record();
                        SystemAbilityInfoResp.Record rawRecord = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getRecord();
                        QvDeviceAbilityInfo.EventGroup eventGroup = new QvDeviceAbilityInfo.EventGroup();
                        QvDeviceAbilityInfo.EventVideoType eventVideoType = new QvDeviceAbilityInfo.EventVideoType();
                        eventGroup.setMotionDetection(getValue(rawRecord.getEventGroup().getMotionDetection()));
                        eventVideoType.setMotionDetection(getValue(rawRecord.getEventVideoType().getMotionDetection()));
                        record.setSupportCardRecord(getValue(rawRecord.getSupportCardRecord()));
                        record.setEventGroup(eventGroup);
                        record.setEventVideoType(eventVideoType);
                        // Alarm capability keeps only the motion-detection flag.
                        QvDeviceAbilityInfo.Alarm alarm = new QvDeviceAbilityInfo.Alarm();
                        SystemAbilityInfoResp.Alarm rawAlarm = systemAbilityInfoResp.getBody().getContent()
                                .getSystem().getAbility().getAlarm();
                        alarm.setMotionDetection(getValue(rawAlarm.getAlarmAbility().getMotionDetection()));

                        // All nine sections are attached at the end, so the emitted object is
                        // complete or not emitted at all.
                        abilityInfo.setOptional(optional);
                        abilityInfo.setSnap(snap);
                        abilityInfo.setTalkIn(talkIn);
                        abilityInfo.setTalkOut(talkOut);
                        abilityInfo.setAlarmLink(alarmLink);
                        abilityInfo.setTime(time);
                        abilityInfo.setRtsp(rtsp);
                        abilityInfo.setRecord(record);
                        abilityInfo.setAlarm(alarm);

                        e.onNext(abilityInfo);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Fetches alarm recordings in a single request, without paging or an error-code check. The
     * list in the response body is converted directly, so a nonzero error with an absent list ends
     * as a NullPointerException error. The request runs on the io scheduler, and unlike
     * getRecordMessage the result is not moved to the main thread.
     */
    public Observable<QvSearchMedia> getRecordAlarmMessage(final QvDevice device, final QvSearchParam param) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<RecordMessageRes>>() {
            @Override
            public ObservableSource<RecordMessageRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getRecordAlarmInfo(DeviceRequestHelp.getRecordAlarm(device, param));
            }
        }).map(new Function<RecordMessageRes, QvSearchMedia>() {
            @Override
            public QvSearchMedia apply(RecordMessageRes recordMsgResp) throws Exception {
                return generateQvSearchMedia(device, recordMsgResp.getBody().getContent().getRecord().getList());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads basic device information (MAC, firmware version, release date, model) and emits it as
     * one QvDeviceInfo.
     */
    public Observable<QvDeviceInfo> getDeviceInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceInfoResp>>() {
            @Override
            public ObservableSource<DeviceInfoResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device));
            }
        }).flatMap(new Function<DeviceInfoResp, ObservableSource<QvDeviceInfo>>() {
            @Override
            public ObservableSource<QvDeviceInfo> apply(final DeviceInfoResp deviceInfoResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code before the info
                        // section is read.
                        if (0 != deviceInfoResp.getBody().getError()) {
                            EmitterUtils.onError(e, deviceInfoResp.getBody().getError());
                            return;
                        }
                        DeviceInfoResp.Info info = deviceInfoResp.getBody().getContent().getInfo();
                        QvDeviceInfo result = new QvDeviceInfo(info.getMac(), info.getVersion(), info.getReleaseDate(), info.getModel());
                        e.onNext(result);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reads the upgrade state, its version and time, and emits them as one
     * QvDeviceUpgradeStatusInfo.
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeStatusResp>>() {
            @Override
            public ObservableSource<DeviceUpgradeStatusResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device));
            }
        }).flatMap(new Function<DeviceUpgradeStatusResp, ObservableSource<QvDeviceUpgradeStatusInfo>>() {
            @Override
            public ObservableSource<QvDeviceUpgradeStatusInfo> apply(final DeviceUpgradeStatusResp deviceUpgradeStatusResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceUpgradeStatusInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceUpgradeStatusInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code.
                        if (0 != deviceUpgradeStatusResp.getBody().getError()) {
                            EmitterUtils.onError(e, deviceUpgradeStatusResp.getBody().getError());
                            return;
                        }
                        DeviceUpgradeStatusResp.Content content = deviceUpgradeStatusResp.getBody().getContent();
                        QvDeviceUpgradeStatusInfo info = new QvDeviceUpgradeStatusInfo(content.getState(), content.getVersion(), content.getTime());
                        e.onNext(info);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Asks the device for the newest firmware version and its time, emitted as
     * QvDeviceLatestVersionInfo.
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeVersionResp>>() {
            @Override
            public ObservableSource<DeviceUpgradeVersionResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device));
            }
        }).flatMap(new Function<DeviceUpgradeVersionResp, ObservableSource<QvDeviceLatestVersionInfo>>() {
            @Override
            public ObservableSource<QvDeviceLatestVersionInfo> apply(final DeviceUpgradeVersionResp deviceUpgradeVersionResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceLatestVersionInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceLatestVersionInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code.
                        if (0 != deviceUpgradeVersionResp.getBody().getError()) {
                            EmitterUtils.onError(e, deviceUpgradeVersionResp.getBody().getError());
                            return;
                        }
                        QvDeviceLatestVersionInfo info = new QvDeviceLatestVersionInfo(deviceUpgradeVersionResp.getBody().getContent().getVersion(),
                                deviceUpgradeVersionResp.getBody().getContent().getTime());
                        e.onNext(info);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Asynchronous read of upgrade progress; emits the device's process value as given, with no
     * range check.
     */
    public Observable<Integer> getDeviceUpgradeProcess(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeProcessResp>>() {
            @Override
            public ObservableSource<DeviceUpgradeProcessResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device));
            }
        }).flatMap(new Function<DeviceUpgradeProcessResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final DeviceUpgradeProcessResp processResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // A nonzero device error ends the stream with that code instead of
                        // emitting a progress value.
                        if (0 != processResp.getBody().getError()) {
                            EmitterUtils.onError(e, processResp.getBody().getError());
                            return;
                        }
                        e.onNext(processResp.getBody().getContent().getProcess());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Synchronous poll of upgrade progress through the direct API on the calling thread, for use
     * in polling loops. Returns -101 for no body, -100 for any nonzero device error, and otherwise
     * the device's progress value.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        DeviceUpgradeProcessResp infoResp = RetrofitUtil.getDirectDeviceApi(device)
                .getDeviceUpgradeDirectProcess(DeviceRequestHelp.getDeviceUpgradeProcess
                        (device)).execute().body();
        if (infoResp == null) {
            return -101;
        }

        // Unlike getTfCardFormatProcess, the device's own code is not passed through: every
        // nonzero error collapses to -100.
        if (0 != infoResp.getBody().getError()) {
            return -100;
        }

        return infoResp.getBody().getContent().getProcess();
    }

    /**
     * Tells the device to start a firmware upgrade. Success emits 0; progress is then read with
     * getDeviceUpgradeProcess or getDeviceUpgradeDirectProcess.
     */
    public Observable<Integer> setDeviceUpgrade(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(device));
            }
        }).flatMap(getComRespFunction());
    }
    /**
     * Reads motion-detection settings for the channel in the response: enabled flag, channel id,
     * sensitivity and range.
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetMotionDetectionResp>>() {
            @Override
            public ObservableSource<GetMotionDetectionResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getMotionDetectionState(DeviceRequestHelp.getMotionDetection(device));
            }
        }).flatMap(new Function<GetMotionDetectionResp, ObservableSource<QvDeviceMotionDetectionInfo>>() {
            @Override
            public ObservableSource<QvDeviceMotionDetectionInfo> apply(final GetMotionDetectionResp getMotionDetectionResp)
                    throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceMotionDetectionInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceMotionDetectionInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code.
                        if (0 != getMotionDetectionResp.getBody().getError()) {
                            EmitterUtils.onError(e, getMotionDetectionResp.getBody().getError());
                            return;
                        }
                        GetMotionDetectionResp.Channel channel = getMotionDetectionResp.getBody().getContent().getChannel();
                        QvDeviceMotionDetectionInfo info = new QvDeviceMotionDetectionInfo();
                        // Enabled is true only for the exact text "true". The channel id is copied
                        // back so the caller can pass it to setMotionDetectionState.
                        info.setEnabled(channel.getMotionDetection().getEnabled().equals("true"));
                        info.setId(channel.getId());
                        info.setSensitivity(channel.getMotionDetection().getSensitivity());
                        info.setRange(channel.getMotionDetection().getRange());
                        e.onNext(info);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Switches motion detection on or off for one channel id, usually the id read by
     * getMotionDetectionState. Success emits 0.
     */
    public Observable<Integer> setMotionDetectionState(final QvDevice device, final int id, final boolean enabled) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setMotionDetectionState(DeviceRequestHelp.setMotionDetection(device, id, enabled));
            }
        }).flatMap(getComRespFunction());
    }
    /**
     * Sends the summer-time setting as an int; its wording for the device is built by
     * DeviceRequestHelp.setSummerTime. Success emits 0.
     */
    public Observable<Integer> setSummerTimeState(final QvDevice device, final int timeState) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, timeState));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Sets the sensitivity; the enabled flag is sent in the same request, so the caller passes the
     * current flag to keep it unchanged.
     */
    public Observable<Integer> setMotionDetectionSensitivity(final QvDevice device, final int id, final boolean enabled, final int sensitivity) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(device, id, enabled, sensitivity));
            }
        }).flatMap(getComRespFunction());
    }


    /**
     * Reads the time zone and device time and emits them as one comma-joined string.
     */
    public Observable<String> getTimeZone(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetTimeZoneResp>>() {
            @Override
            public ObservableSource<GetTimeZoneResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getTimeZone(DeviceRequestHelp.getTimeZone(device));
            }
        }).flatMap(new Function<GetTimeZoneResp, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final GetTimeZoneResp rawRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // A nonzero device error ends the stream with that code.
                        if (0 != rawRes.getBody().getError()) {
                            EmitterUtils.onError(e, rawRes.getBody().getError());
                            return;
                        }
                        GetTimeZoneResp.Time time = rawRes.getBody().getContent().getTime();
                        // Example: zone "GMT+08" and datetime text D give "GMT+08,D". A null part
                        // is rendered as "null" by string concatenation, and a caller splitting on
                        // the first comma recovers the zone.
                        e.onNext(time.getTimeZone() + "," + time.getDatetime());
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends zone and datetime text as given; any formatting is the caller's or DeviceRequestHelp's
     * job. Success emits 0.
     */
    public Observable<Integer> setTimeZone(final QvDevice device, final String timeZone, final String datetime) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setTimeZone(DeviceRequestHelp.setTimeZone(device, timeZone, datetime));
            }
        }).flatMap(getComRespFunction());
    }

    //修改设备外部认证码
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String oldAuthCode, String newAuthCode, String repeatedAuthCode) {
        // Changes the device's outer auth code using the old code, the new code and its
        // repetition. Success emits 0; a nonzero device error ends the stream with that code.
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ModifyDevOuterAuthCodeResp>>() {
            @Override
            public ObservableSource<ModifyDevOuterAuthCodeResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, oldAuthCode, newAuthCode, repeatedAuthCode));
            }
        }).flatMap(new Function<ModifyDevOuterAuthCodeResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final ModifyDevOuterAuthCodeResp res) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                        // Same pattern as getComRespFunction, but on the response type specific to
                        // this call.
                        int error = res.getBody().getError();
                        if (error != 0) {
                            EmitterUtils.onError(e, error);
                            return;
                        }

                        e.onNext(error);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Overload whose request also carries isPasswordencode. On success it emits a new QvDevice
     * holding only the data-encode key from the response, and the caller must copy that key into
     * its own device object.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String oldAuthCode, String newAuthCode, String repeatedAuthCode, boolean isPasswordencode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ModifyDevOuterAuthCodeResp>>() {
            @Override
            public ObservableSource<ModifyDevOuterAuthCodeResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, oldAuthCode, newAuthCode, repeatedAuthCode, isPasswordencode));
            }
        }).flatMap(new Function<ModifyDevOuterAuthCodeResp, ObservableSource<QvDevice>>() {
            @Override
            public ObservableSource<QvDevice> apply(@NonNull final ModifyDevOuterAuthCodeResp res) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvDevice> e) throws Exception {
                        ModifyDevOuterAuthCodeResp.Body body = res.getBody();
                        int error = body.getError();
                        // A nonzero device error ends the stream with that code, and no key is
                        // produced.
                        if (error != 0) {
                            EmitterUtils.onError(e, error);
                            return;
                        }
                        // A fresh QvDevice is used, so the device passed in is not modified here.
                        QvDevice newDev = new QvDevice();
                        newDev.setDataEncodeKey(body.getContent().getKey());
                        e.onNext(newDev);
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Reads most device settings in one request and fills one QvDeviceAllInfo. Each optional
     * section is checked for null first and either given a default or left unset. The sections are
     * mirror/rotation, video switch, storage card, device info, time zone, summer time, motion
     * detection with recording schedule, upgrade state, latest version and data key.
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceAllInfoResp>>() {
            @Override
            public ObservableSource<DeviceAllInfoResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getAllInfo(DeviceRequestHelp.getDeviceAllInfo(device));
            }
        }).flatMap(new Function<DeviceAllInfoResp, ObservableSource<QvDeviceAllInfo>>() {
            @Override
            public ObservableSource<QvDeviceAllInfo> apply(final DeviceAllInfoResp allInfoRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceAllInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceAllInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code before any section
                        // is read.
                        if (0 != allInfoRes.getBody().getError()) {
                            EmitterUtils.onError(e, allInfoRes.getBody().getError());
                            return;
                        }
                        QvDeviceAllInfo deviceAllInfo = new QvDeviceAllInfo();
                        DeviceAllInfoResp.Content content = allInfoRes.getBody().getContent();
                        // A missing mirror becomes "" because switching on a null String throws
                        // NullPointerException. "" then falls to the default case and gives 0.
                        deviceAllInfo.setScreenFilpState(getScreenFlipState(content.getMirror() == null ? ""
                                : content.getMirror().getValue()));
                        // A missing rotation becomes "", which matches none of "r90", "r180" or
                        // "r270" and gives angle 0.
                        String angle = content.getRotate() == null ? "" : content.getRotate().getValue();
                        if (angle.equals("r90")) {
                            deviceAllInfo.setScreenFilpAngle(90);
                        } else if (angle.equals("r180")) {
                            deviceAllInfo.setScreenFilpAngle(180);
                        } else if (angle.equals("r270")) {
                            deviceAllInfo.setScreenFilpAngle(270);
                        } else {
                            deviceAllInfo.setScreenFilpAngle(0);
                        }
                        // A missing switch section becomes "", which getVideoSwitchState maps to
                        // 0.
                        deviceAllInfo.setVideoSwitchState(getVideoSwitchState(content.getVionoff() == null ? ""
                                : content.getVionoff().getValue()));
                        // Without a card section, the formatting flag, disk list and totals are
                        // all left at QvDeviceAllInfo's starting values.
                        if (content.getTfCard() != null) {
                            boolean isFormatting = content.getTfCard().getFormatting().equals("true");
                            deviceAllInfo.setFormatting(isFormatting);
                            // While formatting, the per-disk list is not built, the same as in
                            // getTfCardInfo; totals are still set.
                            if (!isFormatting) {
                                List<QvDeviceAllInfo.Info> infoList = new ArrayList<>();
                                List<DeviceAllInfoResp.Data> rawDataList = content.getTfCard().getDataList().getDataList();
                                for (DeviceAllInfoResp.Data rawData : rawDataList) {
                                    infoList.add(new QvDeviceAllInfo.Info(rawData.getExist()
                                            .equals("true"), rawData.getDiskId(),
                                            getTfCardState(rawData.getStatus()), rawData.getTotal(),
                                            rawData.getFree()));
                                }
                                deviceAllInfo.setTfCardInfoList(infoList);
                            }
                            deviceAllInfo.setTotalSum(content.getTfCard().getTotalSum());
                            deviceAllInfo.setFreeSum(content.getTfCard().getFreeSum());
                        }

                        // Without an info section, MAC, version, release date, model and frame
                        // rate stay unset.
                        if (content.getInfo() != null) {
                            deviceAllInfo.setMac(content.getInfo().getMac());
                            deviceAllInfo.setVersion(content.getInfo().getVersion());
                            deviceAllInfo.setReleaseDate(content.getInfo().getReleaseDate());
                            deviceAllInfo.setModel(content.getInfo().getModel());
                            deviceAllInfo.setFps(content.getInfo().getFps());
                        }
                        // A missing time zone or summer-time section is stored as "".
                        deviceAllInfo.setTimeZone(content.getTime() == null ? "" : content.getTime().getTimeZone());
                        deviceAllInfo.setSummerTime(content.getSummertime() == null ? "" : content.getSummertime().getValue());
                        if (content.getChannel() != null) {
                            deviceAllInfo.setChannelId(content.getChannel().getId());
                            DeviceAllInfoResp.MotionDetection motionDetection = content.getChannel().getMotionDetection();
                            deviceAllInfo.setMotionDetectionEnabled(motionDetection.getEnabled().equals("true"));
                            deviceAllInfo.setMotionDetectionSensitivity(motionDetection.getSensitivity());
                            deviceAllInfo.setMotionDetectionRange(motionDetection.getRange());
                            DeviceAllInfoResp.RecordConfig recordConfig = content.getChannel().getRecordconfig();
                            // The record control decides the program mode. "manual" gives 0,
                            // "schedule" builds the weekly list, and any other text gives 0.
                            // Without a record config the mode and list stay unset.
                            if (recordConfig != null) {
                                String recordControl = recordConfig.getRecordcontrol();
                                if (recordControl.equals("manual")) {
                                    deviceAllInfo.setVideoProgram(0);
                                } else if (recordControl.equals("schedule")) {
                                    DeviceAllInfoResp.Schedule schedule = content.getChannel().getRecordconfig().getSchedule();
                                    DeviceAllInfoResp.Monday monday = schedule.getMonday();
                                    DeviceAllInfoResp.Tuesday tuesday = schedule.getTuesday();
                                    DeviceAllInfoResp.Wednesday wednesday = schedule.getWednesday();
                                    DeviceAllInfoResp.Thursday thursday = schedule.getThursday();
                                    DeviceAllInfoResp.Friday friday = schedule.getFriday();
                                    DeviceAllInfoResp.Saturday saturday = schedule.getSaturday();
                                    DeviceAllInfoResp.Sunday sunday = schedule.getSunday();
                                    // The list always gets seven entries, Monday to Sunday at
                                    // indices 0 to 6, with day numbers 1 to 7. A missing day is
                                    // stored as null so each index still names its weekday.
                                    List<QvDeviceVideoProgramInfo> list = new ArrayList<>();
                                    if (monday != null) {
                                        // setVideoProgramTime also overwrites the overall program
                                        // mode each time it runs. The mode left behind comes from
                                        // the last non-null day in Monday-to-Sunday order.
                                        // Example: Monday "standard" and Sunday "md,alarm" leave
                                        // 1.
                                        list.add(setVideoProgramTime(deviceAllInfo, monday.getTime(), 1));
                                    } else {
                                        list.add(null);
                                    }
                                    if (tuesday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, tuesday.getTime(), 2));
                                    } else {
                                        list.add(null);
                                    }
                                    if (wednesday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, wednesday.getTime(), 3));
                                    } else {
                                        list.add(null);
                                    }
                                    if (thursday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, thursday.getTime(), 4));
                                    } else {
                                        list.add(null);
                                    }
                                    if (friday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, friday.getTime(), 5));
                                    } else {
                                        list.add(null);
                                    }
                                    if (saturday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, saturday.getTime(), 6));
                                    } else {
                                        list.add(null);
                                    }
                                    if (sunday != null) {
                                        list.add(setVideoProgramTime(deviceAllInfo, sunday.getTime(), 7));
                                    } else {
                                        list.add(null);
                                    }
                                    deviceAllInfo.setVideoProgramInfos(list);
                                } else {
                                    deviceAllInfo.setVideoProgram(0);
                                }
                            }
                        }


                        // Upgrade state and data key are copied as given, including null. Missing
                        // latest version or release time become "".
                        deviceAllInfo.setUpgradeStatus(content.getUpgradeStatus());
                        deviceAllInfo.setLatestVersion(content.getLatestVersion() != null ?
                                content.getLatestVersion() : "");


                        deviceAllInfo.setLatestReleaseDate(content.getLatestReleaseTime() != null ?
                                content.getLatestReleaseTime() : "");
                        deviceAllInfo.setDataEncodeKey(content.getKey());
                        deviceAllInfo.setDevAbility(content.getDevability());
                        e.onNext(deviceAllInfo);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Builds one day's program entry and, as a side effect, writes the program mode into
     * deviceAllInfo. "standard" gives 2, "md,alarm" gives 1, and anything else gives 0. The
     * returned entry gets day and times only, and its type is not set here.
     */
    private QvDeviceVideoProgramInfo setVideoProgramTime(QvDeviceAllInfo deviceAllInfo,
                                                         DeviceAllInfoResp.VideoTime time, int day) {
        String type = time.getType();
        if (type.equals("standard")) {
            deviceAllInfo.setVideoProgram(2);
        } else if (type.equals("md,alarm")) {
            deviceAllInfo.setVideoProgram(1);
        } else {
            deviceAllInfo.setVideoProgram(0);
        }
        QvDeviceVideoProgramInfo programInfo = new QvDeviceVideoProgramInfo();
        programInfo.setDay(day);
        programInfo.setStartTime(time.getStart());
        programInfo.setEndTime(time.getEnd());
        return programInfo;
    }


    /**
     * Sends a weekly recording program exactly as the caller built it. Success emits 0.
     */
    public Observable<Integer> setVideoProgram(final QvDevice device, final VideoProgramContent content) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, content));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Reads the weekly recording program. The body's error code is never checked: parsing goes
     * ahead whenever the nested path body, content, channel, record config and schedule exists.
     * The first missing level ends the stream with onError(-1).
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<VideoProgramResp>>() {
            @Override
            public ObservableSource<VideoProgramResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getVideoProgram(DeviceRequestHelp.getDeviceVideoProgram(device));
            }
        }).flatMap(new Function<VideoProgramResp, ObservableSource<List<QvDeviceVideoProgramInfo>>>() {
            @Override
            public ObservableSource<List<QvDeviceVideoProgramInfo>> apply(@NonNull final VideoProgramResp videoProgramResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<QvDeviceVideoProgramInfo>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<QvDeviceVideoProgramInfo>> e) throws Exception {
                        VideoProgramResp.Body body = videoProgramResp.getBody();
                        if (body == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        VideoProgramResp.Content content = body.getContent();
                        if (content == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        VideoProgramResp.Channel channel = content.getChannel();
                        if (channel == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        VideoProgramResp.Recordconfig config = channel.getRecordconfig();
                        if (config == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        VideoProgramResp.Schedule schedule = config.getSchedule();
                        if (schedule == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        // Seven entries are emitted, Monday first at index 0 with day 1, through
                        // Sunday at index 6 with day 7. A missing day is a null entry so positions
                        // keep their meaning.
                        List<QvDeviceVideoProgramInfo> programInfos = new ArrayList<>();
                        VideoProgramResp.Monday monday = schedule.getMonday();
                        VideoProgramResp.Tuesday tuesday = schedule.getTuesday();
                        VideoProgramResp.Wednesday wednesday = schedule.getWednesday();
                        VideoProgramResp.Thursday thursday = schedule.getThursday();
                        VideoProgramResp.Friday friday = schedule.getFriday();
                        VideoProgramResp.Saturday saturday = schedule.getSaturday();
                        VideoProgramResp.Sunday sunday = schedule.getSunday();
                        if (monday != null) {
                            VideoProgramResp.VideoTime videoTime = monday.getTime();
                            // Each present day is converted by getVideoProgramInfo, which also
                            // sets the entry's type code.
                            programInfos.add(getVideoProgramInfo(videoTime, 1));
                        } else {
                            programInfos.add(null);
                        }
                        if (tuesday != null) {
                            VideoProgramResp.VideoTime videoTime = tuesday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 2));
                        } else {
                            programInfos.add(null);
                        }
                        if (wednesday != null) {
                            VideoProgramResp.VideoTime videoTime = wednesday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 3));
                        } else {
                            programInfos.add(null);
                        }
                        if (thursday != null) {
                            VideoProgramResp.VideoTime videoTime = thursday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 4));
                        } else {
                            programInfos.add(null);
                        }
                        if (friday != null) {
                            VideoProgramResp.VideoTime videoTime = friday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 5));
                        } else {
                            programInfos.add(null);
                        }
                        if (saturday != null) {
                            VideoProgramResp.VideoTime videoTime = saturday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 6));
                        } else {
                            programInfos.add(null);
                        }
                        if (sunday != null) {
                            VideoProgramResp.VideoTime videoTime = sunday.getTime();
                            programInfos.add(getVideoProgramInfo(videoTime, 7));
                        } else {
                            programInfos.add(null);
                        }
                        e.onNext(programInfos);
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Sends a lock-open request for the given lock id and password. Success emits 0.
     */
    public Observable<Integer> openLock(QvDevice device, int lockId, String password) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.openLock(DeviceRequestHelp.openLock(device, lockId, password));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Sets frame rates for channel and stream pairs. The list is converted inside apply, so
     * fpsInfo is read when the stream is subscribed, not when setFps is called.
     */
    public Observable<Integer> setFps(final QvDevice device, final QvDeviceFpsInfo fpsInfo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                // Each QvDeviceFpsInfo.Channel becomes a SetFpsContent.Channel with the same id,
                // stream and fps, in list order.
                ArrayList<SetFpsContent.Channel> channels = new ArrayList<>();
                for (QvDeviceFpsInfo.Channel channel : fpsInfo.getChannelList()) {
                    channels.add(new SetFpsContent.Channel(channel.getId(), channel.getStream(), channel.getFps()));
                }
                return deviceApi.setFps(DeviceRequestHelp.setFps(device, channels));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Reads frame rates. -1 for channelId or stream means every channel or every stream. The
     * response is read from list positions, and the requested ids are used only as labels.
     */
    public Observable<QvDeviceFpsInfo> getFps(final QvDevice device, final int channelId, final int stream) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceFpsResp>>() {
            @Override
            public ObservableSource<DeviceFpsResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getFps(DeviceRequestHelp.getFps(device, channelId, stream));
            }
        }).flatMap(new Function<DeviceFpsResp, ObservableSource<QvDeviceFpsInfo>>() {
            @Override
            public ObservableSource<QvDeviceFpsInfo> apply(@NonNull final DeviceFpsResp res) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceFpsInfo>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvDeviceFpsInfo> e) throws Exception {
                        // A nonzero device error ends the stream with that code.
                        if (0 != res.getBody().getError()) {
                            EmitterUtils.onError(e, res.getBody().getError());
                            return;
                        }
                        QvDeviceFpsInfo fpsInfo = new QvDeviceFpsInfo();
                        List<QvDeviceFpsInfo.Channel> fpsChannel = new ArrayList<>();
                        List<DeviceFpsResp.Channel> resChannels = res.getBody().getContent().getChannels();
                        // Both selectors -1: every stream of every channel is listed, numbered by
                        // position. Example: fps arrays [25,15] and [20] give (0,0,25), (0,1,15)
                        // and (1,0,20).
                        if (channelId == -1 && stream == -1) {
                            for (int i = 0; i < resChannels.size(); i++) {
                                for (int j = 0; j < resChannels.get(i).getFps().length; j++) {
                                    fpsChannel.add(new QvDeviceFpsInfo.Channel(i, j, resChannels.get(i).getFps()[j]));
                                }
                            }
                        } else if (channelId != -1 && stream == -1) {
                            // One channel and all streams: only the first response channel is
                            // read, and its streams are labeled with the requested channel id.
                            // Example: channelId 3 with [25,15] gives (3,0,25) and (3,1,15).
                            for (int i = 0; i < resChannels.get(0).getFps().length; i++) {
                                fpsChannel.add(new QvDeviceFpsInfo.Channel(channelId, i, resChannels.get(0).getFps()[i]));
                            }
                        } else {
                            // One stream on every channel: the first value of each channel's array
                            // is used and labeled with the requested stream. Example: stream 1
                            // with [[15],[10]] gives (0,1,15) and (1,1,10).
                            if (channelId == -1) {
                                for (int i = 0; i < resChannels.size(); i++) {
                                    fpsChannel.add(new QvDeviceFpsInfo.Channel(i, stream, resChannels.get(i).getFps()[0]));
                                }
                            } else {
                                // Both given: a single entry is taken from the first value of the
                                // first channel.
                                fpsChannel.add(new QvDeviceFpsInfo.Channel(channelId, stream, resChannels.get(0).getFps()[0]));
                            }
                        }
                        fpsInfo.setChannelList(fpsChannel);
                        e.onNext(fpsInfo);
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Fetches the device QR-code text. This stream never errors on a device error code: a nonzero
     * code or an absent code both emit "", so callers test for an empty string.
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceQrCodeResp>>() {
            @Override
            public ObservableSource<DeviceQrCodeResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getQrCode(DeviceRequestHelp.getDeviceQrCode(device));
            }
        }).map(new Function<DeviceQrCodeResp, String>() {
            @Override
            public String apply(DeviceQrCodeResp res) throws Exception {
                // The content is read only when the error is 0, so a failing response without
                // content does not throw here.
                String qrCode = res.getBody().getError() == 0 ? res.getBody().getContent().getQrCode() : "";
                return qrCode == null ? "" : qrCode;
            }
        });
    }


    /**
     * Fetches the device's data-encode key. It is emitted in a new QvDevice that holds nothing
     * else, and the caller must copy it into its own device.
     */
    public Observable<QvDevice> getDeviceSecret(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetDeviceSecretResp>>() {
            @Override
            public ObservableSource<GetDeviceSecretResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device));
            }
        }).flatMap(new Function<GetDeviceSecretResp, ObservableSource<QvDevice>>() {
            @Override
            public ObservableSource<QvDevice> apply(@NonNull final GetDeviceSecretResp res) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvDevice> e) throws Exception {
                        GetDeviceSecretResp.Body body = res.getBody();
                        int error = body.getError();
                        // A nonzero device error ends the stream with that code and no device is
                        // emitted.
                        if (error != 0) {
                            EmitterUtils.onError(e, error);
                            return;
                        }
                        GetDeviceSecretResp.Content content = body.getContent();
                        QvDevice newDev = new QvDevice();
                        newDev.setDataEncodeKey(content.getKey());
                        e.onNext(newDev);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 获取设备的移动侦测时间计划
     *
     * @param device
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        // The body's error code is never checked: parsing goes ahead whenever the path body,
        // content, channel, motion detection and schedule exists. The first missing level ends the
        // stream with onError(-1).
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetAlarmProgramResp>>() {
            @Override
            public ObservableSource<GetAlarmProgramResp> apply(@NonNull DeviceApi api) throws Exception {
                return api.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device));
            }
        }).flatMap(new Function<GetAlarmProgramResp, ObservableSource<List<QvDeviceAlarmProgramInfo>>>() {
            @Override
            public ObservableSource<List<QvDeviceAlarmProgramInfo>> apply(@NonNull final GetAlarmProgramResp getAlarmProgramResp)
                    throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<QvDeviceAlarmProgramInfo>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<QvDeviceAlarmProgramInfo>> e) throws Exception {
                        GetAlarmProgramResp.Body body = getAlarmProgramResp.getBody();
                        if (body == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        GetAlarmProgramResp.Content content = body.getContent();
                        if (content == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        GetAlarmProgramResp.Channel channel = content.getChannel();
                        if (channel == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
                        if (motiondetection == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                        if (schedule == null) {
                            EmitterUtils.onError(e, -1);
                            return;
                        }
                        // Seven entries are emitted, Sunday first. The day number equals the list
                        // index: Sunday 0, Monday 1, through Saturday 6. This differs from
                        // getVideoProgram's Monday-first 1 to 7 numbering. A missing day is a null
                        // entry.
                        List<QvDeviceAlarmProgramInfo> programInfos = new ArrayList<>();
                        GetAlarmProgramResp.Monday monday = schedule.getMonday();
                        GetAlarmProgramResp.Tuesday tuesday = schedule.getTuesday();
                        GetAlarmProgramResp.Wednesday wednesday = schedule.getWednesday();
                        GetAlarmProgramResp.Thursday thursday = schedule.getThursday();
                        GetAlarmProgramResp.Friday friday = schedule.getFriday();
                        GetAlarmProgramResp.Saturday saturday = schedule.getSaturday();
                        GetAlarmProgramResp.Sunday sunday = schedule.getSunday();
                        if (sunday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = sunday.getTime();
                            // Each present day is converted by getDeviceAlarmProgramInfo, which
                            // reads enabled, start and end.
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 0));
                        } else {
                            programInfos.add(null);
                        }
                        if (monday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = monday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 1));
                        } else {
                            programInfos.add(null);
                        }
                        if (tuesday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = tuesday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 2));
                        } else {
                            programInfos.add(null);
                        }
                        if (wednesday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = wednesday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 3));
                        } else {
                            programInfos.add(null);
                        }
                        if (thursday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = thursday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 4));
                        } else {
                            programInfos.add(null);
                        }
                        if (friday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = friday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 5));
                        } else {
                            programInfos.add(null);
                        }
                        if (saturday != null) {
                            GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = saturday.getTime();
                            programInfos.add(getDeviceAlarmProgramInfo(alarmProgramTime, 6));
                        } else {
                            programInfos.add(null);
                        }
                        e.onNext(programInfos);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 设置设备的移动侦测时间计划
     *
     * @param device
     */
    public Observable<Integer> setAlarmProgram(final QvDevice device, List<QvDeviceAlarmProgramInfo> programInfo) {
        // The request body is built right away when setAlarmProgram is called, not at
        // subscription. The list is read once here, and later changes to it are not sent.
        AlarmProgramScheduleContent content = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
        // The nested objects are linked before the loop fills the schedule; the loop writes into
        // the same schedule object already attached to content.
        motiondetection.setSchedule(schedule);
        channel.setMotiondetection(motiondetection);
        content.setChannel(channel);
        // Entries are placed by their day field, not their list position. Null entries are
        // skipped, a day outside 0 to 6 is ignored, and days absent from the list are never set on
        // the schedule.
        for (int i = 0; i < programInfo.size(); i++) {
            QvDeviceAlarmProgramInfo alarmProgramInfo = programInfo.get(i);
            if (alarmProgramInfo == null) {
                continue;
            }
            int day = alarmProgramInfo.getDay();
            if (day == 1) {
                AlarmProgramScheduleContent.Monday monday = new AlarmProgramScheduleContent.Monday();
                // The boolean enabled flag becomes text by concatenation, true giving "true".
                // getDeviceAlarmProgramInfo reads it back with contains("true"), so a value read
                // and sent unchanged stays the same. The trailing "" adds no characters.
                monday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setMonday(monday);
            } else if (day == 2) {
                AlarmProgramScheduleContent.Tuesday tuesday = new AlarmProgramScheduleContent.Tuesday();
                tuesday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setTuesday(tuesday);
            } else if (day == 3) {
                AlarmProgramScheduleContent.Wednesday wednesday = new AlarmProgramScheduleContent.Wednesday();
                wednesday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setWednesday(wednesday);
            } else if (day == 4) {
                AlarmProgramScheduleContent.Thursday thursday = new AlarmProgramScheduleContent.Thursday();
                thursday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setThursday(thursday);
            } else if (day == 5) {
                AlarmProgramScheduleContent.Friday friday = new AlarmProgramScheduleContent.Friday();
                friday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setFriday(friday);
            } else if (day == 6) {
                AlarmProgramScheduleContent.Saturday saturday = new AlarmProgramScheduleContent.Saturday();
                saturday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setSaturday(saturday);
            } else if (day == 0) {
                AlarmProgramScheduleContent.Sunday sunday = new AlarmProgramScheduleContent.Sunday();
                sunday.setTime(new AlarmProgramScheduleContent.AlarmProgramTime(alarmProgramInfo.getEnabled() + "" +
                        "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setSunday(sunday);
            }
        }
        // Each subscription sends the same prebuilt content. Success emits 0 through
        // getComRespFunction.
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content));
            }
        }).flatMap(getComRespFunction());
    }


    /**
     * Sends the connect mode as an int; its wording for the device comes from
     * DeviceRequestHelp.setConnectMode. Success emits 0.
     */
    public Observable<Integer> setDeviceConnectMode(final QvDevice device, final int connectMode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(device, connectMode));
            }
        }).flatMap(getComRespFunction());
    }

    /**
     * Takes no settings besides the device: the request is built by
     * DeviceRequestHelp.setNetworkConfig from the QvDevice alone. Success emits 0.
     */
    public Observable<Integer> setDeviceNetworkConfig(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
            @Override
            public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(device));
            }
        }).flatMap(getComRespFunction());
    }


    /**
     * Reads network settings and emits them in a new QvDevice. Only the IP address, DHCP flag,
     * subnet mask and gateway are set, and the caller copies them where needed.
     */
    public Observable<QvDevice> getDeviceNetworkConfig(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetNetworkConfigResp>>() {
            @Override
            public ObservableSource<GetNetworkConfigResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceNetworkConfig(DeviceRequestHelp.getNetworkConfig(device));
            }
        }).flatMap(new Function<GetNetworkConfigResp, ObservableSource<QvDevice>>() {
            @Override
            public ObservableSource<QvDevice> apply(@NonNull final GetNetworkConfigResp res) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvDevice> e) throws Exception {
                        GetNetworkConfigResp.Body body = res.getBody();
                        // A missing body ends the stream with onError(-1); a nonzero device code
                        // ends it with that code.
                        if (body == null) {
                            EmitterUtils.onError(e, -1);
                        } else {
                            int error = body.getError();
                            if (error == 0) {
                                QvDevice newDev = new QvDevice();
                                // The content and network sections are read without null checks; a
                                // missing one throws inside create and arrives as onError.
                                GetNetworkConfigResp.Network network = body.getContent().getNetwork();
                                newDev.setIpAddress(network.getAddress());
                                newDev.setDhcp(network.isIdhcp());
                                newDev.setSubmask(network.getSubmask());
                                newDev.setGateway(network.getGateway());
                                e.onNext(newDev);
                                e.onComplete();
                            } else {
                                EmitterUtils.onError(e, error);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the time-title layout for each stream. The list is built eagerly in apply, then
     * emitted. A device error, missing content or missing data list each give an empty list rather
     * than an error.
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<DeviceTimeTileResp>>() {
            @Override
            public ObservableSource<DeviceTimeTileResp> apply(DeviceApi deviceApi) throws Exception {
                return deviceApi.getDeviceTimeTitle(DeviceRequestHelp.getTimeTitle(device));
            }
        }).flatMap(new Function<DeviceTimeTileResp , ObservableSource<List<QvDeviceTimeTitleInfo>>>() {
            @Override
            public ObservableSource<List<QvDeviceTimeTitleInfo>> apply(@NonNull DeviceTimeTileResp resp) throws Exception {
                List<QvDeviceTimeTitleInfo> infos = new ArrayList<>();
                int error = resp.getBody().getError();
                if (error == 0){
                    DeviceTimeTileResp.Content content = resp.getBody().getContent();
                    if (content != null){
                        DeviceTimeTileResp.DataList dataList = content.getDatasList();
                        if (dataList != null){
                            List<DeviceTimeTileResp.Data> datas = dataList.getDatas();
                            // One QvDeviceTimeTitleInfo per device entry, in device order, with
                            // title position and size and the matching video size.
                            for (int i=0;i<datas.size();i++){
                                DeviceTimeTileResp.Data data = datas.get(i);
                                QvDeviceTimeTitleInfo info = new QvDeviceTimeTitleInfo();
                                info.setLocationX(data.getLocationX());
                                info.setLocationY(data.getLocationY());
                                info.setStreamType(data.getStreamType());
                                info.setTitleHeight(data.getTitleHeight());
                                info.setTitleWidth(data.getTitleWidth());
                                info.setVideoHeight(data.getVideoHeight());
                                info.setVideoWidth(data.getVideoWidth());
                                infos.add(info);
                            }
                        }
                    }
                }

                // The prebuilt list is emitted as is, so every subscriber of this inner stream
                // receives the same list object.
                return Observable.create(new ObservableOnSubscribe<List<QvDeviceTimeTitleInfo>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<QvDeviceTimeTitleInfo>> e) throws Exception {
                        e.onNext(infos);
                        e.onComplete();
                    }
                });
            }
        });
    }

    // 视频计划时间设置封装
    private QvDeviceVideoProgramInfo getVideoProgramInfo(VideoProgramResp.VideoTime videoTime, int day) {
        // Converts one day of the recording program. Day, start and end are copied; "standard"
        // gives type 2, and any other text, "md,alarm" included, gives type 1. A null type throws
        // from equals.
        QvDeviceVideoProgramInfo videoProgramInfo = new QvDeviceVideoProgramInfo();
        videoProgramInfo.setDay(day);
        videoProgramInfo.setStartTime(videoTime.getStart());
        videoProgramInfo.setEndTime(videoTime.getEnd());
        String type = videoTime.getType();
        if (type.equals("standard")) {
            videoProgramInfo.setType(2);
        } else if (type.equals("md,alarm")) {
            videoProgramInfo.setType(1);
        } else {
            videoProgramInfo.setType(1);
        }
        return videoProgramInfo;
    }

    // alarm计划时间设置封装
    private QvDeviceAlarmProgramInfo getDeviceAlarmProgramInfo(GetAlarmProgramResp.AlarmProgramTime time, int day) {
        // Converts one day of the alarm schedule. Enabled is true whenever the text contains
        // "true", so "true" gives true and "false" gives false.
        QvDeviceAlarmProgramInfo programInfo = new QvDeviceAlarmProgramInfo();
        programInfo.setDay(day);
        programInfo.setStartTime(time.getStart());
        programInfo.setEndTime(time.getEnd());
        programInfo.setEnabled(time.getEnabled().contains("true"));
        return programInfo;
    }


    /**
     * Shared response check for set calls. Each call returns a new Function; a nonzero device
     * error ends the stream with that code, and success emits the body's error field, which is 0
     * there.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction() {
        return new Function<ComRes, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final ComRes comRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // The body is read without a null check; a missing body throws inside
                        // create and arrives as onError.
                        if (0 != comRes.getBody().getError()) {
                            EmitterUtils.onError(e, comRes.getBody().getError());
                            return;
                        }
                        e.onNext(comRes.getBody().getError());
                        e.onComplete();
                    }
                });
            }
        };
    }

    /**
     * Converts device file records to QvMediaFile entries sorted by start time, used by both
     * recording searches. An empty list gives a QvSearchMedia with an empty file list.
     */
    private QvSearchMedia generateQvSearchMedia(QvDevice device, List<RecordMessageRes.FileRecord> fileList) {
        QvSearchMedia searchMedia = new QvSearchMedia();
        List<QvMediaFile> mediaFiles = new ArrayList<QvMediaFile>();
        for (RecordMessageRes.FileRecord record : fileList) {
            QvMediaFile mediaFile = new QvMediaFile();
            // The playback URL is built from the device and the record by
            // HttpUtils.generateCgiUrl.
            mediaFile.setUrl(HttpUtils.generateCgiUrl(device, record));
            mediaFile.setStartTime(new QvDateTime(record.getStartTime()));
            mediaFile.setEndTime(new QvDateTime(record.getEndTime()));
            // The device's size is multiplied by 1024. Example: 500 becomes 512000.
            mediaFile.setFileSize(record.getFileSize() * 1024);
            // Media and record types are coded by CgiUtils; the stream type and frame rate come
            // from the record's address section.
            mediaFile.setMediaType((short) CgiUtils.getComMediaType(record.getFileType()));
            mediaFile.setStreamType((short) record.getAddress().getIds());
            // The device numbers channels from 1 and QvMediaFile from 0. Example: channel 1 gives
            // chNo 0.
            mediaFile.setChNo(record.getChannel() - 1);
            mediaFile.setRecordType(CgiUtils.getRecordType(record.getOccurType()));
            mediaFile.setVideoFrameRate(record.getAddress().getIdf());

            mediaFiles.add(mediaFile);
        }
        // Sorts ascending by start time. Equal start times compare as 0, and Collections.sort is
        // stable, so such records keep the order the device sent them in.
        Collections.sort(mediaFiles, new Comparator<QvMediaFile>() {
            @Override
            public int compare(QvMediaFile o1, QvMediaFile o2) {
                Calendar lStartTime = o1.getStartTime().toCalendar();
                Calendar rStartTime = o2.getStartTime().toCalendar();
                if (lStartTime.before(rStartTime)) {
                    return -1;
                } else if (lStartTime.after(rStartTime)) {
                    return 1;
                }

                return 0;
            }
        });

        searchMedia.setFileList(mediaFiles);
        return searchMedia;
    }

    /**
     * Mirror text to code: "up_down" gives 1, while "close" and any other text give 0. Switching
     * on a null String throws NullPointerException, which is why getDeviceAllInfo passes "" for a
     * missing value.
     */
    private int getScreenFlipState(String state) {
        switch (state) {
            case "up_down":
                return 1;
            case "close":
            default:
                return 0;
        }
    }

    /**
     * Switch text to code: "video_on" gives 1, while "video_off" and any other text give 0. Null
     * throws, as in getScreenFlipState.
     */
    private int getVideoSwitchState(String state) {
        switch (state) {
            case "video_on":
                return 1;
            case "video_off":
            default:
                return 0;
        }
    }

    /**
     * Card status text to code: "notformatted" 1, "error" 2, "sleep" 3, "normal" 4, "nodisk" 5.
     * Any other text gives -1, and null throws NullPointerException.
     */
    private int getTfCardState(String state) {
        switch (state) {
            case "notformatted":
                return 1;
            case "error":
                return 2;
            case "sleep":
                return 3;
            case "normal":
                return 4;
            case "nodisk":
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Parses a capability flag. Null gives -1 and "1" gives 1. Non-numeric text throws
     * NumberFormatException, which inside getSystemAbilityInfo's create arrives as onError.
     */
    private int getValue(String value) {
        if (value == null) {
            return -1;
        }
        return Integer.valueOf(value);
    }

}
