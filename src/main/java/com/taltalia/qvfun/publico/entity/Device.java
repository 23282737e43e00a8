/*
 * Holds one camera's connection details, secrets, share and schedule data, ports, stream and
 * fisheye settings, and firmware versions. Many fields have several accessor names that read or
 * write the same field, so a change made through one is seen through all of them. getQvDevice
 * builds the SDK's device object from the record, getPacketHeader and FishEyeConfig derive flags
 * from the transparent base data, and the Parcelable methods flatten the record into three arrays
 * and back. The class never takes a lock itself; the two port lock objects are only handed out.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.Arrays;
import java.util.List;

/**
 * A camera of the account's list, stored in the Device table (DeviceTable) by cid and account.
 * The cid is the device's umid, and every id accessor reads it. Online state is one value: 1 when
 * the native side reaches the device, 0 when not, -1 before it is known. The main port is the
 * device's media port and the sub port its CGI port, both local ports of the P2P client (below 1:
 * none added).
 */
public class Device extends BaseModel implements Parcelable {
    private String deviceName;
    /**
     * Starts as the SDK's default device user until the list sets one.
     */
    private String username = SDKConst.DEVICE_USER_NAME;
    private String password;
    private String passwordExpired;
    private String ip;
    private String cid;
    private String authCode;
    private String dataEncodeKey;
    private String transparentBasedata;
    /**
     * -1 until the list sets it; getShareType and getFromShare both read it.
     */
    private int fromShare = -1;
    private String accountId;
    private String memoName;
    private String powers;
    private String weekdays;
    private String periods;
    private boolean bingToSever;
    private boolean derectMode;
    private int connectMode;
    private String userAccount;
    private boolean talkSingleMode;

    private int isRead;
    private int shareLimits;
    private int shareNum;
    /**
     * Read through getState, getStatus and getOnlineStatus; written by setState, setStatus and
     * setOnline.
     */
    private int state = -1;
    private int type = -1;
    private int flag;
    private int option;
    private boolean motionDetectEnabled;
    private boolean showPresence;
    /**
     * The same field backs getPort, getMainPort and getFirstP2pPort and their setters; it stays -1
     * until a port is set.
     */
    private int mainPort = -1;
    /**
     * Also read and written as the tapping, CGI and second P2P port.
     */
    private int subPort = -1;
    /**
     * Each instance, including one rebuilt from a parcel, gets its own lock objects. Nothing in
     * this class synchronizes on them, and the port setters take no lock.
     */
    private final Object mainPortLock = new Object();
    private final Object subPortLock = new Object();
    /**
     * Starts at 1; getStreamId is another name for it.
     */
    private int stream = 1;
    private int channelIndex;
    private int deviceType;
    private String model;
    private boolean talkDisabled;
    /**
     * Bound to this device, so its answers follow this device's current transparent base data. It
     * is not parceled but is made anew with each instance.
     */
    private final FishEyeConfig fishEyeConfig = new FishEyeConfig();
    /**
     * Ball mode until set; the parcel carries it by ordinal.
     */
    private EapilSingleFishPlayerType fishEyePlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishEyeFixType;
    private int flipAngle;
    private int recordMode;
    /**
     * Not written to the parcel, so a device read back from one has a null program list.
     */
    private List<QvDeviceVideoProgramInfo> videoPrograms;
    private String sdCardInfo;
    private String version;
    private String softwareVersion;
    private String latestVersion;
    private String latestVersionName;

    public Device() {
    }

    /** The SDK's view of this device: its CGI at the loopback sub port, with its secrets. */
    public QvDevice getQvDevice() {
        // The constructor gets the sub port as its port; setPort then gives the object the main
        // port as well. A port that was never set goes through as -1.
        QvDevice device = new QvDevice(username, password, ip, subPort, cid, deviceName, authCode, dataEncodeKey, passwordExpired);
        device.setPort(mainPort);
        device.setTransparentBasedata(transparentBasedata);
        return device;
    }

