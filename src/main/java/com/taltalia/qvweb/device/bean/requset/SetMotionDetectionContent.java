/*
 * Motion-detection settings for one channel: content holds a channel with a required int id and a
 * required motiondetection block, whose enabled, supported and sensitivity strings are each
 * optional.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetMotionDetectionContent {
    @Element(name = "channel")
    private Channel channel;

    public SetMotionDetectionContent(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel")
    public static class Channel {
        @Element(name = "id")
        private int id;
        @Element(name = "motiondetection")
        private MotionDetection motionDetection;

        /**
         * The id is always written; motionDetection is required, so passing null makes the object
         * impossible to write.
         */
        public Channel(int id, MotionDetection motionDetection) {
            this.id = id;
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Built empty and filled by setters, so only the fields actually set appear.
     */
    @Root(name = "motiondetection")
    public static class MotionDetection {
        @Element(name = "enabled", required = false)
        private String enabled;
        @Element(name = "supported", required = false)
        private String supported;
        @Element(name = "sensitivity", required = false)
        private String sensitivity;

        public MotionDetection() {
        }

        /**
         * Calling only setEnabled yields a motiondetection element containing just an enabled
         * child, leaving the other two settings out of the request.
         */
        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }
    }
}
