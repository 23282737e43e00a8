/*
 * Friend-request content with four optional string elements. Each null one is omitted from the
 * sent XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A friend request.
 */
@Root(name = "content", strict = false)
public class FriendsAddReqContent {

    @Element(name = "account-type", required = false)
    private String accountType;

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "memo-name", required = false)
    private String memoName;

    @Element(name = "apply-message", required = false)
    private String applyMessage;

    public FriendsAddReqContent() {
    }

    /**
     * Arguments follow field order: type, account, memo name, message. All are strings, so a wrong
     * order still compiles but sends values under the wrong element names.
     */
    public FriendsAddReqContent(String accountType, String account, String memoName, String applyMessage) {
        this.accountType = accountType;
        this.account = account;
        this.memoName = memoName;
        this.applyMessage = applyMessage;
    }
}
