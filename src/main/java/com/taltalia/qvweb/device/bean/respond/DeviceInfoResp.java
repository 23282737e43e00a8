/*
 * Reads the device identity reply: envelope → body with a required error code → optional content →
 * optional info holding mac, version, releasedate and model as raw strings. Every level below body
 * can be null when the device omits it, so callers check getBody(), getContent() and getInfo() in
 * turn. Unknown tags at any level are skipped because each class sets strict=false.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceInfoResp {
    @Element(name = "body", required = false)
    private Body body;

    public DeviceInfoResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Required: a body without <error> makes the read throw rather than default to 0.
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
        @Element(name = "info", required = false)
        private Info info;

        public Content() {
        }

        public Info getInfo() {
            return info;
        }
    }

    /**
     * Same tags as DeviceAllInfoResp.Info without fps, but a distinct type.
     */
    @Root(name = "info", strict = false)
    public static class Info {
        @Element(name = "mac", required = false)
        private String mac;
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "releasedate", required = false)
        private String releaseDate;
        @Element(name = "model", required = false)
        private String model;

        public Info() {
        }

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }
    }
}
