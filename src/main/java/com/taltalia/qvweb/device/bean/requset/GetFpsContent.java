/*
 * Request payload naming one channel and stream, serialized as content containing a channel
 * element with id and stream children.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class GetFpsContent {
    @Element(name = "channel")
    private Channel channel;

    public GetFpsContent(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel")
    public static class Channel {
        @Element(name = "id")
        private int id;
        @Element(name = "stream")
        private int stream;

        /**
         * Both values are primitive ints, so they are always written; an unset caller value would
         * appear as 0, not be left out.
         */
        public Channel(int id, int stream) {
            this.id = id;
            this.stream = stream;
        }
    }
}
