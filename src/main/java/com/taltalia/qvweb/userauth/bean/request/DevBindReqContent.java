/*
 * Maps a <content> element for device requests with Simple XML: device-id is required, while
 * auth-code, device-name and enc-way are optional. strict=false lets reads skip elements that have
 * no matching field.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DevBindReqContent {

    /**
     * Required: writing an instance whose deviceId is null makes Simple XML fail, while null
     * optional fields are just left out.
     */
    @Element(name = "device-id")
    private String deviceId;

    @Element(name = "auth-code", required = false)
    private String authCode;

    @Element(name = "device-name", required = false)
    private String deviceName;

    @Element(name = "enc-way", required = false)
    private String encWay;

    /**
     * No-argument constructor lets Simple XML build an instance when reading XML.
     */
    public DevBindReqContent() {

    }

    public DevBindReqContent(String deviceId, String deviceName, String authCode) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.authCode = authCode;
    }

    public DevBindReqContent(String deviceId) {
        this.deviceId = deviceId;
    }

    public DevBindReqContent(String deviceId, String deviceName, String authCode, String encWay) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.authCode = authCode;
        this.encWay = encWay;
    }

    /**
     * Note the order: this two-argument form is (deviceId, authCode), while the three-argument
     * form puts deviceName before authCode.
     */
    public DevBindReqContent(String deviceId, String authCode) {
        this.deviceId = deviceId;
        this.authCode = authCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getEncWay() {
        return encWay;
    }

    public void setEncWay(String encWay) {
        this.encWay = encWay;
    }
}
