/*
 * Maps a <content> element pairing an optional device-id with an optional powers string. The
 * powers text is stored and written as given, and null fields are left out of the XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDefaultSharePermissionContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    @Element(name = "powers", required = false)
    private String powers;

    public FriendsDefaultSharePermissionContent(String deviceId, String powers) {
        this.deviceId = deviceId;
        this.powers = powers;
    }

    /**
     * Used by Simple XML to create instances when reading.
     */
    public FriendsDefaultSharePermissionContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }
}
