/*
 * Sets frame rates for several channels at once: each Channel holds an id, a stream and an fps
 * value, and the list is written inside a channels wrapper.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

@Root(name = "content")
public class SetFpsContent {
    /**
     * Writes a channels wrapper with one channel entry per list item. Two items give two channel
     * children in list order. The list itself is required, so null fails, while an empty list
     * gives an empty wrapper.
     */
    @ElementList(name = "channels", entry = "channel")
    private ArrayList<Channel> channels;

    public SetFpsContent(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    @Root(name = "channel")
    public static class Channel {
        @Element(name = "id")
        private int id;
        @Element(name = "stream")
        private int stream;
        @Element(name = "fps")
        private int fps;

        /**
         * All three are ints, so every entry always writes id, stream and fps.
         */
        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }
    }
}
