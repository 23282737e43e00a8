/*
 * Reply envelope for a user search. The header is always present, and an optional content holds
 * the found user's strings and an int status. Strict is off at both levels, so reply elements not
 * mapped here are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to a user search. No content means no user was found.
 */
@Root(name = "envelope", strict = false)
public class FriendsSearchResp {

    @Element(name = "header")
    private RespHeader header;

    /**
     * Not required, so a reply with only a header still parses.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsSearchResp() {
    }

    public RespHeader getHeader() {
        return header;
    }

    /**
     * Returns null when the reply carries no content, so callers check this before reading any
     * user field.
     */
    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * Each string element is optional and reads as null when absent.
         */
        @Element(name = "nick", required = false)
        private String nick;

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "avatar", required = false)
        private String avatar;

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "memo-name", required = false)
        private String memoName;

        /**
         * An int, so a missing status reads as 0, which cannot be told apart from a status
         * actually sent as 0.
         */
        @Element(name = "status", required = false)
        private int status;

        public Content() {
        }

        public String getNick() {
            return nick;
        }

        public String getAccount() {
            return account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }
    }
}
