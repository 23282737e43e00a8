/*
 * Simple XML bean written as the content element of a login envelope. It nests a client element
 * and an account element, which AlarmRequestHelper.getLoginReq fills from SDKVariates.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple skip unknown elements when reading this bean back, instead of
 * failing.
 */
@Root(name = "content", strict = false)
public class AlarmLoginReqContent {

    /**
     * Both elements are optional, so content with a null client or account is still written, just
     * without that element.
     */
    @Element(name = "client", required = false)
    private Client client;

    @Element(name = "account", required = false)
    private Account account;

    /**
     * No-argument constructor for Simple, which creates the object and then sets the annotated
     * fields directly.
     */
    public AlarmLoginReqContent() {
    }

    public AlarmLoginReqContent(Client client, Account account) {
        this.client = client;
        this.account = account;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Every element here except token keeps the default required = true. Writing a Client with a
     * null id, oemid or notifylang therefore fails, while a null token is simply left out.
     */
    public static class Client {

        @Element(name = "id")
        private String id;

        @Element(name = "token", required = false)
        private String token;

        /**
         * The int fields tokentype, type and appid are primitives, so they are always written and
         * default to 0 if never set.
         */
        @Element(name = "tokentype")
        private int tokenType;

        /**
         * 客户端类型
         */
        @Element(name = "type")
        private int type;

        @Element(name = "oemid")
        private String oemid;

        @Element(name = "appid")
        private int appid;

        @Element(name = "notifylang")
        private String notifylang;

        public Client() {
        }

        public Client(String id, String token, int tokenType, int type, String oemid, int appid, String notifylang) {
            this.id = id;
            this.token = token;
            this.tokenType = tokenType;
            this.type = type;
            this.oemid = oemid;
            this.appid = appid;
            this.notifylang = notifylang;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getTokenType() {
            return tokenType;
        }

        public void setTokenType(int tokenType) {
            this.tokenType = tokenType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOemid() {
            return oemid;
        }

        public void setOemid(String oemid) {
            this.oemid = oemid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public String getNotifylang() {
            return notifylang;
        }

        public void setNotifylang(String notifylang) {
            this.notifylang = notifylang;
        }
    }

    /**
     * Both account elements are required, so a null account id or auth server makes serialization
     * of the login request fail.
     */
    public static class Account {

        @Element(name = "id")
        private String id;

        @Element(name = "authserver")
        private String authserver;

        public Account() {
        }

        public Account(String id, String authserver) {
            this.id = id;
            this.authserver = authserver;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuthserver() {
            return authserver;
        }

        public void setAuthserver(String authserver) {
            this.authserver = authserver;
        }
    }
}
