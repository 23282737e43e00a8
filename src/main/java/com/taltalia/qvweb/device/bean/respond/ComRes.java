/*
 * Reads a device reply only for its status: strict=false skips other tags, getBody is null without
 * <body>, and a body lacking <error> fails the read.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class ComRes {
    @Element(name = "body", required = false)
    private Body body;

    public ComRes() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        public Body() {
        }

        public int getError() {
            return error;
        }
    }
}
