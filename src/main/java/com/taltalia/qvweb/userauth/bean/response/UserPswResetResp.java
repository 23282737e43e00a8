/*
 * Maps the password-reset reply, with a required header and a required content block that holds
 * optional reset-way and err-string strings.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="envelope", strict=false)
public class UserPswResetResp {
    /**
     * Required: an envelope with no content tag fails to parse, even though both of its child
     * elements are optional.
     */
    @Element(name="content")
    private Content content;
    @Element(name="header")
    private RespHeader header;

    public UserPswResetResp(){

    }
    /**
     * Sets only the header and leaves content null.
     */
    public UserPswResetResp(RespHeader header){
        this.header=header;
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
        @Element(name="reset-way", required=false)
        private String resetWay;
        @Element(name="err-string", required=false)
        private String errString;

        public Content(){

        }
        public Content(String resetWay,String errString){
            this.resetWay=resetWay;
            this.errString=errString;
        }

        public String getResetWay() {
            return resetWay;
        }

        public String getErrString() {
            return errString;
        }

        public void setResetWay(String resetWay) {
            this.resetWay = resetWay;
        }

        public void setErrString(String errString) {
            this.errString = errString;
        }

        /**
         * Null fields print as the text null. For example, resetWay "mail" with no errString gives
         * Content{resetWay='mail', errString='null'}.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "resetWay='" + resetWay + '\'' +
                    ", errString='" + errString + '\'' +
                    '}';
        }
    }
}
