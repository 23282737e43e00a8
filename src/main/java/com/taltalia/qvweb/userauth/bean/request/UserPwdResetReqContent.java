package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for a password reset for the account, the way named (e.g. "email").
 */
@Root(name = "content", strict = false)
public class UserPwdResetReqContent {

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "reset-way", required = false)
    private String resetWay;

    public UserPwdResetReqContent() {
    }

    public UserPwdResetReqContent(String account, String resetWay) {
        this.account = account;
        this.resetWay = resetWay;
    }
}
