/*
 * Unbind request content holding one optional device-id. A null id produces a content element with
 * no children.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unbinds one device.
 */
@Root(name = "content", strict = false)
public class DevUnbindReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    public DevUnbindReqContent() {
    }

    public DevUnbindReqContent(String deviceId) {
        this.deviceId = deviceId;
    }
}
