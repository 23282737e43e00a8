/*
 * Maps a reply envelope made of a required header and an optional content block, whose child
 * elements are all optional strings plus one int flag. The deserializer fills the envelope first
 * and then the nested Content from the field annotations. Callers then read the values through the
 * getters. Both roots are non-strict, so extra elements in the reply are ignored rather than
 * rejected.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DevBindResp {

    /**
     * This element is required, so a reply without a header fails to deserialize. Content may be
     * absent, and then it stays null.
     */
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private Content content;


    /**
     * The empty constructor gives the deserializer an instance to fill field by field. The
     * two-argument constructor is for building a reply in code.
     */
    public DevBindResp() {
    }

    public DevBindResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;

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

    /**
     * Every element in Content is optional. A content element that is present but empty gives an
     * object whose strings are null and whose int flag is 0.
     */
    @Root(name = "content", strict = false)
    public static class Content{

        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;
        @Element(name = "password-expired", required = false)
        private String pwdExpired;
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * This field is an int, so a missing element leaves it at 0, and callers can't tell that
         * apart from an explicit 0. Text that is not a number cannot be converted and fails the
         * read.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthCode;
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode ;

        public Content() {
        }

        public Content(String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int
                isDefaultOutAuthCode, String defaultOutAuthCode) {
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthCode = isDefaultOutAuthCode;
            this.defaultOutAuthCode = defaultOutAuthCode;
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

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        /**
         * Two getter/setter pairs differ only in the case of "code". Both pairs read and write the
         * same isDefaultOutAuthCode field, so each spelling sees what the other sets.
         */
        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthCode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthCode = isDefaultOutAuthcode;
        }

        public int getIsDefaultOutAuthCode() {
            return isDefaultOutAuthCode;
        }

        public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
            this.isDefaultOutAuthCode = isDefaultOutAuthCode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        /**
         * Prints every field as raw text, including dynamicPwd and dataEncodeKey, so any log of
         * this string carries those values.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    '}';
        }

    }

}
