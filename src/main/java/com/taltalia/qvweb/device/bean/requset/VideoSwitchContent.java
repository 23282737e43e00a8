/*
 * Builds the outgoing XML body <content><vionoff><value>…</value></vionoff></content> through
 * Simple XML, and the value string is written exactly as the caller passes it.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class VideoSwitchContent {
    @Element(name = "vionoff")
    private Vionoff vionoff;

    public VideoSwitchContent(Vionoff vionoff) {
        this.vionoff = vionoff;
    }

    @Root(name = "vionoff")
    public static class Vionoff {
        @Element(name = "value")
        private String value;

        public Vionoff(String value) {
            this.value = value;
        }
    }
}