    /**
     * The device's header flags, carried Base64-encoded in its transparent base data; all flags
     * are off when the list gave none.
     */
    public PacketHeader getPacketHeader() {
        // Null base data skips decoding and leaves the empty array.
        byte[] bytes = new byte[0];
        try {
            if (transparentBasedata != null) {
                bytes = Base64.decode(transparentBasedata, Base64.DEFAULT);
            }
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, and it is
            // treated like no data.
            bytes = new byte[0];
        }
        // The header always gets at least six bytes: 3 decoded bytes become 6, with three zero
        // bytes added at the end, while 10 decoded bytes pass through whole.
        return new PacketHeader(Arrays.copyOf(bytes, Math.max(bytes.length, 6)));
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeviceId() {
        return cid;
    }

    public String getDevId() {
        return cid;
    }

    public String getId() {
        return cid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String name) {
        this.deviceName = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    /**
     * Another setter for the same expiry field.
     */
    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.passwordExpired = pwdExpiredTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The host is the same field as the IP.
     */
    public String getHost() {
        return ip;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    /**
     * Writes the same field as setTransparentBasedata; the two names differ only in letter case.
     */
    public void setTransparentBaseData(String transparentBaseData) {
        this.transparentBasedata = transparentBaseData;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    /** 0 for the account's own device (the list's from-share). */
    public int getShareType() {
        // Same value as getFromShare, and -1 until set.
        return fromShare;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    /** Who shared the device: the memo name the list gives with it. */
    public String getOwnerName() {
        return memoName;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    /**
     * Reads the powers string.
     */
    public String getSharePermission() {
        return powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public boolean isBingToSever() {
        return bingToSever;
    }

    public void setBingToSever(boolean bingToSever) {
        this.bingToSever = bingToSever;
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    /**
     * Writes the same field as setConnectMode.
     */
    public void setConnMode(int connMode) {
        this.connectMode = connMode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isTalkSingleMode() {
        return talkSingleMode;
    }

    public void setTalkSingleMode(boolean talkSingleMode) {
        this.talkSingleMode = talkSingleMode;
    }

    /**
     * isRead, shareLimits and shareNum have setters only; the class reads them back only when
     * writing the parcel.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * true gives 1 and false gives 0; only setState or setStatus can put back the unknown -1.
     */
    public void setOnline(boolean online) {
        this.state = online ? 1 : 0;
    }

    public int getOnlineStatus() {
        return state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        this.state = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public boolean isMotionDetectionOn() {
        return motionDetectEnabled;
    }

    public void setMotionDetectEnabled(boolean motionDetectEnabled) {
        this.motionDetectEnabled = motionDetectEnabled;
    }

    /**
     * Write-only here, apart from the parcel.
     */
    public void setShowPresence(boolean showPresence) {
        this.showPresence = showPresence;
    }

    public int getPort() {
        return mainPort;
    }

    public void setPort(int port) {
        this.mainPort = port;
    }

    public int getMainPort() {
        return mainPort;
    }

    public void setMainPort(int mainPort) {
        this.mainPort = mainPort;
    }

    public int getFirstP2pPort() {
        return mainPort;
    }

    public void setFirstP2pPort(int port) {
        this.mainPort = port;
    }

    public int getSubPort() {
        return subPort;
    }

    public void setSubPort(int subPort) {
        this.subPort = subPort;
    }

    public int getTappingPort() {
        return subPort;
    }

    public void setTappingPort(int port) {
        this.subPort = port;
    }

    public int getCgiPort() {
        return subPort;
    }

    public void setCgiPort(int port) {
        this.subPort = port;
    }

    public int getSecondP2pPort() {
        return subPort;
    }

    public void setSecondP2pPort(int port) {
        this.subPort = port;
    }

    /**
     * Returns the same object each time, so callers that lock on it share one monitor per device.
     */
    public Object getMainPortLock() {
        return mainPortLock;
    }

    public Object getSubPortLock() {
        return subPortLock;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getStreamId() {
        return stream;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * deviceType, model and talkDisabled have no setter; they keep their defaults unless a parcel
     * sets them.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public boolean isTalkDisabled() {
        return talkDisabled;
    }

    public FishEyeConfig getFishEyeConfig() {
        return fishEyeConfig;
    }

    public EapilSingleFishPlayerType getFishEyePlayerType() {
        return fishEyePlayerType;
    }

    public EapilSingleFishPlayerType getFishPlayerType() {
        return fishEyePlayerType;
    }

    public void setFishEyePlayerType(EapilSingleFishPlayerType fishEyePlayerType) {
        this.fishEyePlayerType = fishEyePlayerType;
    }

    public int getFishEyeFixType() {
        return fishEyeFixType;
    }

    /**
     * Install type and fix type are one field.
     */
    public int getFishInstallType() {
        return fishEyeFixType;
    }

    public void setFishEyeFixType(int fishEyeFixType) {
        this.fishEyeFixType = fishEyeFixType;
    }

    public int getFlipAngle() {
        return flipAngle;
    }

    /**
     * Besides the parcel, the only writer of flipAngle.
     */
    public void setScreenFlipAngle(int angle) {
        this.flipAngle = angle;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public List<QvDeviceVideoProgramInfo> getVideoPrograms() {
        return videoPrograms;
    }

    public void setVideoPrograms(List<QvDeviceVideoProgramInfo> videoPrograms) {
        this.videoPrograms = videoPrograms;
    }

    public String getSdCardInfo() {
        return sdCardInfo;
    }

    public void setSdCardInfo(String sdCardInfo) {
        this.sdCardInfo = sdCardInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * softwareVersion has no getter.
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    /**
     * Whether the device is a fisheye camera, by the presenter's rule for a window's play type: the
     * header's motion-detected bit. The wheel and the fisheye bar show for one.
     */
    public class FishEyeConfig {
        /**
         * Gives the same answer as isFishEye.
         */
        public boolean isSupportFishEye() {
            return isFishEye();
        }

        public boolean isFishEye() {
            // Decodes the base data afresh on every call rather than caching the result.
            return getPacketHeader().isMotionDetected();
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-one strings in a fixed order. The parcel constructor reads them back by position,
        // so an added field must go at the same index in both places.
        dest.writeStringArray(new String[]{deviceName, username, password, passwordExpired, ip, cid, authCode,
                dataEncodeKey, transparentBasedata, accountId, memoName, powers, weekdays, periods, userAccount,
                model, sdCardInfo, version, softwareVersion, latestVersion, latestVersionName});
        // Eighteen ints, the last one being the player type's ordinal.
        dest.writeIntArray(new int[]{fromShare, connectMode, isRead, shareLimits, shareNum, state, type, flag, option,
                mainPort, subPort, stream, channelIndex, deviceType, fishEyeFixType, flipAngle, recordMode,
                fishEyePlayerType.ordinal()});
        // Six booleans, read back as b[0] to b[5].
        dest.writeBooleanArray(new boolean[]{bingToSever, derectMode, talkSingleMode, motionDetectEnabled,
                showPresence, talkDisabled});
    }

    protected Device(Parcel in) {
        // Field initializers have already run, so username, the ports and the other defaults are
        // overwritten here, while the locks and fishEyeConfig stay as newly made.
        String[] s = in.createStringArray();
        deviceName = s[0]; username = s[1]; password = s[2]; passwordExpired = s[3]; ip = s[4]; cid = s[5];
        authCode = s[6]; dataEncodeKey = s[7]; transparentBasedata = s[8]; accountId = s[9]; memoName = s[10];
        powers = s[11]; weekdays = s[12]; periods = s[13]; userAccount = s[14]; model = s[15]; sdCardInfo = s[16];
        version = s[17]; softwareVersion = s[18]; latestVersion = s[19]; latestVersionName = s[20];
        int[] n = in.createIntArray();
        fromShare = n[0]; connectMode = n[1]; isRead = n[2]; shareLimits = n[3]; shareNum = n[4]; state = n[5];
        type = n[6]; flag = n[7]; option = n[8]; mainPort = n[9]; subPort = n[10]; stream = n[11];
        channelIndex = n[12]; deviceType = n[13]; fishEyeFixType = n[14]; flipAngle = n[15]; recordMode = n[16];
        // The ordinal is mapped back through values(), which works only if the enum's order is the
        // same where the parcel was written.
        fishEyePlayerType = EapilSingleFishPlayerType.values()[n[17]];
        boolean[] b = in.createBooleanArray();
        bingToSever = b[0]; derectMode = b[1]; talkSingleMode = b[2]; motionDetectEnabled = b[3];
        showPresence = b[4]; talkDisabled = b[5];
    }

    /**
     * Parcelable requires this static CREATOR to rebuild devices.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            // The array comes back with every slot null.
            return new Device[size];
        }
    };
}
