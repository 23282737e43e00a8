/*
 * Logout content for the alarm server, carrying the client id and token; either one is left out of
 * the XML when null.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Logs the client out of the alarm server.
 */
@Root(name = "content", strict = false)
public class AlarmServerLogoutReqContent {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "token", required = false)
    private String token;

    public AlarmServerLogoutReqContent() {
    }

    public AlarmServerLogoutReqContent(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
