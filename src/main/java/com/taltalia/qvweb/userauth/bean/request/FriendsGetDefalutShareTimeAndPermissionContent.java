/*
 * Request content with one optional device-id element. A null id leaves the content element empty.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for a device's default share powers and times.
 */
@Root(name = "content", strict = false)
public class FriendsGetDefalutShareTimeAndPermissionContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    public FriendsGetDefalutShareTimeAndPermissionContent() {
    }

    public FriendsGetDefalutShareTimeAndPermissionContent(String deviceId) {
        this.deviceId = deviceId;
    }
}
