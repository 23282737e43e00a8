/*
 * Plain data holder that gathers one camera's settings and status into a single object: recording
 * schedule and mode, the formatting flag, screen flip, video switch, storage totals with a
 * per-card list, firmware versions, motion detection, channel, time zone, summer time, a key
 * string and an ability string. All state lives in private fields reached through paired getters
 * and setters that assign and return values directly, with no checks. Lists passed in are stored
 * as the same reference. The nested Info type describes one storage card entry and is the element
 * type of tfCardInfoList.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * IPC视频信息一览
 */
@SuppressWarnings("unused")
public class QvDeviceAllInfo {

    /**
     * Null until set; the getter returns the stored list itself, so changes made by a caller are
     * visible here.
     */
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;    //视频查询计划
    private int videoProgram;   //视频录像选择
    /**
     * The accessors are isFormatting and setFormatting, so bean-style introspection sees a
     * property named formatting, not isFormatting.
     */
    private boolean isFormatting; //判定ipc是否已经完成格式化这一动作
    /**
     * Kept as an int, while HttpDeviceConst spells flip states as strings; nothing in this class
     * converts between them.
     */
    private int screenFilpState;    //是否已经翻转画面
    private int videoSwitchState;   //摄像头是否打开
    /**
     * totalSum and freeSum are stored apart from the per-card totals in tfCardInfoList, and
     * nothing here keeps the two in step.
     */
    private int totalSum;
    private int freeSum;
    private List<Info> tfCardInfoList;

    private String mac;
    private String version; //版本
    /**
     * Starts at -1 instead of the int default 0, so a frame rate that was never set can be told
     * apart from a reported rate of zero.
     */
    private int fps = -1;   //帧率
    private String releaseDate; //发布日期
    private String latestVersion;   //最新版本
    private String latestReleaseDate;   //最新发布日期
    private String upgradeStatus;       //升级状态
    private String model;   //型号
    private boolean motionDetectionEnabled; //是否开启移动侦测
    private int motionDetectionSensitivity; //移动侦测灵敏度
    private String motionDetectionRange;   //移动侦测范围
    private int channelId;  //通道ID
    private String timeZone;    //时区
    /**
     * Free text; HttpDeviceConst offers on and off for summer time, but this field accepts any
     * string.
     */
    private String summerTime;  //日期夏令时
    private String dataEncodeKey;   //加密秘钥
    private String devAbility;      //设备能力集
    /**
     * Separate from screenFilpState, and no range is enforced, so any int is stored as given.
     */
    private int screenFilpAngle;    //屏幕翻转角度

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public boolean isFormatting() {
        return isFormatting;
    }

    public void setFormatting(boolean formatting) {
        isFormatting = formatting;
    }

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestReleaseDate() {
        return latestReleaseDate;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    /**
     * Returns -1 until setFps has been called.
     */
    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public int getScreenFilpAngle() {
        return screenFilpAngle;
    }

    public void setScreenFilpAngle(int screenFilpAngle) {
        this.screenFilpAngle = screenFilpAngle;
    }

    /**
     * One storage card entry. The no-arg constructor leaves every field at its default (false and
     * zeros), and the five-argument one sets all fields at once.
     */
    public static class Info {

        private boolean isExist;
        private int id;
        private int status;
        private int total;
        private int free;

        public Info() {
        }

        /**
         * Four int parameters in a row, so passing, for example, total and free in swapped order
         * still compiles and silently stores wrong values.
         */
        public Info(boolean isExist, int id, int status, int total, int free) {
            this.isExist = isExist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return isExist;
        }

        /**
         * The setter is named setExist and the getter isExist, so bean-style tools see the
         * property as exist.
         */
        public void setExist(boolean exist) {
            isExist = exist;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }
    }

}
