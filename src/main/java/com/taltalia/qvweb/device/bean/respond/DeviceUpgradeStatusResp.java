/*
 * Reads an upgrade status reply: envelope → body with a required error code → optional content
 * holding state, version and time as unparsed strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceUpgradeStatusResp {
    @Element(name = "body", required = false)
    private Body body;

    public DeviceUpgradeStatusResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Required: a body lacking <error> makes the read throw.
         */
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
         * All three stay raw text and may be null independently; for example, a reply with only
         * <state> leaves version and time null, and nothing here interprets state or parses time.
         */
        @Element(name = "state", required = false)
        private String state;
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "time", required = false)
        private String time;

        public Content() {
        }

        public String getState() {
            return state;
        }

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }
    }
}
