/*
 * Token-login request content with two optional string elements, account-id and token. A null
 * value is left out of the XML instead of being sent as an empty element. The constructor takes
 * the id first, then the token, and both are strings, so swapped arguments still compile.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with the account id and token of an earlier login.
 */
@Root(name = "content", strict = false)
public class AuthorizeTokenLoginReqContent {

    @Element(name = "account-id", required = false)
    private String accountId;

    @Element(name = "token", required = false)
    private String token;

    public AuthorizeTokenLoginReqContent() {
    }

    public AuthorizeTokenLoginReqContent(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }
}
