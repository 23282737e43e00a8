/*
 * Search request content with one optional keyword. A null keyword leaves the content element
 * empty.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Searches a user by keyword.
 */
@Root(name = "content", strict = false)
public class FriendsSearchReqContent {

    @Element(name = "keyword", required = false)
    private String keyword;

    public FriendsSearchReqContent() {
    }

    public FriendsSearchReqContent(String keyword) {
        this.keyword = keyword;
    }
}
