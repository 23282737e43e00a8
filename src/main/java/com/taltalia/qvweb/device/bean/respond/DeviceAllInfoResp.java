/*
 * Maps the device's combined settings and status reply onto a tree of Simple XML beans: envelope →
 * body (error code plus content) → content with optional sections for single-value settings
 * (mirror, rotate, vionoff, summertime), storage, info, time, one channel with motion detection
 * and a weekly record schedule, and several plain strings. Every class sets strict=false, so
 * unknown tags are skipped, and only the body's error element is required. Any getter below the
 * body can therefore return null for objects and strings, or 0 for ints, when the device leaves
 * that tag out. Callers walk getBody().getContent() and check each level before going deeper.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "envelope", strict = false)
public class DeviceAllInfoResp {
    /**
     * Optional: an envelope without <body> still parses, leaving getBody() null.
     */
    @Element(name = "body", required = false)
    private Body body;

    public DeviceAllInfoResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Required, with no default: a body lacking <error> makes the read throw instead of
         * yielding 0.
         */
        @Element(name = "error")
        private int error;
        /**
         * Stays null when the device omits <content>, whatever the error value, so getContent()
         * callers must check it.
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

    /**
     * Each field maps to one child tag of <content>, and since all are optional a reply may fill
     * any subset; for example, a reply with only <info> and <time> leaves every other getter
     * returning null.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * mirror, rotate, vionoff and summertime share Value, which unwraps a nested tag, as in
         * <mirror><value>…</value></mirror>; the inner text stays a raw string.
         */
        @Element(name = "mirror", required = false)
        private Value mirror;
        @Element(name = "rotate", required = false)
        private Value rotate;
        @Element(name = "vionoff", required = false)
        private Value vionoff;
        @Element(name = "tfcard", required = false)
        private TfCard tfCard;
        @Element(name = "info", required = false)
        private Info info;
        @Element(name = "time", required = false)
        private Time time;
        @Element(name = "summertime", required = false)
        private Value summertime;
        @Element(name = "channel", required = false)
        private Channel channel;
        /**
         * These five are plain text children read straight into strings with no nested <value>
         * tag, unlike the Value-wrapped settings above.
         */
        @Element(name = "upgradestatus", required = false)
        private String upgradeStatus;
        @Element(name = "latestversion", required = false)
        private String latestVersion;
        @Element(name = "latestreleasetime", required = false)
        private String latestReleaseTime;
        @Element(name = "key", required = false)
        private String key;
        @Element(name = "devability", required = false)
        private String devability;

        public Content() {
        }

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }

        public Value getVionoff() {
            return vionoff;
        }

        public TfCard getTfCard() {
            return tfCard;
        }

        public Info getInfo() {
            return info;
        }

        public Time getTime() {
            return time;
        }

        public Value getSummertime() {
            return summertime;
        }

        public Channel getChannel() {
            return channel;
        }

        public String getUpgradeStatus() {
            return upgradeStatus;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getLatestReleaseTime() {
            return latestReleaseTime;
        }

        public String getKey() {
            return key;
        }

        public String getDevability() {
            return devability;
        }
    }

    @Root(name = "value", strict = false)
    public static class Value {
        /**
         * Left null when the wrapper tag has no inner <value> child.
         */
        @Element(name = "value", required = false)
        private String value;

        public Value() {
        }

        public String getValue() {
            return value;
        }
    }

    @Root(name = "tfcard", strict = false)
    public static class TfCard {
        /**
         * formatting stays raw text; totalsum and freesum are ints, so a missing tag reads as 0,
         * the same as a real zero, and non-numeric text fails the whole read.
         */
        @Element(name = "formatting", required = false)
        private String formatting;
        @Element(name = "totalsum", required = false)
        private int totalSum;
        @Element(name = "freesum", required = false)
        private int freeSum;
        /**
         * Optional wrapper whose children are the <data> rows held by DataList.
         */
        @Element(name = "datalist", required = false)
        private DataList dataList;

        public TfCard() {
        }

        public String getFormatting() {
            return formatting;
        }

        public int getTotalSum() {
            return totalSum;
        }

        public int getFreeSum() {
            return freeSum;
        }

        public DataList getDataList() {
            return dataList;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * inline=true means the <data> entries sit directly inside <datalist> with no extra list
         * tag; when there are no entries the list is left null rather than empty, so check it
         * before iterating.
         */
        @ElementList(entry = "data", inline = true, required = false)
        private List<Data> dataList;

        public DataList() {
        }

        public List<Data> getDataList() {
            return dataList;
        }
    }

    @Root(name = "data", strict = false)
    public static class Data {
        /**
         * The numeric tags diskid, total and free read as 0 when absent; exist and status are kept
         * as raw strings, not converted to booleans or enums.
         */
        @Element(name = "diskid", required = false)
        private int diskId;
        @Element(name = "exist", required = false)
        private String exist;
        @Element(name = "status", required = false)
        private String status;
        @Element(name = "total", required = false)
        private int total;
        @Element(name = "free", required = false)
        private int free;

        public Data() {
        }

        public int getDiskId() {
            return diskId;
        }

        public String getExist() {
            return exist;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }

    @Root(name = "info", strict = false)
    public static class Info {
        /**
         * Same tags as DeviceInfoResp.Info plus fps, but a separate type, so instances of the two
         * are not interchangeable.
         */
        @Element(name = "mac", required = false)
        private String mac;
        @Element(name = "version", required = false)
        private String version;
        @Element(name = "releasedate", required = false)
        private String releaseDate;
        @Element(name = "model", required = false)
        private String model;
        /**
         * Read here as one int that defaults to 0 when absent, whereas DeviceFpsResp reads fps as
         * a comma-separated string per channel.
         */
        @Element(name = "fps", required = false)
        private int fps;

        public Info() {
        }

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }

        public int getFps() {
            return fps;
        }
    }

    @Root(name = "time", strict = false)
    public static class Time {
        /**
         * Kept as raw text; nothing here converts it to a Java time zone.
         */
        @Element(name = "timezone", required = false)
        private String timeZone;

        public Time() {
        }

        public String getTimeZone() {
            return timeZone;
        }
    }

    /**
     * Holds a single <channel> element, not a list, with its motion detection and record settings.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * Reads as 0 when the <id> tag is absent.
         */
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "motiondetection", required = false)
        private MotionDetection motionDetection;
        @Element(name = "recordconfig", required = false)
        private RecordConfig recordconfig;

        public Channel() {
        }

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }

        public RecordConfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(name = "motiondetection", strict = false)
    public static class MotionDetection {
        /**
         * enabled and range stay raw strings; sensitivity is an int that reads as 0 when missing.
         */
        @Element(name = "enabled", required = false)
        private String enabled;
        @Element(name = "sensitivity", required = false)
        private int sensitivity;
        @Element(name = "range", required = false)
        private String range;

        public MotionDetection() {
        }

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }
    }

    @Root(name = "recordconfig", strict = false)
    public static class RecordConfig {
        /**
         * recordcontrol is kept as raw text, and the weekly plan hangs off schedule below it.
         */
        @Element(name = "recordcontrol", required = false)
        private String recordcontrol;
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public RecordConfig() {
        }

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    /**
     * One optional field per weekday, each with its own class, so a schedule with only <monday>
     * and <friday> gives getTuesday() and the other four days null.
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
     * The seven day classes are identical apart from their type: each wraps a single <time> child
     * mapped to VideoTime, so one window per day is held.
     */
    @Root(name = "monday", strict = false)
    public static class Monday {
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

    @Root(name = "videotime", strict = false)
    public static class VideoTime {
        /**
         * type, start and end are raw strings; there is no parsing and no check that start comes
         * before end.
         */
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "start", required = false)
        private String start;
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
