/*
 * Friend-deletion content with an optional account type and account. A null value omits its
 * element.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Deletes a friend.
 */
@Root(name = "content", strict = false)
public class FriendsDeleteReqContent {

    @Element(name = "account-type", required = false)
    private String accountType;

    @Element(name = "account", required = false)
    private String account;

    public FriendsDeleteReqContent() {
    }

    /**
     * The type comes first, then the account. Both are strings, so swapped arguments compile
     * silently.
     */
    public FriendsDeleteReqContent(String accountType, String account) {
        this.accountType = accountType;
        this.account = account;
    }
}
