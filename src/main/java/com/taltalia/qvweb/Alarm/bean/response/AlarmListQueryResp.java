/*
 * Binds the XML reply to an alarm list query through Simple XML, nesting four levels. <envelope>
 * holds a required <header> and an optional <content>. <content> holds counts plus one <record>,
 * and <record> holds any number of <data> alarm entries, each of which may carry a <sensor>.
 * Callers walk getContent, getRecord and getAlarmList in that order, checking content for null
 * since it is the optional step. The counts and maxid sit beside the list rather than inside any
 * item.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope")
public class AlarmListQueryResp {
    @Element(name = "header")
    private RespHeader respHeader;
    @Element(name = "content", required = false)
    private Content content;

    public AlarmListQueryResp() {
    }

    public AlarmListQueryResp(RespHeader respHeader, Content content) {
        this.respHeader = respHeader;
        this.content = content;
    }

    public RespHeader getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(RespHeader respHeader) {
        this.respHeader = respHeader;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * strict = false lets the reader skip child elements of <content> that have no matching field
     * instead of failing. The four mapped elements below are still required, so a <content>
     * lacking any of them fails to deserialize.
     */
    @Root(name = "content", strict = false)
    public static class Content {

        @Element(name = "unreadcnt")
        private int unreadcnt;

        /**
         * The element name must match the reply exactly, so changing it breaks binding; the value
         * is kept as text, unlike unreadcnt.
         */
        @Element(name = "totoalcnt")
        private String totoalcnt;

        @Element(name = "maxid")
        private String maxid;

        /**
         * Required, so a <content> without <record> is rejected even when there are no alarms; an
         * empty <record/> is how an empty list arrives.
         */
        @Element(name = "record")
        private Record record;


        public Content() {
        }

        public Content(int unreadcnt, String totoalcnt, String maxid, Record record) {
            this.unreadcnt = unreadcnt;
            this.totoalcnt = totoalcnt;
            this.maxid = maxid;
            this.record = record;
        }

        public int getUnreadcnt() {
            return unreadcnt;
        }

        public void setUnreadcnt(int unreadcnt) {
            this.unreadcnt = unreadcnt;
        }

        public String getTotoalcnt() {
            return totoalcnt;
        }

        public void setTotoalcnt(String totoalcnt) {
            this.totoalcnt = totoalcnt;
        }

        public String getMaxid() {
            return maxid;
        }

        public void setMaxid(String maxid) {
            this.maxid = maxid;
        }

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }
    }

    @Root(name = "record", strict = false)
    public static class Record {

        /**
         * Inline means each <data> element is a direct child of <record> with no wrapping list
         * tag, and each becomes one AlarmItem in document order. The initializer gives an empty
         * list to objects built with the no-arg constructor. The one-argument constructor and the
         * setter store the given list itself, so later changes to that list show through
         * getAlarmList.
         */
        @ElementList(inline = true, name = "data", required = false)
        private List<AlarmItem> alarmList = new ArrayList<>();

        public Record() {
        }

        public Record(List<AlarmItem> alarmList) {

            this.alarmList = alarmList;
        }

        public List<AlarmItem> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(List<AlarmItem> alarmList) {
            this.alarmList = alarmList;
        }
    }

    /**
     * strict = false lets unknown child elements of <data> be ignored. Every field below without
     * required = false must be present, so only alarminfo and sensor may be missing from an item.
     */
    @Root(name = "data", strict = false)
    public static class AlarmItem {

        @Element(name = "id")
        private String id;
        @Element(name = "alarmid")
        private String alarmid;
        @Element(name = "devid")
        private String devid;
        /**
         * chno, event, alarmstate, msgstate and msgsavetype are parsed as ints, so non-numeric
         * text in any of them makes the whole reply fail to deserialize.
         */
        @Element(name = "chno")
        private int chno;
        @Element(name = "chname")
        private String chname;
        @Element(name = "event")
        private int event;
        @Element(name = "time")
        private String time;
        @Element(name = "alarmstate")
        private int alarmstate;
        @Element(name = "alarminfo", required = false)
        private String alarminfo;
        @Element(name = "msgstate")
        private int msgstate;
        @Element(name = "msgsavetype")
        private int msgsavetype;
        /**
         * Optional; items without a <sensor> leave this null, so callers must check it before
         * reading channel, id or name.
         */
        @Element(name = "sensor", required = false)
        private Sensor sensor;

        public AlarmItem() {
        }

        public AlarmItem(String id, String alarmid, String devid, int chno, String chname, int event, String time, int alarmstate, String alarminfo, int msgstate, int msgsavetype, Sensor sensor) {
            this.id = id;
            this.alarmid = alarmid;
            this.devid = devid;
            this.chno = chno;
            this.chname = chname;
            this.event = event;
            this.time = time;
            this.alarmstate = alarmstate;
            this.alarminfo = alarminfo;
            this.msgstate = msgstate;
            this.msgsavetype = msgsavetype;
            this.sensor = sensor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public int getChno() {
            return chno;
        }

        public void setChno(int chno) {
            this.chno = chno;
        }

        public String getChname() {
            return chname;
        }

        public void setChname(String chname) {
            this.chname = chname;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getAlarmstate() {
            return alarmstate;
        }

        public void setAlarmstate(int alarmstate) {
            this.alarmstate = alarmstate;
        }

        public String getAlarminfo() {
            return alarminfo;
        }

        public void setAlarminfo(String alarminfo) {
            this.alarminfo = alarminfo;
        }

        public int getMsgstate() {
            return msgstate;
        }

        public void setMsgstate(int msgstate) {
            this.msgstate = msgstate;
        }

        public int getMsgsavetype() {
            return msgsavetype;
        }

        public void setMsgsavetype(int msgsavetype) {
            this.msgsavetype = msgsavetype;
        }

        public Sensor getSensor() {
            return sensor;
        }

        public void setSensor(Sensor sensor) {
            this.sensor = sensor;
        }
    }

    @Root(name = "sensor",strict = false)
    public static class Sensor {
        /**
         * The tag is <ch> while the field is channel. Every sensor element is optional: a missing
         * <ch> reads as 0, which cannot be told apart from channel 0, and a missing id or name
         * stays null.
         */
        @Element(name = "ch",required = false)
        private int channel;
        @Element(name = "id",required = false)
        private String id;
        @Element(name = "name",required = false)
        private String name;

        public Sensor() {
        }

        public Sensor(int channel, String id, String name) {
            this.channel = channel;
            this.id = id;
            this.name = name;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
