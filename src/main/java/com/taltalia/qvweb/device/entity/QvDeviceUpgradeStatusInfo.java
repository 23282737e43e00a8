/*
 * Holds state, version and time strings, set once by the constructor. State is a string, not a
 * number, so callers compare it as text.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceUpgradeStatusInfo {
    private String state;
    private String version;
    private String time;

    public QvDeviceUpgradeStatusInfo(String state, String version, String time) {
        this.state = state;
        this.version = version;
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
