/*
 * Request content wrapping a single message element that describes a test alarm for a device. Each
 * field of the message becomes a child element named as in its annotation.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A test alarm reported for a device.
 */
@Root(name = "content", strict = false)
public class AlarmTestSendMessageReqContent {

    /**
     * When null, no message element is written, because it is not required.
     */
    @Element(name = "message", required = false)
    private Message message;

    public AlarmTestSendMessageReqContent() {
    }

    public AlarmTestSendMessageReqContent(Message message) {
        this.message = message;
    }

    @Root(name = "message", strict = false)
    public static class Message {

        @Element(name = "devid", required = false)
        private String devid;

        /**
         * The int fields have no null value, so Simple XML always writes them, as 0 when unset,
         * even though required is false.
         */
        @Element(name = "chno", required = false)
        private int chno;

        @Element(name = "sensorch", required = false)
        private int sensorch;

        @Element(name = "time", required = false)
        private String time;

        @Element(name = "event", required = false)
        private int event;

        @Element(name = "alarmstate", required = false)
        private int alarmstate;

        @Element(name = "alarminfo", required = false)
        private String alarminfo;

        @Element(name = "msgsavetype", required = false)
        private int msgsavetype;

        public Message() {
        }

        /**
         * Arguments map one to one, in the order given, onto the message's elements. Only devid,
         * time and alarminfo can be dropped, and only by passing null.
         */
        public Message(String devid, int chno, int sensorch, String time, int event, int alarmstate, String alarminfo, int msgsavetype) {
            this.devid = devid;
            this.chno = chno;
            this.sensorch = sensorch;
            this.time = time;
            this.event = event;
            this.alarmstate = alarmstate;
            this.alarminfo = alarminfo;
            this.msgsavetype = msgsavetype;
        }
    }
}
