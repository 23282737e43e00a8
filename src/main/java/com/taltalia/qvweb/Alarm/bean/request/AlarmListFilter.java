/*
 * Filter element that Simple XML writes into alarm query and delete content. Each of device, event
 * and period is optional, and a null one is left out of the XML; the nested classes do the same
 * with their own null values.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Which alarms a query or delete covers: a device, an event type and a period. An empty
 * period has no start or end.
 */
@Root(name = "filter", strict = false)
public class AlarmListFilter {

    @Element(name = "device", required = false)
    private Device device;

    @Element(name = "event", required = false)
    private Event event;

    @Element(name = "period", required = false)
    private Period period;

    public AlarmListFilter() {
    }

    /**
     * Any argument may be null, which drops that criterion from the request.
     */
    public AlarmListFilter(Device device, Event event, Period period) {
        this.device = device;
        this.event = event;
        this.period = period;
    }

    @Root(name = "device", strict = false)
    public static class Device {

        @Element(name = "id", required = false)
        private String id;

        public Device() {
        }

        /**
         * The id is sent exactly as given; no check is made here.
         */
        public Device(String id) {
            this.id = id;
        }
    }

    @Root(name = "event", strict = false)
    public static class Event {

        @Element(name = "type", required = false)
        private String type;

        public Event() {
        }

        public Event(String type) {
            // The type is a string, written as given.
            this.type = type;
        }
    }

    @Root(name = "period", strict = false)
    public static class Period {

        @Element(name = "start", required = false)
        private String start;

        @Element(name = "end", required = false)
        private String end;

        public Period() {
        }

        /**
         * Start and end are plain strings with no format imposed here. Passing null for both
         * writes an empty period element, the case the class comment calls an empty period.
         */
        public Period(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }
}
