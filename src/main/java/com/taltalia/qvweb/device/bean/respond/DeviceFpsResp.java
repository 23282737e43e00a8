/*
 * Reads the per-channel frame-rate reply: envelope → body with a required error code → optional
 * content holding a <channels> list of <channel> entries, each with an id and an fps string.
 * getFps turns that string into numbers on demand and parses it again on every call.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "envelope", strict = false)
public class DeviceFpsResp {
    @Element(name = "body", required = false)
    private Body body;

    public DeviceFpsResp() {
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
         * Not inline, so the entries must sit inside a <channels> wrapper; the list is null when
         * that wrapper is absent.
         */
        @ElementList(name = "channels", entry = "channel", required = false)
        private List<Channel> channels;

        public Content() {
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "fps", required = false)
        private String fps;

        public Channel() {
        }

        public int getId() {
            return id;
        }

        /**
         * The device sends one rate per stream, comma separated, e.g. "25,15".
         */
        public int[] getFps() {
            // Splits on commas and trims each part, so "30, 10" yields {30, 10} and a trailing
            // comma is dropped by split; the fps tag must be present, because a null field makes
            // split throw NullPointerException, and an empty or non-numeric inner part makes
            // parseInt throw NumberFormatException.
            String[] values = fps.split(",");
            int[] result = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = Integer.parseInt(values[i].trim());
            }
            return result;
        }
    }
}
