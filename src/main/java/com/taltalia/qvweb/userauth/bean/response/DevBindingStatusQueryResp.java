/*
 * Reply envelope for a bind check, read by the XML library. The required header gives the result,
 * and an optional content carries one int status.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to a bind check: the device's binding status.
 */
@Root(name = "envelope", strict = false)
public class DevBindingStatusQueryResp {

    @Element(name = "header")
    private RespHeader header;

    /**
     * Optional, so getContent returns null when the reply has no content element, and callers must
     * check before reading status.
     */
    @Element(name = "content", required = false)
    private Content content;

    public DevBindingStatusQueryResp() {
    }

    public RespHeader getHeader() {
        return header;
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * Reads as 0 when the content exists but has no status element.
         */
        @Element(name = "status", required = false)
        private int status;

        public Content() {
        }

        public int getStatus() {
            return status;
        }
    }
}
