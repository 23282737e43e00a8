/*
 * Login request content: account, password and auth code are optional strings, and type is an int.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with a password (type 0) or an SMS code (type 1).
 */
@Root(name = "content", strict = false)
public class LoginReqContent {

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "password", required = false)
    private String password;

    /**
     * Always written because it is an int. A content built with the no-argument constructor goes
     * out as type 0.
     */
    @Element(name = "type", required = false)
    private int type;

    /**
     * Left out when null, so a password login can pass null here and send no auth-code element.
     */
    @Element(name = "auth-code", required = false)
    private String authCode;

    public LoginReqContent() {
    }

    public LoginReqContent(String account, String password, int type, String authCode) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.authCode = authCode;
    }
}
