/*
 * Maps an XML envelope reply that holds a channel's recording plan into nested objects, which
 * Simple XML fills by reflection. The path is envelope, body, content, channel, recordconfig,
 * which holds the record-control text and a weekly schedule. The schedule has one child per
 * weekday, and each weekday wraps a single VideoTime with type, start and end strings. Only body's
 * error is required, so every level from getBody down can be null. The seven weekday types share a
 * shape but no supertype, so each day is read through its own getter.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class VideoProgramResp {
    @Element(name = "body", required = false)
    private Body body;

    public VideoProgramResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * This element is required, so a missing error element fails deserialization rather than
         * defaulting to 0.
         */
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
        /**
         * A missing channel leaves null, and then the whole plan is unreachable.
         */
        @Element(name = "channel", required = false)
        private Channel channel;

        public Content() {
        }

        public Channel getChannel() {
            return channel;
        }
    }

    /**
     * This Channel only wraps recordconfig; it differs from GetMotionDetectionResp.Channel, which
     * also carries an id.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "recordconfig", required = false)
        private Recordconfig recordconfig;

        public Channel() {
        }

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(name = "recordconfig", strict = false)
    public static class Recordconfig {
        /**
         * This is raw text and is not interpreted here; an absent element leaves null.
         */
        @Element(name = "recordcontrol", required = false)
        private String recordcontrol;
        /**
         * A missing schedule leaves null even when recordcontrol is present.
         */
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public Recordconfig() {
        }

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    /**
     * Each weekday is optional on its own; for example, a reply with only monday and friday leaves
     * the other five getters null.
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
     * Maps a single time child, and the weekday types differ only in their class name and root
     * name.
     */
    @Root(name = "monday", strict = false)
    public static class Monday {
        /**
         * The field annotation, not VideoTime's root name videotime, decides that the child is
         * matched as time.
         */
        @Element(name = "time", required = false)
        private VideoTime time;

        public Monday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "tuesday", strict = false)
    public static class Tuesday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Tuesday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "wednesday", strict = false)
    public static class Wednesday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Wednesday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "thursday", strict = false)
    public static class Thursday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Thursday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "friday", strict = false)
    public static class Friday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Friday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "saturday", strict = false)
    public static class Saturday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Saturday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    @Root(name = "sunday", strict = false)
    public static class Sunday {
        @Element(name = "time", required = false)
        private VideoTime time;

        public Sunday() {
        }

        public VideoTime getTime() {
            return time;
        }
    }

    /**
     * Type, start and end are kept as raw text, and no time format or start-before-end order is
     * checked.
     */
    @Root(name = "videotime", strict = false)
    public static class VideoTime {
        /**
         * The type stays text, and no set of allowed values is enforced.
         */
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "start", required = false)
        private String start;
        /**
         * An absent end leaves null, independently of start.
         */
        @Element(name = "end", required = false)
        private String end;

        public VideoTime() {
        }

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
