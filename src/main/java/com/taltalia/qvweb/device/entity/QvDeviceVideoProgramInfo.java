/*
 * Holds one time slot: a day number, start and end times as strings, and a type number, all stored
 * by setters without parsing or checks. Its shape matches the alarm slot, with type in place of
 * enabled.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceVideoProgramInfo {
    private int day;
    private String startTime;
    private String endTime;
    private int type;

    public QvDeviceVideoProgramInfo() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
