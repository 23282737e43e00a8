/*
 * Reads a reply naming an upgrade version: envelope → body with a required error code → optional
 * content with version and time strings, both kept raw.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceUpgradeVersionResp {
    @Element(name = "body", required = false)
    private Body body;

    public DeviceUpgradeVersionResp() {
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
         * Same version and time tags as DeviceUpgradeStatusResp.Content but without state; each is
         * null when its tag is absent, and time is never parsed into a date.
         */
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "time", required = false)
        private String time;

        public Content() {
        }

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }
    }
}
