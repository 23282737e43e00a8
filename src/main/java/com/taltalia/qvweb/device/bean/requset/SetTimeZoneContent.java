/*
 * Time payload wrapping a time element with optional timezone and datetime strings, so either can
 * be sent alone by passing null for the other.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetTimeZoneContent {
    @Element(name = "time")
    private Time time;

    public SetTimeZoneContent(Time time) {
        this.time = time;
    }

    @Root(name = "time")
    public static class Time {
        @Element(name = "timezone", required = false)
        private String timeZone;
        @Element(name = "datetime", required = false)
        private String datetime;

        /**
         * A null argument drops that element from the request rather than sending it empty.
         */
        public Time(String timeZone, String datetime) {
            this.timeZone = timeZone;
            this.datetime = datetime;
        }
    }
}
