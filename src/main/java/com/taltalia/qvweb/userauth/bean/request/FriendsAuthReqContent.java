/*
 * Content for answering a friend request: an optional account id plus an int accept flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answers a friend request.
 */
@Root(name = "content", strict = false)
public class FriendsAuthReqContent {

    @Element(name = "account-id", required = false)
    private String accountId;

    /**
     * A primitive, so it is always written. Content built with the no-argument constructor sends
     * 0.
     */
    @Element(name = "accept", required = false)
    private int accept;

    public FriendsAuthReqContent() {
    }

    public FriendsAuthReqContent(String accountId, int accept) {
        this.accountId = accountId;
        this.accept = accept;
    }
}
