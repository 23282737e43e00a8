/*
 * Reads a motion-detection alarm schedule reply down a fixed chain: envelope → body (required
 * error) → content → channel → motiondetection → schedule → one class per weekday → that day's
 * <time> window. Each link is optional and strict=false, so a missing tag at any depth leaves
 * everything beneath it null, and callers must check each getter in order. The shape resembles the
 * record schedule in DeviceAllInfoResp, but there the schedule sits under recordconfig and its
 * window carries type instead of enabled; all classes here are distinct types.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetAlarmProgramResp {
    /**
     * Optional: a reply without <body> parses and getBody() returns null.
     */
    @Element(name = "body", required = false)
    private Body body;

    public GetAlarmProgramResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Required: without <error> the read throws instead of yielding 0.
         */
        @Element(name = "error")
        private int error;
        /**
         * Stays null when <content> is absent, regardless of the error value.
         */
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
         * A single <channel>, not a list, and unlike DeviceAllInfoResp.Channel it carries no id.
         */
        @Element(name = "channel", required = false)
        private Channel channel;

        public Content() {
        }

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * Here the schedule sits under <motiondetection> rather than under <recordconfig>.
         */
        @Element(name = "motiondetection", required = false)
        private Motiondetection motiondetection;

        public Channel() {
        }

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }
    }

    @Root(name = "motiondetection", strict = false)
    public static class Motiondetection {
        /**
         * Only the schedule is mapped, and strict=false skips any other tags inside
         * <motiondetection>.
         */
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public Motiondetection() {
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    /**
     * Each weekday is optional on its own; for example, a reply with only <saturday> and <sunday>
     * leaves getMonday() through getFriday() null.
     */
    @Root(name = "schedule", strict = false)
    public static class Schedule {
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

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    /**
     * The seven day classes differ only in type; each wraps a single <time> child, so one window
     * per day is held.
     */
    @Root(name = "monday", strict = false)
    public static class Monday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Monday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "tuesday", strict = false)
    public static class Tuesday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Tuesday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "wednesday", strict = false)
    public static class Wednesday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Wednesday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "thursday", strict = false)
    public static class Thursday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Thursday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "friday", strict = false)
    public static class Friday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Friday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "saturday", strict = false)
    public static class Saturday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Saturday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "sunday", strict = false)
    public static class Sunday {
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public Sunday() {
        }

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    @Root(name = "alarmprogramtime", strict = false)
    public static class AlarmProgramTime {
        /**
         * enabled, start and end are raw strings; nothing here converts enabled to a boolean or
         * checks that start precedes end.
         */
        @Element(name = "enabled", required = false)
        private String enabled;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public AlarmProgramTime() {
        }

        public String getEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
