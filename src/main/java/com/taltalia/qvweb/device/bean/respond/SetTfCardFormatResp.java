/*
 * Maps an XML envelope reply to a storage-card format request into objects that Simple XML fills
 * by reflection: body holds the required error code and an optional content with one formatting
 * string.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class SetTfCardFormatResp {
    @Element(name = "body", required = false)
    private Body body;

    public SetTfCardFormatResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;
        @Element(name = "content", required = false)
        private Content content;

        public Body() {
        }

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * This is raw text, and an absent element leaves null rather than an empty string.
         */
        @Element(name = "formatting", required = false)
        private String formatting;

        public Content() {
        }

        public String getFormatting() {
            return formatting;
        }
    }
}
