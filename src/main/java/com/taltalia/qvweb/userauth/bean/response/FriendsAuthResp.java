package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Only the header is read; any content is skipped because strict is false.
 */
@Root(name = "envelope", strict = false)
public class FriendsAuthResp {

    @Element(name = "header")
    private RespHeader header;

    public FriendsAuthResp() {
    }

    public RespHeader getHeader() {
        return header;
    }
}
