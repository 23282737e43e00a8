/*
 * Memo-edit content with three optional string elements: account type, account and the new memo
 * name.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets a friend's memo name.
 */
@Root(name = "content", strict = false)
public class FriendsMemoEditReqContent {

    @Element(name = "account-type", required = false)
    private String accountType;

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "memo-name", required = false)
    private String memoName;

    public FriendsMemoEditReqContent() {
    }

    /**
     * Arguments follow field order. All three are strings, so a misordered call compiles but
     * writes the memo name under another element.
     */
    public FriendsMemoEditReqContent(String accountType, String account, String memoName) {
        this.accountType = accountType;
        this.account = account;
        this.memoName = memoName;
    }
}
