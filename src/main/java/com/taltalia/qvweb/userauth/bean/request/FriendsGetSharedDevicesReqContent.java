/*
 * Content asking for shared devices, with two optional string elements, account-id and account.
 * Each null one is omitted.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the devices shared with an account.
 */
@Root(name = "content", strict = false)
public class FriendsGetSharedDevicesReqContent {

    @Element(name = "account-id", required = false)
    private String accountId;

    @Element(name = "account", required = false)
    private String account;

    public FriendsGetSharedDevicesReqContent() {
    }

    /**
     * The id comes before the account. Both are strings, so the compiler cannot catch a swap.
     */
    public FriendsGetSharedDevicesReqContent(String accountId, String account) {
        this.accountId = accountId;
        this.account = account;
    }
}
