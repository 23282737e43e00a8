package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for an SMS code to the mobile number, sent the way named (e.g. "auth-mobile").
 */
@Root(name = "content", strict = false)
public class UserAuthByPhoneReqContent {

    @Element(name = "mobile", required = false)
    private String mobile;

    @Element(name = "way", required = false)
    private String way;

    public UserAuthByPhoneReqContent() {
    }

    public UserAuthByPhoneReqContent(String mobile, String way) {
        this.mobile = mobile;
        this.way = way;
    }
}
