package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Root;

/**
 * Asks for the incoming friend requests; it has no values.
 */
@Root(name = "content", strict = false)
public class GetFriendsApplyListReqContent {

    public GetFriendsApplyListReqContent() {
    }
}
