/*
 * Maps an XML envelope reply that describes the pan-tilt position into nested objects, which
 * Simple XML fills by reflection along envelope, body, content, position. The position holds one
 * axis object per direction, and both use the same Axis type, so getPositionX and getPositionY are
 * read the same way. Only error is required, so any other level can be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class PanTiltControlStateResp {
    @Element(name = "body", required = false)
    private Body body;

    public PanTiltControlStateResp() {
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
        @Element(name = "position", required = false)
        private Position position;

        public Content() {
        }

        public Position getPosition() {
            return position;
        }
    }

    @Root(name = "position", strict = false)
    public static class Position {
        /**
         * The element names positionx and positiony come from these field annotations, so both map
         * onto Axis regardless of its own root name.
         */
        @Element(name = "positionx", required = false)
        private Axis positionX;
        @Element(name = "positiony", required = false)
        private Axis positionY;

        public Position() {
        }

        public Axis getPositionX() {
            return positionX;
        }

        public Axis getPositionY() {
            return positionY;
        }
    }

    @Root(name = "axis", strict = false)
    public static class Axis {
        /**
         * An absent value reads as 0, and range stays raw text.
         */
        @Element(name = "value", required = false)
        private int value;
        @Element(name = "range", required = false)
        private String range;

        public Axis() {
        }

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }
}
