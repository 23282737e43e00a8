/*
 * Payload holding an optional password string and a required lock number.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class OpenLockContent {
    @Element(name = "password", required = false)
    private String password;
    /**
     * A primitive int, so it is always written.
     */
    @Element(name = "number")
    private int number;

    public OpenLockContent(String password, int number) {
        this.password = password;
        this.number = number;
    }
}
