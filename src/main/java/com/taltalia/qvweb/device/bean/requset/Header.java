/*
 * Header element carrying the security mode, user name, password and optional password-encoding
 * flag. All four are optional, so any left null are simply omitted from the XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "header")
public class Header {
    @Element(name = "security", required = false)
    private String security;
    @Element(name = "username", required = false)
    private String username;
    @Element(name = "password", required = false)
    private String password;
    @Element(name = "passwordencode", required = false)
    private String passwordencode;

    /**
     * Leaves passwordencode null, so that element is omitted unless setPasswordencode is called
     * later.
     */
    public Header(String security, String username, String password) {
        this.security = security;
        this.username = username;
        this.password = password;
    }

    public Header(String security, String username, String password, String passwordencode) {
        this.security = security;
        this.username = username;
        this.password = password;
        this.passwordencode = passwordencode;
    }

    /**
     * Lets a header built with the three-argument constructor add the encoding flag afterwards;
     * passing null removes it again.
     */
    public void setPasswordencode(String passwordencode) {
        this.passwordencode = passwordencode;
    }
}
