/*
 * Holds a version string and a time string, set once by the constructor and never parsed here.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceLatestVersionInfo {
    private String version;
    private String time;

    public QvDeviceLatestVersionInfo(String version, String time) {
        this.version = version;
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
