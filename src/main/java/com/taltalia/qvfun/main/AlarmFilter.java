package com.taltalia.qvfun.main;

/**
 * Which alarms the message list shows: one day ("yyyy-MM-dd", "" for every day) and an alarm
 * type ("" for every type, "2" motion).
 */
public class AlarmFilter {
    private String startTime = "";
    private String alarmType = "";

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
