/*
 * Password-change content with two optional strings, old-password and new-password.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes the password from the old one to the new one.
 */
@Root(name = "content", strict = false)
public class UserPasswordModifyReqContent {

    @Element(name = "old-password", required = false)
    private String oldPassword;

    @Element(name = "new-password", required = false)
    private String newPassword;

    public UserPasswordModifyReqContent() {
    }

    /**
     * The old password comes first. Both are strings, so reversing the arguments compiles and
     * sends the new value as the old one.
     */
    public UserPasswordModifyReqContent(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
