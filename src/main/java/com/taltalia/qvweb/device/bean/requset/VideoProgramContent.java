/*
 * Describes a channel's recording configuration for the Simple XML serializer: content holds a
 * channel, which holds recordconfig, made of a required recordcontrol string and an optional
 * weekly schedule. The schedule has up to seven weekday elements, each carrying one time window
 * with type, start and end. Callers build leaf objects with setters and attach them upward. The
 * channel, recordconfig and per-day time links are required, so a missing level fails when written
 * rather than being dropped.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class VideoProgramContent {
    /**
     * Required, so setChannel must be called before writing.
     */
    @Element(name = "channel")
    private Channel channel;

    public VideoProgramContent() {
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel")
    public static class Channel {
        /**
         * Required, so a Channel without setRecordconfig cannot be written.
         */
        @Element(name = "recordconfig")
        private Recordconfig recordconfig;

        public Channel() {
        }

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    @Root(name = "recordconfig")
    public static class Recordconfig {
        /**
         * Required, so setRecordcontrol must be given a non-null value even when no schedule is
         * attached.
         */
        @Element(name = "recordcontrol")
        private String recordcontrol;
        /**
         * Optional, so a recordconfig can carry only recordcontrol; the schedule is written only
         * after setSchedule receives one.
         */
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public Recordconfig() {
        }

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    /**
     * Every weekday is optional, so only the days that were set appear. Setting saturday and
     * sunday alone writes just those two children, in field order.
     */
    @Root(name = "schedule")
    public static class Schedule {
        /**
         * Each weekday has its own class only for its tag name; all seven wrap the same VideoTime
         * element.
         */
        @Element(name = "monday", required = false)
        private Monday monday;
        @Element(name = "tuesday", required = false)
        private Tuesday tuesday;
        @Element(name = "wednesday", required = false)
        private Wednesday wednesday;
        @Element(name = "thursday", required = false)
        private Thursday thursday;
        @Element(name = "friday", required = false)
        private Friday friday;
        @Element(name = "saturday", required = false)
        private Saturday saturday;
        @Element(name = "sunday", required = false)
        private Sunday sunday;

        public Schedule() {
        }

        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /**
     * Time is required, so a day object must have setTime called before the schedule holding it is
     * written.
     */
    @Root(name = "monday")
    public static class Monday {
        @Element(name = "time")
        private VideoTime time;

        public Monday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "tuesday")
    public static class Tuesday {
        @Element(name = "time")
        private VideoTime time;

        public Tuesday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "wednesday")
    public static class Wednesday {
        @Element(name = "time")
        private VideoTime time;

        public Wednesday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "thursday")
    public static class Thursday {
        @Element(name = "time")
        private VideoTime time;

        public Thursday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "friday")
    public static class Friday {
        @Element(name = "time")
        private VideoTime time;

        public Friday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "saturday")
    public static class Saturday {
        @Element(name = "time")
        private VideoTime time;

        public Saturday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Root(name = "sunday")
    public static class Sunday {
        @Element(name = "time")
        private VideoTime time;

        public Sunday() {
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    /**
     * Shared by all seven day classes. Unlike the alarm schedule's time, it uses a type in place
     * of an enabled flag and is filled by setters, so one instance can be reused or changed after
     * creation.
     */
    @Root(name = "time")
    public static class VideoTime {
        /**
         * Type, start and end are each optional strings and are omitted while null, so a window
         * can, for example, carry a type without start or end.
         */
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public VideoTime() {
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
