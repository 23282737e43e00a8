/*
 * Holds one motion detection setting: an enabled flag, an id, a sensitivity number and a range
 * string, all filled through setters without bounds checks. The range string is never parsed here.
 * Unset values read as false, 0 and null.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceMotionDetectionInfo {
    private boolean enabled;
    private int id;
    private int sensitivity;
    private String range;

    public QvDeviceMotionDetectionInfo() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
