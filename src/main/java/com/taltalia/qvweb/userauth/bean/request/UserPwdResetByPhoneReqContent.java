/*
 * Phone reset content with three optional strings: the mobile, the SMS code and the new password.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets a new password with the SMS code sent to the mobile number.
 */
@Root(name = "content", strict = false)
public class UserPwdResetByPhoneReqContent {

    @Element(name = "mobile", required = false)
    private String mobile;

    @Element(name = "auth-code", required = false)
    private String authCode;

    @Element(name = "new-password", required = false)
    private String newPassword;

    public UserPwdResetByPhoneReqContent() {
    }

    /**
     * Order is mobile, code, new password. All are strings, so a misordered call still compiles.
     */
    public UserPwdResetByPhoneReqContent(String mobile, String authCode, String newPassword) {
        this.mobile = mobile;
        this.authCode = authCode;
        this.newPassword = newPassword;
    }
}
