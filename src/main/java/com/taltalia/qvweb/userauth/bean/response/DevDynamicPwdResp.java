/*
 * Maps a reply envelope made of a required header and an optional content block. The content is
 * keyed by a required device-id and also carries password fields, an encode key, out-auth-code
 * settings, and powers, weekdays and periods strings. Deserialization fills the envelope first and
 * then Content from its field annotations. Callers read the values through the getters. Both roots
 * are non-strict, so unknown elements are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp {

    /**
     * This element is required. Content is optional and stays null when the reply omits it.
     */
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private Content content;

    /**
     * The deserializer uses this constructor to create an empty instance before it fills the
     * fields.
     */
    public DevDynamicPwdResp() {
    }

    public DevDynamicPwdResp(RespHeader header, Content content) {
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

    @Root(name = "content", strict = false)
    public static class Content{

        /**
         * This is the only required element in Content. A content block without device-id fails to
         * deserialize, even though content itself is optional.
         */
        @Element(name = "device-id")
        private String deviceid;

        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;
        @Element(name = "password-expired", required = false)
        private String pwdExpired;
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * A missing element leaves 0, the int default. Unlike the String fields, there is no null
         * to mark that the value was absent.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;

        /**
         * Powers, weekdays and periods are kept as the raw element text; nothing here parses them
         * or checks their format.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;


        /**
         * Needed so the deserializer can build Content before it assigns each annotated field.
         */
        public Content() {
        }

        /**
         * Arguments map to fields by position in declaration order. Swapping two of the many
         * String parameters still compiles and stores values in the wrong fields.
         */
        public Content(String deviceid, String dynamicPwd, String pwdExpired, String dataEncodeKey, String
                transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode, String powers,String weekdays,String periods) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        /**
         * Lists deviceid through defaultOutAuthCode only; powers, weekdays and periods are left
         * out. Password and key values appear in full.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "deviceid='" + deviceid + '\'' +
                    ", dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    '}';
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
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

        /**
         * This getter and the other String getters return null when the matching element was
         * absent from the reply.
         */
        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }


}
