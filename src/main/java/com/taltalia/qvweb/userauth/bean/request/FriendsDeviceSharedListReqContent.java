/*
 * Maps a <content> element holding only an optional device-id. With deviceId null the element is
 * written empty, and the no-argument constructor serves Simple XML when reading.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDeviceSharedListReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    public FriendsDeviceSharedListReqContent(String deviceId) {
        this.deviceId = deviceId;
    }

    public FriendsDeviceSharedListReqContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
