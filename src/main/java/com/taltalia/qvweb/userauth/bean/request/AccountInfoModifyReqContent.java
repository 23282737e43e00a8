/*
 * Request content for an account edit that carries one optional nick element. The no-argument
 * constructor lets the XML library build it; the other constructor fills it for sending.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes the account's nick.
 */
@Root(name = "content", strict = false)
public class AccountInfoModifyReqContent {

    @Element(name = "nick", required = false)
    private String nick;

    public AccountInfoModifyReqContent() {
    }

    public AccountInfoModifyReqContent(String nick) {
        this.nick = nick;
    }
}
