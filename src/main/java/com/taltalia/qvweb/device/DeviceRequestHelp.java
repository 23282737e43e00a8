/*
 * Builds request envelopes for device commands. Each static method pairs a command string with a
 * content object in a Body, then wraps that body with a Header carrying the device's security
 * value, username and password. Most methods reach the header through initEnvelope, which calls
 * initHeader. Commands without parameters go through initSimpleEnvelope with an empty Content.
 * setWifiInfo builds its header by hand, and getRecordAlarm calls initHeader directly. No state is
 * kept between calls: each method reads the QvDevice it is given and returns a new Envelope, and
 * nothing here sends it.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.Content;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.GetAlarmProgramContent;
import com.taltalia.qvweb.device.bean.requset.GetFpsContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordAlarmContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordMessageContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordSessionContent;
import com.taltalia.qvweb.device.bean.requset.Header;
import com.taltalia.qvweb.device.bean.requset.ModifyDevOuterAuthCode;
import com.taltalia.qvweb.device.bean.requset.OpenLockContent;
import com.taltalia.qvweb.device.bean.requset.Record;
import com.taltalia.qvweb.device.bean.requset.SetDeviceConnectModeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceFormatContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetMotionDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetPanTiltControlContent;
import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.SetWifiInfoContent;
import com.taltalia.qvweb.device.bean.requset.SummerTimeContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.requset.VideoSwitchContent;

import java.util.ArrayList;

/**
 * Each command string is declared beside the method that uses it, and all methods are
 * package-private statics returning an Envelope.
 */
public class DeviceRequestHelp {
    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";

    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_RECORD_SESSION = "get.record.session";

