package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the friend list; it has no values.
 */
@Root(name = "content", strict = false)
public class GetFriendsListReqContent {

    public GetFriendsListReqContent() {
    }
}
