/*
 * Maps the envelope that answers a free registration. It has a required header and an optional
 * content block with the account, a dynamic password and its expiry, a data encode key, a
 * transparent base data value, and an out-auth-code flag with its code. Every content element is
 * optional, so a missing tag leaves a String null and the int flag 0. Non-strict roots let extra
 * tags through.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="envelope", strict=false)
public class UserFreeRegisterResp {
    @Element(name="header")
    private RespHeader header;
    /**
     * Optional: if the reply has only a header, getContent() returns null.
     */
    @Element(name="content", required=false)
    private Content content;

    public UserFreeRegisterResp(){

    }

    public UserFreeRegisterResp(RespHeader header, Content content ){
        this.header=header;
        this.content=content;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name="content", strict=false)
    public static class Content{
        @Element(name="account", required = false)
        private String account;
        @Element(name="dynamic-password", required = false)
        private String dynamicPwd;
        /**
         * Kept as the raw string from the reply, with no date or number parsing done here.
         */
        @Element(name="password-expired", required = false)
        private String pwdExpired;
        @Element(name="data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name="transparent-basedata", required = false)
        private String transparentbasedata;
        /**
         * Int flag read from element text. It is 0 when the tag is absent, and text that is not an
         * integer cannot be converted into this field.
         */
        @Element(name="is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        /**
         * Read independently of the flag, and nothing here requires this code to be present when
         * the flag is non-zero.
         */
        @Element(name="default-out-auth-code", required = false)
        private String defaultOutAuthCode;
        /**
         * No-argument constructor that Simple uses to instantiate Content before injecting the
         * annotated fields.
         */
        public Content() {
        }

        /**
         * Arguments follow the field declaration order, with the int flag sixth, between
         * transparentbasedata and defaultOutAuthCode.
         */
        public Content(String account, String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentbasedata, int isDefaultOutAuthcode, String defaultOutAuthCode) {
            this.account = account;
            this.dynamicPwd=dynamicPwd;
            this.pwdExpired=pwdExpired;
            this.dataEncodeKey=dataEncodeKey;
            this.transparentbasedata=transparentbasedata;
            this.isDefaultOutAuthcode=isDefaultOutAuthcode;
            this.defaultOutAuthCode=defaultOutAuthCode;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentbasedata() {
            return transparentbasedata;
        }

        public void setTransparentbasedata(String transparentbasedata) {
            this.transparentbasedata = transparentbasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }
    }
}
