/*
 * Holds a device's capability report as a tree of plain mutable holders. The outer object carries
 * nine groups, each a nested static class of int fields, and Record adds two nested groups of its
 * own. Nothing here fills or reads the tree: callers build it with the no-argument constructors
 * and setters, which store what they are given without checks. A group that was never set reads
 * back as null, and a flag that was never set reads back as 0, so an explicit 0 cannot be told
 * apart from a missing value.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceAbilityInfo {
    /**
     * Inside this class the simple name Optional means the nested type, not java.util.Optional, so
     * code added here that needs the library type must write its full name.
     */
    private Optional optional;
    private Snap snap;
    private TalkIn talkIn;
    private TalkOut talkOut;
    private AlarmLink alarmLink;
    private Time time;
    private Rtsp rtsp;
    private Record record;
    private Alarm alarm;

    public QvDeviceAbilityInfo() {
    }

    public Optional getOptional() {
        return optional;
    }

    public void setOptional(Optional optional) {
        this.optional = optional;
    }

    public Snap getSnap() {
        return snap;
    }

    public void setSnap(Snap snap) {
        this.snap = snap;
    }

    public TalkIn getTalkIn() {
        return talkIn;
    }

    public void setTalkIn(TalkIn talkIn) {
        this.talkIn = talkIn;
    }

    public TalkOut getTalkOut() {
        return talkOut;
    }

    public void setTalkOut(TalkOut talkOut) {
        this.talkOut = talkOut;
    }

    public AlarmLink getAlarmLink() {
        return alarmLink;
    }

    public void setAlarmLink(AlarmLink alarmLink) {
        this.alarmLink = alarmLink;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public Rtsp getRtsp() {
        return rtsp;
    }

    public void setRtsp(Rtsp rtsp) {
        this.rtsp = rtsp;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    /**
     * Holds ten int flags side by side. The rtsp and snap flags here are separate from the Rtsp
     * and Snap groups, and setting one does not touch the other.
     */
    public static class Optional {
        private int wifi;
        private int ntp;
        private int cloud;
        private int rtsp;
        private int cloudStorage;
        private int snap;
        private int https;
        private int ptz;
        private int abnormal;
        private int ptzPreset;

        public Optional() {
        }

        public int getWifi() {
            return wifi;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public int getNtp() {
            return ntp;
        }

        public void setNtp(int ntp) {
            this.ntp = ntp;
        }

        public int getCloud() {
            return cloud;
        }

        public void setCloud(int cloud) {
            this.cloud = cloud;
        }

        public int getRtsp() {
            return rtsp;
        }

        public void setRtsp(int rtsp) {
            this.rtsp = rtsp;
        }

        public int getCloudStorage() {
            return cloudStorage;
        }

        public void setCloudStorage(int cloudStorage) {
            this.cloudStorage = cloudStorage;
        }

        public int getSnap() {
            return snap;
        }

        public void setSnap(int snap) {
            this.snap = snap;
        }

        public int getHttps() {
            return https;
        }

        public void setHttps(int https) {
            this.https = https;
        }

        public int getPtz() {
            return ptz;
        }

        public void setPtz(int ptz) {
            this.ptz = ptz;
        }

        public int getAbnormal() {
            return abnormal;
        }

        public void setAbnormal(int abnormal) {
            this.abnormal = abnormal;
        }

        public int getPtzPreset() {
            return ptzPreset;
        }

        public void setPtzPreset(int ptzPreset) {
            this.ptzPreset = ptzPreset;
        }
    }

    /**
     * Holds a single flag. The outer snap field stays null until setSnap is called, so
     * getSnap().getTrigger() needs a null check first.
     */
    public static class Snap {
        private int trigger;

        public Snap() {
        }

        public int getTrigger() {
            return trigger;
        }

        public void setTrigger(int trigger) {
            this.trigger = trigger;
        }
    }

    /**
     * TalkIn and TalkOut share the same four field names but are separate types. One cannot be
     * passed where the other is expected, and values must be copied field by field.
     */
    public static class TalkIn {
        /**
         * This field has the same name as its class, so reading it from the outer object is
         * getTalkIn().getTalkIn(). The outer call returns the group and the inner call returns
         * this int.
         */
        private int talkIn;
        private int g711a;
        private int pcm8k16b;
        private int g711u;

        public TalkIn() {
        }

        public int getTalkIn() {
            return talkIn;
        }

        public void setTalkIn(int talkIn) {
            this.talkIn = talkIn;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }
    }

    public static class TalkOut {
        private int talkOut;
        private int g711a;
        private int pcm8k16b;
        private int g711u;

        public TalkOut() {
        }

        public int getTalkOut() {
            return talkOut;
        }

        public void setTalkOut(int talkOut) {
            this.talkOut = talkOut;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }
    }

    /**
     * Its single flag is independent of Snap.trigger and Optional.snap, and nothing here keeps
     * them in step.
     */
    public static class AlarmLink {
        private int actionMaskSnap;

        public AlarmLink() {
        }

        public int getActionMaskSnap() {
            return actionMaskSnap;
        }

        public void setActionMaskSnap(int actionMaskSnap) {
            this.actionMaskSnap = actionMaskSnap;
        }
    }

    /**
     * Holds one flag in its own group, separate from Optional.ntp; the two are not linked.
     */
    public static class Time {
        private int supTimeAdjustNtp;

        public Time() {
        }

        public int getSupTimeAdjustNtp() {
            return supTimeAdjustNtp;
        }

        public void setSupTimeAdjustNtp(int supTimeAdjustNtp) {
            this.supTimeAdjustNtp = supTimeAdjustNtp;
        }
    }

    /**
     * Holds only preview. On the outer object getRtsp() returns this group, while getRtsp() on
     * Optional returns an int.
     */
    public static class Rtsp {
        private int preview;

        public Rtsp() {
        }

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }
    }

    /**
     * Record is the only group with nested groups: an int flag plus EventGroup and EventVideoType.
     * Both nested groups are null until set, so reading their motionDetection takes two null
     * checks below the outer record field.
     */
    public static class Record {
        private int supportCardRecord;
        private EventGroup eventGroup;
        private EventVideoType eventVideoType;

        public Record() {
        }

        public int getSupportCardRecord() {
            return supportCardRecord;
        }

        public void setSupportCardRecord(int supportCardRecord) {
            this.supportCardRecord = supportCardRecord;
        }

        public EventGroup getEventGroup() {
            return eventGroup;
        }

        public void setEventGroup(EventGroup eventGroup) {
            this.eventGroup = eventGroup;
        }

        public EventVideoType getEventVideoType() {
            return eventVideoType;
        }

        public void setEventVideoType(EventVideoType eventVideoType) {
            this.eventVideoType = eventVideoType;
        }
    }

    /**
     * EventGroup, EventVideoType and Alarm each hold their own motionDetection int. They are three
     * distinct objects, so updating one leaves the others as they were.
     */
    public static class EventGroup {
        private int motionDetection;

        public EventGroup() {
        }

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Has the same single field as EventGroup but is a distinct type, so the two cannot be swapped
     * in setters.
     */
    public static class EventVideoType {
        private int motionDetection;

        public EventVideoType() {
        }

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Holds a third motionDetection flag at the top level, reached as
     * getAlarm().getMotionDetection() rather than through Record.
     */
    public static class Alarm {
        private int motionDetection;

        public Alarm() {
        }

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }
}
