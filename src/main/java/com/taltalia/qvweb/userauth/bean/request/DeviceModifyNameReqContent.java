/*
 * Rename request content with two optional string elements, the device id and the new name.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Renames a device.
 */
@Root(name = "content", strict = false)
public class DeviceModifyNameReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    @Element(name = "device-name", required = false)
    private String deviceName;

    public DeviceModifyNameReqContent() {
    }

    /**
     * The id comes first, then the name. Both are strings, so swapped arguments compile but rename
     * the wrong device.
     */
    public DeviceModifyNameReqContent(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
