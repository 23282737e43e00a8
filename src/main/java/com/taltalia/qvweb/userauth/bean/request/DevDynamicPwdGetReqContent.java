/*
 * Request content with a single optional device-id element. A null id gives a content element with
 * no children rather than an error.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for one device's dynamic password.
 */
@Root(name = "content", strict = false)
public class DevDynamicPwdGetReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    public DevDynamicPwdGetReqContent() {
    }

    public DevDynamicPwdGetReqContent(String deviceId) {
        this.deviceId = deviceId;
    }
}
