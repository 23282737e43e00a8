/*
 * Pan-tilt payload carrying a single position value string inside a position element; both the
 * position and its value are required.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetPanTiltControlContent {
    @Element(name = "position")
    private Position position;

    public SetPanTiltControlContent(Position position) {
        this.position = position;
    }

    @Root(name = "position")
    public static class Position {
        @Element(name = "value")
        private String value;

        /**
         * The value is required, so a null string cannot be written.
         */
        public Position(String value) {
            this.value = value;
        }
    }
}
