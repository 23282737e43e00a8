/*
 * Maps an XML envelope reply that carries the device's time zone and current date-time into nested
 * objects, which Simple XML fills by reflection along envelope, body, content, time. Only body's
 * error is required, so each other level may be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetTimeZoneResp {
    @Element(name = "body", required = false)
    private Body body;

    public GetTimeZoneResp() {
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
        @Element(name = "time", required = false)
        private Time time;

        public Content() {
        }

        public Time getTime() {
            return time;
        }
    }

    @Root(name = "time", strict = false)
    public static class Time {
        /**
         * Both time values are kept as unparsed text, and no format is checked or converted here.
         */
        @Element(name = "timezone", required = false)
        private String timeZone;
        @Element(name = "datetime", required = false)
        private String datetime;

        public Time() {
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
