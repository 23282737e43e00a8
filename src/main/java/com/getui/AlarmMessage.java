package com.getui;

/**
 * Binds an alarm push payload through fastjson. The public field names must match the JSON keys
 * exactly.
 */
public class AlarmMessage {
    public String CameraName;
    /**
     * "2" is a motion alarm.
     */
    public String AlarmEvent;
    public String AlarmTime;

    public AlarmMessage() {
    }
}
