/*
 * Holds one alarm time slot: a day number, start and end times kept as strings, and an enabled
 * flag. All are set through setters with no checks, and the times are never parsed here. Unset
 * fields read as 0, null and false.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceAlarmProgramInfo {
    private int day;
    private String startTime;
    private String endTime;
    private boolean enabled;

    public QvDeviceAlarmProgramInfo() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
