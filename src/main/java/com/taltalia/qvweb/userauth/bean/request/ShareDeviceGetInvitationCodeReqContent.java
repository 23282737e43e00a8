/*
 * Maps a <content> element holding an optional device-id. A null deviceId writes an empty
 * <content>, and the no-argument constructor lets Simple XML create instances when reading.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ShareDeviceGetInvitationCodeReqContent {
    
    @Element(required = false, name = "device-id")
    private String deviceId;

    public ShareDeviceGetInvitationCodeReqContent(String deviceId) {
        this.deviceId = deviceId;
    }

    public ShareDeviceGetInvitationCodeReqContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
