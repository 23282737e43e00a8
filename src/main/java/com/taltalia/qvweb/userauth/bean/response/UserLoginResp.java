/*
 * Reply envelope for login and token login. After parsing, callers read the result and session id
 * from the header and the account id, nick, token and expiry from the optional content. Both
 * levels skip unmapped elements because strict is off.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to login and auth-login. The session id is in the header, the account in the content.
 */
@Root(name = "envelope", strict = false)
public class UserLoginResp {

    @Element(name = "header")
    private RespHeader header;

    /**
     * Optional, so a failed login whose reply has only a header still parses, with getContent
     * returning null.
     */
    @Element(name = "content", required = false)
    private Content content;

    public UserLoginResp() {
    }

    public RespHeader getHeader() {
        return header;
    }

    /**
     * Null when the reply has no content element, which callers must check before using the token.
     */
    public Content getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Delegates to the toString of the header and the content, and prints null for either one
        // that is missing.
        return "UserLoginResp{" +
                "header=" + header +
                ", content=" + content +
                '}';
    }

    @Root(name = "content", strict = false)
    public static class Content {

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "nick", required = false)
        private String nick;

        @Element(name = "token", required = false)
        private String token;

        /**
         * Kept as the raw text of the reply. Nothing here parses it into a number or time.
         */
        @Element(name = "expire", required = false)
        private String expire;

        public Content() {
        }

        public String getAccountId() {
            return accountId;
        }

        public String getNick() {
            return nick;
        }

        /**
         * Paired with the account id, this is the value a later token login sends back.
         */
        public String getToken() {
            return token;
        }

        public String getExpire() {
            return expire;
        }

        @Override
        public String toString() {
            // Prints all four fields, token included. A field missing from the reply prints as
            // null.
            return "Content{" +
                    "accountId='" + accountId + '\'' +
                    ", nick='" + nick + '\'' +
                    ", token='" + token + '\'' +
                    ", expire='" + expire + '\'' +
                    '}';
        }
    }
}
