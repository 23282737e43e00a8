/*
 * Holds the fixed strings used to talk to the device over HTTP: authentication request paths, the
 * CGI endpoint path, and the literal values for flags, screen flip and video switch states,
 * recording modes, occur and stream types, file types, pan-tilt directions and summer time. The
 * class has only constants, so editing any value changes the exact text used wherever it is
 * referenced.
 */
package com.taltalia.qvweb.device.common;

/**
 * IPC常量
 */
public class HttpDeviceConst {
    /*鉴权*/
    public static final String USER_AUTH_UP = "/auth/user/deli;jus_duplex=up";
    /**
     * Each authentication path comes as a pair that differs only in the jus_duplex parameter, up
     * or down; the login-free pair below follows the same pattern.
     */
    public static final String USER_AUTH_DOWN = "/auth/user/deli;jus_duplex=down";
    public static final String FREE_USER_AUTH_UP = "/auth/nologin;jus_duplex=up";
    public static final String FREE_USER_AUTH_DOWN = "/auth/nologin;jus_duplex=down";

    /**
     * Endpoint path, kept separate from the authentication paths above.
     */
    public static final String CGI_ADDRESS = "/tdkcgi";

    /*布尔值*/
    public static final String CGI_TRUE = "true";
    public static final String CGI_FALSE = "false";

    public static final String CGI_SCREEN_FLIP_STATE_UP_DOWN = "up_down";
    public static final String CGI_SCREEN_FLIP_STATE_CLOSE = "close";
    public static final String CGI_VIDEO_SWITCH_ON = "video_on";
    public static final String CGI_VIDEO_SWITCH_OFF = "video_off";

    public static final String DEVICE_TIMING_VIDEO = "standard";
    public static final String DEVICE_MANUAL_VIDEO = "manual";
    /**
     * One comma-joined value naming two types, not a single token, so it must be kept in this
     * exact form.
     */
    public static final String DEVICE_ALARM_VIDEO = "md,alarm";
    public static final String DEVICE_VIDEO_CONFIG = "schedule";
    public static final String DEVICE_ALARM = "DeviceAlarm";
    public static final String USER_ALARM = "UserAlarm";

    /**
     * Same text as DEVICE_MANUAL_VIDEO but a separate constant, so changing one leaves the other
     * as it was.
     */
    public static final String CGI_RECORD_OCCUR_TYPE_MANUAL = "manual";
    public static final String CGI_RECORD_OCCUR_TYPE_TIMING = "timing";
    public static final String CGI_RECORD_OCCUR_TYPE_EVENT = "event";
    public static final String CGI_RECORD_OCCUR_TYPE_ALL = "all";

    /**
     * The text "all" is also used by CGI_RECORD_OCCUR_TYPE_ALL; the two constants are independent.
     */
    public static final String CGI_RECORD_STEAM_TYPE_ALL = "all";
    public static final String CGI_RECORD_STEAM_TYPE_MAIN = "main";
    public static final String CGI_RECORD_STEAM_TYPE_SUB = "sub";

    /**
     * Two sets of file-type words exist: the short pic and rec pair here, and the longer picture
     * and video pair below, which have different text.
     */
    public static final String QV_URL_FILE_TYPE_PICTURE = "pic";
    public static final String QV_URL_FILE_TYPE_VIDEO = "rec";
    public static final String CGI_FILE_TYPE_VIDEO = "video";
    public static final String CGI_FILE_TYPE_PICTURE = "picture";

    public static final String CGI_PTZ_DOWN = "down";
    public static final String CGI_PTZ_UP = "up";
    public static final String CGI_PTZ_LEFT = "left";
    public static final String CGI_PTZ_RIGHT = "right";
    public static final String CGI_PTZ_STOP = "stop";

    /*日期夏令时*/
    public static final String CGI_SUMMER_TIME_ON = "on";
    public static final String CGI_SUMMER_TIME_OFF = "off";
}