    /**
     * Media type and record type go through CgiUtils mappings, and start and end times are
     * serialized with parseXml. The channel is shifted up by one and sent as a string, so chNo 0
     * becomes "1" and chNo 3 becomes "4".
     */
    static Envelope getRecordSession(QvDevice device, QvSearchParam param) {
        final Record record = new Record();
        record.setFileType(CgiUtils.toCgiFileType(param.mediaType));
        record.setOccurType(CgiUtils.toCgiOccurType(param.recordType));
        record.setChannels(String.valueOf(param.chNo + 1));
        record.setStartTime(param.startTime.parseXml());
        record.setEndTime(param.endTime.parseXml());
        final GetRecordSessionContent content = new GetRecordSessionContent(record);
        return initEnvelope(device, new Body<>(COMMAND_GET_RECORD_SESSION, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_RECORD_MESSAGE = "get.record.message";

    /**
     * Only the record id is set on the Record, so the lookup depends entirely on the id string the
     * caller passes.
     */
    static Envelope getRecordMessage(QvDevice device, String id) {
        final Record record = new Record();
        record.setId(id);
        final GetRecordMessageContent content = new GetRecordMessageContent(record);
        return initEnvelope(device, new Body<>(COMMAND_GET_RECORD_MESSAGE, content));
    }

// ----------------------------------------------------------------------------

    private static final String COMMAND_GET_SHAPE_MIRROR = "get.shape.mirror";

    /**
     * Has no parameters, so the body is the empty Content from initSimpleEnvelope.
     */
    static Envelope getScreenFlipState(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SHAPE_MIRROR);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_SHAPE_MIRROR = "set.shape.mirror";

    /**
     * mirrorMode 1 maps to "up_down", and every other value sends "close".
     */
    static Envelope setScreenFlipState(QvDevice device, int mirrorMode, int rotate) {
        String value = "close";


        // Example: mirrorMode 1 gives "up_down", while 0, 2 or -1 all give "close".
        if (mirrorMode == 1) {
            value = "up_down";
        } else {
            value = "close";
        }

        final SetScreenFlipStateContent.Mirror mirror = new SetScreenFlipStateContent.Mirror(value);
        final SetScreenFlipStateContent content = new SetScreenFlipStateContent();
        content.setMirror(mirror);

        String rotateValue = "";
        // Only 0, 90, 180 and 270 are mapped. Any other angle leaves rotateValue empty, so Rotate is
        // still attached to the content but carries no value.
        if (rotate == 90) {
            rotateValue = "r90";
        } else if (rotate == 180) {
            rotateValue = "r180";
        } else if (rotate == 270) {
            rotateValue = "r270";
        } else if (rotate == 0) {
            rotateValue = "close";
        }

        // A Rotate is always created and set on the content, even when the angle matched none of
        // the four mapped values.
        final SetScreenFlipStateContent.Rotate rotation = new SetScreenFlipStateContent.Rotate();
        if (!TextUtils.isEmpty(rotateValue)) {
            rotation.setValue(rotateValue);
        }
        content.setRotate(rotation);
        return initEnvelope(device, new Body<>(COMMAND_SET_SHAPE_MIRROR, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_VIDEO_SWITCH = "get.videoswitch.vionoff";

    static Envelope getVideoSwitch(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_SWITCH);
    }
    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_VIDEO_SWITCH = "set.videoswitch.vionoff";

    /**
     * Only on == 1 sends "video_on"; 0, 2 and -1 all fall through to "video_off".
     */
    static Envelope setVideoSwitch(QvDevice device, int on) {
        String value = "video_off"; // close video
        if (on == 1) {
            value = "video_on";  // open video
        }
        final VideoSwitchContent.Vionoff param = new VideoSwitchContent.Vionoff(value);
        final VideoSwitchContent content = new VideoSwitchContent(param);
        return initEnvelope(device, new Body<>(COMMAND_SET_VIDEO_SWITCH, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_PAN_TILT_CONTROL_POSITION = "get.ptz.position";

    static Envelope getPTZ(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_PAN_TILT_CONTROL_POSITION);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_PAN_TILT_CONTROL_POSITION = "set.ptz.position";

    /**
     * The position string is put into Position as given, so its format must already be what the
     * device expects.
     */
    static Envelope setPTZ(QvDevice device, String param) {
        final SetPanTiltControlContent.Position position = new SetPanTiltControlContent.Position(param);// Pan:positon of the PTZ
        final SetPanTiltControlContent content = new SetPanTiltControlContent(position);
        return initEnvelope(device, new Body<>(COMMAND_SET_PAN_TILT_CONTROL_POSITION, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_WIFI_INFO = "set.wifi.info";

    /**
     * Builds the Header itself instead of calling initHeader. The "1" password-encode flag is set
     * only when getTypeOfPwdEncrypted() returns 1. Example: a device with the default SDK username
     * and encryption type 0 gets the flag from initHeader, but gets no flag here.
     */
    static Envelope setWifiInfo(QvDevice device, String ssid, String password) {
        final SetWifiInfoContent.Info param = new SetWifiInfoContent.Info(ssid, password);
        final SetWifiInfoContent content = new SetWifiInfoContent(param);
        final Body body = new Body<>(COMMAND_SET_WIFI_INFO, content);
        int passwordEncode = device.getTypeOfPwdEncrypted();
        final Header header = new Header(device.getSecurity(),
                device.getUsername(), device.getPassword());
        // The flag is added after construction, and only as the string "1"; any other encryption
        // type leaves it unset.
        if (passwordEncode == 1) {
            header.setPasswordencode("1");
        }
        return new Envelope(header, body);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_TF_CARD_INFO = "get.tfcard.info";

    static Envelope getTfCardInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TF_CARD_INFO);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_SYSTEM_ABILITY_INFO = "get.system.ability";

    static Envelope getSystemAbilityInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SYSTEM_ABILITY_INFO);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_RECORD_ALARM_INFO = "get.record.alarmrecord";

    /**
     * Calls initHeader directly and builds the Envelope itself, with the same effect as
     * initEnvelope. The channel is shifted by one, as in getRecordSession, but it is set as an
     * int: chNo 0 is sent as 1. Only startTime is read, as the timestamp; endTime plays no part.
     * The stream type is also mapped through CgiUtils.
     */
    static Envelope getRecordAlarm(QvDevice device, QvSearchParam searchParam) {
        final Header header = initHeader(device);

        final GetRecordAlarmContent.Record record = new GetRecordAlarmContent.Record();
        record.setFiletype(CgiUtils.toCgiFileType(searchParam.mediaType));
        record.setStream(CgiUtils.toCgiSteamType(searchParam.streamType));
        record.setOccurType(CgiUtils.toCgiOccurType(searchParam.recordType));
        record.setChannel(searchParam.chNo + 1);
        record.setTimestamp(searchParam.startTime.parseXml());

        final GetRecordAlarmContent content = new GetRecordAlarmContent(record);
        final Body<GetRecordAlarmContent> body = new Body<>(COMMAND_GET_RECORD_ALARM_INFO, content);

        return new Envelope(header, body);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_MOTION_DETECTION = "get.motiondetection.info";

    static Envelope getMotionDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_MOTION_DETECTION);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_MOTION_DETECTION = "set.motiondetection.info";

    /**
     * Enabled is sent as the string "true" or "false", and the supported field is always the fixed
     * string "true,false". chNo is passed unchanged, unlike the record requests, which add one.
     */
    static Envelope setMotionDetection(QvDevice device, int chNo, boolean isChecked) {
        final SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (isChecked) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }
        motionDetection.setSupported("true,false");

        final SetMotionDetectionContent.Channel channel = new SetMotionDetectionContent.Channel(chNo, motionDetection);
        final SetMotionDetectionContent content = new SetMotionDetectionContent(channel);
        return initEnvelope(device, new Body<>(COMMAND_SET_MOTION_DETECTION, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_SUMMER_TIME = "set.system.summertime";

    /**
     * mode 1 gives "on", and any other mode gives "off".
     */
    static Envelope setSummerTime(QvDevice device, int mode) {
        String summerTimeStatus = "off";
        if (mode == 1) {
            summerTimeStatus = "on";
        }
        final SummerTimeContent.SummerTime summerTime = new SummerTimeContent.SummerTime(summerTimeStatus);
        final SummerTimeContent content = new SummerTimeContent(summerTime);
        return initEnvelope(device, new Body<>(COMMAND_SET_SUMMER_TIME, content));
    }

    // ----------------------------------------------------------------------------

    static Envelope setMotionDetectionSensitivity(QvDevice device, int chNo, boolean isChecked, int value) {
        // Builds the same structure as setMotionDetection, adds a sensitivity, and reuses
        // COMMAND_SET_MOTION_DETECTION. Example: value 50 becomes the string "50"; the method does
        // no range check.
        final SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (isChecked) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }
        motionDetection.setSensitivity(value + "");
        motionDetection.setSupported("true,false");

        final SetMotionDetectionContent.Channel channel = new SetMotionDetectionContent.Channel(chNo, motionDetection);
        final SetMotionDetectionContent content = new SetMotionDetectionContent(channel);
        return initEnvelope(device, new Body<>(COMMAND_SET_MOTION_DETECTION, content));
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_DEVICE_INFO = "get.product.info";

    static Envelope getDeviceInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_INFO);
    }


    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_DEVICE_UPGRADE_STATUS = "get.system.upgradestatus";

    /**
     * 获得NVR\DVR是否正在升级
     */
    static Envelope getDeviceUpgradeStatus(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_STATUS);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_DEVICE_UPGRADE_PROCESS = "get.system.upgradeprocess";

    /**
     * 获得NVR\DVR的升级进度百分比
     */
    static Envelope getDeviceUpgradeProcess(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_PROCESS);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_DEVICE_LATEST_VERSION = "get.system.upgradeversion";

    /**
     * 获得NVR\DVR的最新版本号
     */
    static Envelope getDeviceLatestVersion(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_LATEST_VERSION);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_DEVICE_UPGRADE = "set.system.upgrade";

    /**
     * 更新NVR\DVR
     */
    static Envelope setDeviceUpgrade(QvDevice device) {
        // Sends only the command with an empty Content, so the request names no firmware; the
        // target comes from whatever the device reports.
        return initSimpleEnvelope(device, COMMAND_SET_DEVICE_UPGRADE);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_GET_TIME_ZONE = "get.product.time";

    static Envelope getTimeZone(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TIME_ZONE);
    }

    // ----------------------------------------------------------------------------

    private static final String COMMAND_SET_TIME_ZONE = "set.product.time";

    /**
     * The time zone and datetime strings are put into Time without parsing, so their format is
     * entirely up to the caller.
     */
    static Envelope setTimeZone(QvDevice device, String timeZone, String datetime) {
        final SetTimeZoneContent content = new SetTimeZoneContent(new SetTimeZoneContent.Time(timeZone, datetime));
        return initEnvelope(device, new Body<>(COMMAND_SET_TIME_ZONE, content));
    }
    // ----------------------------------------------------------------------------

    /**
     * DVR NVR IPC 修改认证码接口
     */
    private static final String COMMAND_MODIFY_VERIFICATION_CODE = "set.seurity.verifycode";

    static Envelope modifyDevOuterAuthCode(QvDevice device, String oldAuthCode, String newAuthCode, String repeatedAuthCode) {
        // The constructor takes the codes in a different order from this method: new, repeated,
        // then old. Keep that mapping if either signature changes.
        ModifyDevOuterAuthCode content = new ModifyDevOuterAuthCode(newAuthCode, repeatedAuthCode, oldAuthCode);

        return initEnvelope(device, new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, content));
    }

    /**
     * The overload adds isPasswordencode to the content. The header still comes from initHeader,
     * so the header flag follows the device, not this argument.
     */
    static Envelope modifyDevOuterAuthCode(QvDevice device, String oldAuthCode, String newAuthCode, String repeatedAuthCode, boolean isPasswordencode) {
        ModifyDevOuterAuthCode content = new ModifyDevOuterAuthCode(newAuthCode, repeatedAuthCode, oldAuthCode, isPasswordencode);

        return initEnvelope(device, new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, content));
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_DEVICE_ALL_INFO = "get.device.status";

    static Envelope getDeviceAllInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_ALL_INFO);
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_SET_TF_CARD_FORMAT = "set.tfcard.format";

    static Envelope setDeviceTfCardFormat(QvDevice device, int option) {
        // option is passed straight to SetDeviceFormatContent without being checked.
        final SetDeviceFormatContent content = new SetDeviceFormatContent(option);
        return initEnvelope(device, new Body<>(COMMAND_SET_TF_CARD_FORMAT, content));
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_SET_RECORD_CONFIG = "set.record.config";

    /**
     * The caller builds the whole VideoProgramContent, and it is sent as it stands under
     * set.record.config.
     */
    static Envelope setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return initEnvelope(device, new Body<>(COMMAND_SET_RECORD_CONFIG, content));
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_OPEN_LOCK = "set.device.opendoor"; // 门禁的接口命令

    static Envelope openLock(QvDevice device, int lockId, String password) {
        // OpenLockContent takes the password first and the lock id second, the reverse of this
        // method's parameters.
        return initEnvelope(device, new Body<>(COMMAND_OPEN_LOCK, new OpenLockContent(password, lockId)));
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_QR_CODE = "get.device.qrcode";

    static Envelope getDeviceQrCode(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_QR_CODE);
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_RECORD_CONFIG = "get.record.config";

    /**
     * Reads the same record.config that setDeviceVideoProgram writes.
     */
    static Envelope getDeviceVideoProgram(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_RECORD_CONFIG);
    }
    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_NETWORK_WORKMODE = "get.network.workmode";
    private static final String COMMAND_SET_NETWORK_WORKMODE = "set.network.workmode";

    /**
     * connectMode is passed unchanged into SetDeviceConnectModeContent.
     */
    static Envelope setConnectMode(QvDevice device, int connectMode) {
        final SetDeviceConnectModeContent content = new SetDeviceConnectModeContent(connectMode);
        return initEnvelope(device, new Body<>(COMMAND_SET_NETWORK_WORKMODE, content));
    }

    // ----------------------------------------------------------------------------
    private static final String COMMAND_GET_DEVICE_SECRET = "get.device.streamkey";

    static Envelope getSecret(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_SECRET);
    }
//----------------------------------------------------------------------------


    private static final String COMMAND_GET_NETWORK_CONFIG = "get.network.config";
    private static final String COMMAND_SET_NETWORK_CONFIG = "set.network.config";

    /**
     * The DHCP flag, IP address, subnet mask and gateway are read from the QvDevice itself, so the
     * caller must set the new values on the device before calling.
     */
    static Envelope setNetworkConfig(QvDevice device) {
        final SetNetworkConfigContent content = new SetNetworkConfigContent(new SetNetworkConfigContent.Network(
                device.isDhcp(),
                device.getIpAddress(),
                device.getSubmask(),
                device.getGateway()
        ));
        return initEnvelope(device, new Body<>(COMMAND_SET_NETWORK_CONFIG, content));
    }

    static Envelope getNetworkConfig(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_NETWORK_CONFIG);
    }

    //--------------------------------------------------------------------------------------------------------------------
    private static final String COMMAND_GET_VIDEO_TIME_TITLE = "get.video.timetitle";

    static Envelope getTimeTitle(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_TIME_TITLE);
    }

    //--------------------------------------------------------------------------------------------------------------------
    private static final String COMMAND_GET_FPS = "get.encode.fps";

    /**
     * Neither channel nor streamType is shifted here, unlike the record requests, which add one to
     * the channel.
     */
    static Envelope getFps(QvDevice device, int channel, int streamType) {
        return initEnvelope(device, new Body<>(COMMAND_GET_FPS,
                new GetFpsContent(new GetFpsContent.Channel(channel, streamType))));
    }

    //--------------------------------------------------------------------------------------------------------------------
    private static final String COMMAND_SET_FPS = "set.encode.fps";

    /**
     * Several channels can go in one request, because the whole list is handed to SetFpsContent.
     */
    static Envelope setFps(QvDevice device, ArrayList<SetFpsContent.Channel> fpsChannelList) {
        return initEnvelope(device, new Body<>(COMMAND_SET_FPS,
                new SetFpsContent(fpsChannelList)));
    }

    //--------------------------------------------------------------------------------------------------------------------
    private static final String COMMAND_GET_DEVICE_ALARM_SCHEDULE = "get.alarm.motiondetection.schedule";
    private static final String COMMAND_SET_DEVICE_ALARM_SCHEDULE = "set.alarm.motiondetection.schedule";

    static Envelope getAlarmProgram(QvDevice device){
        // Unlike the other getters, this one sends a GetAlarmProgramContent body rather than the
        // empty Content from initSimpleEnvelope.
        return initEnvelope(device,new Body<>(COMMAND_GET_DEVICE_ALARM_SCHEDULE,new GetAlarmProgramContent()));
    }

    static Envelope setAlarmProgram(QvDevice device, AlarmProgramScheduleContent content){
        // The caller-built schedule content is sent as it stands.
        return initEnvelope(device,new Body<>(COMMAND_SET_DEVICE_ALARM_SCHEDULE,content));

    }
    // ----------------------------------------------------------------------------

    // -------------
    // Common Method
    // -------------

    private static Envelope initSimpleEnvelope(QvDevice device, String command) {
        // Gives parameterless commands an empty Content, so every body has a content object.
        final Content content = new Content();
        return initEnvelope(device, new Body<>(command, content));
    }

    private static Envelope initEnvelope(QvDevice device, Body body) {
        // Every envelope built through here gets its credentials and password-encode flag from
        // initHeader.
        final Header header = initHeader(device);
        return new Envelope(header, body);
    }

    // The default user or an encrypted password gets the password-encode flag "1".
    private static Header initHeader(QvDevice device) {
        // Examples: the default SDK username with encryption type 0 takes the four-argument branch
        // with "1". Any other username with encryption type 1 also gets "1". Any other username
        // with type 0 gets the plain three-argument header. getUsername() must not be null,
        // because equals is called on it.
        if (!device.getUsername().equals(SDKConst.DEVICE_USER_NAME)
                && device.getTypeOfPwdEncrypted() != 1) {
            return new Header(device.getSecurity(),
                    device.getUsername(),
                    device.getPassword());
        } else {
            return new Header(device.getSecurity(),
                    device.getUsername(),
                    device.getPassword(),
                    "1");
        }
    }
}
