/*
 * Maps a <content> element with device-id, owner-id, invite-code and way-from, all optional
 * strings. Any field left null is omitted when written, and strict=false lets unknown elements
 * pass when read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ShareDeviceAcceptInvitationReqContent {
    
    @Element(name = "device-id", required = false)
    private String deviceId;
    
    @Element(name = "owner-id", required = false)
    private String ownerId;
    
    @Element(name = "invite-code", required = false)
    private String inviteCode;

    @Element(name = "way-from", required = false)
    private String wayFrom;

    /**
     * Arguments are (deviceId, ownerId, inviteCode, wayFrom); all four are stored as passed, nulls
     * included, and each null leaves its element out.
     */
    public ShareDeviceAcceptInvitationReqContent(String deviceId, String ownerId, String inviteCode, String wayFrom) {
        this.deviceId = deviceId;
        this.ownerId = ownerId;
        this.inviteCode = inviteCode;
        this.wayFrom = wayFrom;
    }

    /**
     * No-argument constructor used by Simple XML when reading.
     */
    public ShareDeviceAcceptInvitationReqContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getWayFrom() {
        return wayFrom;
    }

    public void setWayFrom(String wayFrom) {
        this.wayFrom = wayFrom;
    }
}
