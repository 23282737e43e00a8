/*
 * Maps an XML envelope reply that carries one channel's motion-detection settings onto plain
 * objects, which the Simple XML framework fills by reflection. The data nests envelope, body,
 * content, channel, motiondetection, with one class per level, and each level is reached only
 * through getters. A reader walks the chain and must null-check every step, because every element
 * except error may be absent. There are no setters, so values are set only during deserialization.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetMotionDetectionResp {
    @Element(name = "body", required = false)
    private Body body;

    public GetMotionDetectionResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * This is the only element without required=false, so a body that lacks error makes
         * deserialization fail, while the other fields may stay null.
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
        @Element(name = "channel", required = false)
        private Channel channel;

        public Content() {
        }

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "motiondetection", required = false)
        private MotionDetection motionDetection;

        public Channel() {
        }

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }
    }

    @Root(name = "motiondetection", strict = false)
    public static class MotionDetection {
        @Element(name = "enabled", required = false)
        private String enabled;
        /**
         * An absent sensitivity leaves 0, which cannot be told apart from an explicit 0.
         */
        @Element(name = "sensitivity", required = false)
        private int sensitivity;
        @Element(name = "range", required = false)
        private String range;

        public MotionDetection() {
        }

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }
    }
}
