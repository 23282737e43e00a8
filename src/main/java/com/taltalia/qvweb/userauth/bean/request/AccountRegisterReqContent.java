/*
 * Registration request content made of eight optional string elements. The constructor fills every
 * one of them, and any element left null is omitted from the XML that is sent rather than written
 * empty.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A new account. active-way is "email" or "auth-mobile".
 */
@Root(name = "content", strict = false)
public class AccountRegisterReqContent {

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "mobile", required = false)
    private String mobile;

    @Element(name = "password", required = false)
    private String password;

    /**
     * Takes one of the two values named in the class comment. Null drops the element entirely, so
     * the server sees no activation way at all.
     */
    @Element(name = "active-way", required = false)
    private String activeWay;

    @Element(name = "nick", required = false)
    private String nick;

    @Element(name = "real-name", required = false)
    private String realName;

    /**
     * Optional like the rest, so a registration built without an SMS code simply has no auth-code
     * element.
     */
    @Element(name = "auth-code", required = false)
    private String authCode;

    public AccountRegisterReqContent() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order. Every one is a String, so
     * swapping two of them still compiles but sends values under the wrong element names.
     */
    public AccountRegisterReqContent(String account, String email, String mobile, String password, String activeWay, String nick, String realName, String authCode) {
        this.account = account;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.activeWay = activeWay;
        this.nick = nick;
        this.realName = realName;
        this.authCode = authCode;
    }
}
