/*
 * Content for registering through a device: five optional strings that are each omitted when null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Registers an account through a device, with the same fields as a bind.
 */
@Root(name = "content", strict = false)
public class UserFreeRegisterReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    @Element(name = "device-name", required = false)
    private String deviceName;

    @Element(name = "password", required = false)
    private String password;

    @Element(name = "auth-code", required = false)
    private String authCode;

    /**
     * Sent only when non-null, like the other fields.
     */
    @Element(name = "enc-way", required = false)
    private String encWay;

    public UserFreeRegisterReqContent() {
    }

    /**
     * Arguments follow field order. All are strings, so a swapped password and auth code would
     * compile and be sent under each other's element names.
     */
    public UserFreeRegisterReqContent(String deviceId, String deviceName, String password, String authCode, String encWay) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.password = password;
        this.authCode = authCode;
        this.encWay = encWay;
    }
}
