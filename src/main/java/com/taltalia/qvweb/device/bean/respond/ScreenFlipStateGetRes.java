/*
 * Maps an XML envelope reply that holds the image mirror and rotate settings into objects that
 * Simple XML fills by reflection, along envelope, body, content. Both settings share the Value
 * wrapper, whose single child is also named value, so each reads as getMirror().getValue() or
 * getRotate().getValue(). Only error is required, so either wrapper may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class ScreenFlipStateGetRes {
    @Element(name = "body", required = false)
    private Body body;

    public ScreenFlipStateGetRes() {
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
        @Element(name = "mirror", required = false)
        private Value mirror;
        @Element(name = "rotate", required = false)
        private Value rotate;

        public Content() {
        }

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }
    }

    @Root(name = "value", strict = false)
    public static class Value {
        /**
         * The setting stays raw text, and no allowed values are checked here.
         */
        @Element(name = "value", required = false)
        private String value;

        public Value() {
        }

        public String getValue() {
            return value;
        }
    }
}
