/*
 * Declares the XML-over-HTTP calls to a device; each method sends an Envelope and maps the reply
 * onto its own response class. Observable methods give RxJava streams that send the request on
 * subscription and deliver a non-2xx status as an error. Call methods leave it to the caller to
 * execute or enqueue them, and each Call runs once. Because path and headers are identical
 * everywhere, a method paired with the wrong envelope still reaches the device; the reply is then
 * parsed as that method's type.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.requset.Envelope;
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

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The device's CGI. Every call posts its Envelope to the same "tdkcgi" path
 * (HttpDeviceConst.CGI_ADDRESS); the command inside the envelope body picks the operation.
 */
public interface DeviceApi {
    /**
     * The headers only declare XML; the converter set on the Retrofit instance writes the
     * Envelope. Subscribing to this Observable twice sends the request twice.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<RecordSessionRes> getRecordSession(@Body Envelope envelope);

    /**
     * Returned as a Call, so the caller decides between execute and enqueue; repeating the request
     * needs a clone of the Call.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Call<RecordMessageRes> getRecordMessage(@Body Envelope envelope);

    /**
     * Returns the flip state in ScreenFlipStateGetRes; the matching setter below only returns
     * ComRes.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ScreenFlipStateGetRes> getScreenFlipState(@Body Envelope envelope);

    /**
     * Like every setter here, this replies with the common ComRes. PTZHelper reads its body's
     * error code, with 0 meaning success.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setScreenFlipState(@Body Envelope envelope);

    /**
     * Reads the video switch state; setVideoSwitch changes it and returns only ComRes.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<VideoSwitchStateRes> getVideoSwitch(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setVideoSwitch(@Body Envelope envelope);

    /**
     * Reads pan-tilt state as an Observable, while the commands themselves go through setPTZ
     * below.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<PanTiltControlStateResp> getPTZState(@Body Envelope envelope);

    /**
     * A Call, because PTZHelper runs it with execute on its own worker thread; a reply without a
     * body becomes its -101 error.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Call<ComRes> setPTZ(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setWifiInfo(@Body Envelope envelope);

    /**
     * Returns card details as an Observable; the format-progress call below maps onto this same
     * TfCardInfoResp type.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<TfCardInfoResp> getTfCardInfo(@Body Envelope envelope);

    /**
     * Same reply type as getTfCardInfo, but returned as a Call, so it can be run synchronously
     * with execute.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Call<TfCardInfoResp> getTfCardFormatProcess(@Body Envelope envelope);

    /**
     * Starts formatting and replies with its own SetTfCardFormatResp rather than ComRes.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<SetTfCardFormatResp> setTfCardFormat(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body Envelope envelope);

    /**
     * Maps onto the same RecordMessageRes as getRecordMessage, but as an Observable.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<RecordMessageRes> getRecordAlarmInfo(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceInfoResp> getDeviceInfo(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceUpgradeStatusResp> getDeviceUpgradeStatus(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceUpgradeVersionResp> getDeviceLatestVersion(@Body Envelope envelope);

    /**
     * The Observable form of the upgrade-progress query; a Call form with the same reply type
     * follows.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceUpgradeProcessResp> getDeviceUpgradeProcess(@Body Envelope envelope);

    /**
     * Same DeviceUpgradeProcessResp as getDeviceUpgradeProcess, but a Call the caller runs itself.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Call<DeviceUpgradeProcessResp> getDeviceUpgradeDirectProcess(@Body Envelope envelope);

    /**
     * Starts the upgrade and returns only ComRes; progress is read through the two calls above.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setDeviceUpgrade(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<GetMotionDetectionResp> getMotionDetectionState(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setMotionDetectionState(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setSummerTimeState(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setMotionDetectionSensitivity(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<GetTimeZoneResp> getTimeZone(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setTimeZone(@Body Envelope envelope);

    /**
     * Unlike the other setters, this one replies with its own type, ModifyDevOuterAuthCodeResp.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ModifyDevOuterAuthCodeResp> modifyDevOuterAuthCode(@Body Envelope envelope);

    /**
     * One envelope that returns the combined DeviceAllInfoResp.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceAllInfoResp> getAllInfo(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setVideoProgram(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<VideoProgramResp> getVideoProgram(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> openLock(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setFps(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceFpsResp> getFps(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceQrCodeResp> getQrCode(@Body Envelope envelope);

    /**
     * Reads the device secret into GetDeviceSecretResp; the envelope's command selects it like any
     * other operation.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<GetDeviceSecretResp> getDeviceSecret(@Body Envelope envelope);

    /**
     * Reads the schedule, and setAlarmProgram below writes it back with a ComRes reply.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<GetAlarmProgramResp> getAlarmProgramSchedule(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setAlarmProgram(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setDeviceConnectMode(@Body Envelope envelope);

    /**
     * Writes the network configuration; getDeviceNetworkConfig reads it back as
     * GetNetworkConfigResp.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<ComRes> setDeviceNetworkConfig(@Body Envelope envelope);

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<GetNetworkConfigResp> getDeviceNetworkConfig(@Body Envelope envelope);

    /**
     * Reads the device's time title, whose box coordinates VideoPlayer.setFishEyesTimeTitle takes
     * as left, top, right and bottom.
     */
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("tdkcgi")
    Observable<DeviceTimeTileResp> getDeviceTimeTitle(@Body Envelope envelope);
}
