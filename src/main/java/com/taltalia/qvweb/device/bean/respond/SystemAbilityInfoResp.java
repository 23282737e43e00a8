/*
 * Maps an XML envelope reply that describes what a device supports into a tree of objects, which
 * Simple XML fills by reflection. The path is envelope, body, content, system, ability. Ability
 * fans out into eight optional groups: feature mask, snapshot, talk, alarm linkage, time, RTSP,
 * record and alarm. Nearly every leaf is a raw string, so no flag is interpreted here, and a
 * caller reads a capability by walking getters and null-checking each level, since only body's
 * error is required. Several types are shared: AudioMask serves both talk directions, and Motion
 * serves three different elements.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class SystemAbilityInfoResp {
    @Element(name = "body", required = false)
    private Body body;

    public SystemAbilityInfoResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * This element is required, unlike every other element in this tree, so a body without
         * error fails deserialization.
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
        @Element(name = "system", required = false)
        private System system;

        public Content() {
        }

        public System getSystem() {
            return system;
        }
    }

    /**
     * Inside this outer class, the simple name System refers to this nested type, so code added
     * here that needs java.lang.System must write the full name.
     */
    @Root(name = "system", strict = false)
    public static class System {
        @Element(name = "ability", required = false)
        private Ability ability;

        public System() {
        }

        public Ability getAbility() {
            return ability;
        }
    }

    /**
     * Each group is optional and independent, so an absent group leaves its getter null while the
     * others still parse.
     */
    @Root(name = "ability", strict = false)
    public static class Ability {
        /**
         * The reply names this element optional, and this field is the only path to the Mask
         * flags.
         */
        @Element(name = "optional", required = false)
        private Optional optional;
        @Element(name = "snap", required = false)
        private Snap snap;
        @Element(name = "talk", required = false)
        private Talk talk;
        @Element(name = "alarmlink", required = false)
        private AlarmLink alarmLink;
        @Element(name = "time", required = false)
        private Time time;
        @Element(name = "rtsp", required = false)
        private Rtsp rtsp;
        @Element(name = "record", required = false)
        private Record record;
        @Element(name = "alarm", required = false)
        private Alarm alarm;

        /**
         * Simple needs these no-arg constructors to create each level before it sets the private
         * fields by reflection.
         */
        public Ability() {
        }

        public Optional getOptional() {
            return optional;
        }

        public Snap getSnap() {
            return snap;
        }

        public Talk getTalk() {
            return talk;
        }

        public AlarmLink getAlarmLink() {
            return alarmLink;
        }

        public Time getTime() {
            return time;
        }

        public Rtsp getRtsp() {
            return rtsp;
        }

        public Record getRecord() {
            return record;
        }

        public Alarm getAlarm() {
            return alarm;
        }
    }

    /**
     * Because this class is named Optional, the simple name means this class within the file, not
     * java.util.Optional, which is not imported.
     */
    @Root(name = "optional", strict = false)
    public static class Optional {
        @Element(name = "mask", required = false)
        private Mask mask;

        public Optional() {
        }

        public Mask getMask() {
            return mask;
        }
    }

    /**
     * Holds ten capability flags, each kept as raw text. An element absent from the reply leaves
     * its field null, which differs from any string the device sends.
     */
    @Root(name = "mask", strict = false)
    public static class Mask {
        @Element(name = "abilitywifi", required = false)
        private String abilityWifi;
        @Element(name = "abilityntp", required = false)
        private String abilityNtp;
        @Element(name = "abilitycloud", required = false)
        private String abilityCloud;
        @Element(name = "abilityrtsp", required = false)
        private String abilityRtsp;
        @Element(name = "abilitycloudstorage", required = false)
        private String abilityCloudStorage;
        @Element(name = "abilitysnap", required = false)
        private String abilitySnap;
        @Element(name = "abilityhttps", required = false)
        private String abilityHttps;
        @Element(name = "abilityptz", required = false)
        private String abilityPtz;
        @Element(name = "abilityabnormal", required = false)
        private String abilityAbnormal;
        @Element(name = "abilityptzpreset", required = false)
        private String abilityPtzPreset;

        public Mask() {
        }

        public String getAbilityWifi() {
            return abilityWifi;
        }

        public String getAbilityNtp() {
            return abilityNtp;
        }

        public String getAbilityCloud() {
            return abilityCloud;
        }

        public String getAbilityRtsp() {
            return abilityRtsp;
        }

        public String getAbilityCloudStorage() {
            return abilityCloudStorage;
        }

        public String getAbilitySnap() {
            return abilitySnap;
        }

        public String getAbilityHttps() {
            return abilityHttps;
        }

        public String getAbilityPtz() {
            return abilityPtz;
        }

        public String getAbilityAbnormal() {
            return abilityAbnormal;
        }

        public String getAbilityPtzPreset() {
            return abilityPtzPreset;
        }
    }

    /**
     * Snap wraps typemask, which holds only the trigger flag.
     */
    @Root(name = "snap", strict = false)
    public static class Snap {
        @Element(name = "typemask", required = false)
        private TypeMask typeMask;

        public Snap() {
        }

        public TypeMask getTypeMask() {
            return typeMask;
        }
    }

    @Root(name = "typemask", strict = false)
    public static class TypeMask {
        @Element(name = "trigger", required = false)
        private String trigger;

        public TypeMask() {
        }

        public String getTrigger() {
            return trigger;
        }
    }

    /**
     * Talk-in and talk-out each have a plain flag plus an AudioMask of per-codec flags, and the
     * same AudioMask type maps both talkinmask and talkoutmask.
     */
    @Root(name = "talk", strict = false)
    public static class Talk {
        /**
         * A missing talkin leaves null even if talkinmask is present, because the two are read
         * independently.
         */
        @Element(name = "talkin", required = false)
        private String talkIn;
        @Element(name = "talkinmask", required = false)
        private AudioMask talkInMask;
        @Element(name = "talkout", required = false)
        private String talkOut;
        @Element(name = "talkoutmask", required = false)
        private AudioMask talkOutMask;

        public Talk() {
        }

        public String getTalkIn() {
            return talkIn;
        }

        public AudioMask getTalkInMask() {
            return talkInMask;
        }

        public String getTalkOut() {
            return talkOut;
        }

        public AudioMask getTalkOutMask() {
            return talkOutMask;
        }
    }

    /**
     * Holds one string per audio format, and any absent format leaves null.
     */
    @Root(name = "audiomask", strict = false)
    public static class AudioMask {
        @Element(name = "g711a", required = false)
        private String g711a;
        @Element(name = "pcm8k16b", required = false)
        private String pcm8k16b;
        @Element(name = "g711u", required = false)
        private String g711u;

        public AudioMask() {
        }

        public String getG711a() {
            return g711a;
        }

        public String getPcm8k16b() {
            return pcm8k16b;
        }

        public String getG711u() {
            return g711u;
        }
    }

    @Root(name = "alarmlink", strict = false)
    public static class AlarmLink {
        @Element(name = "actionmask", required = false)
        private ActionMask actionMask;

        public AlarmLink() {
        }

        public ActionMask getActionMask() {
            return actionMask;
        }
    }

    /**
     * Holds only the snap action flag, and any other actions in the reply are skipped because
     * strict is false.
     */
    @Root(name = "actionmask", strict = false)
    public static class ActionMask {
        @Element(name = "snap", required = false)
        private String snap;

        public ActionMask() {
        }

        public String getSnap() {
            return snap;
        }
    }

    /**
     * This type is unrelated to GetTimeZoneResp.Time; here it only wraps the NTP time-adjust flag
     * through SupTimeAdjust.
     */
    @Root(name = "time", strict = false)
    public static class Time {
        @Element(name = "suptimeadjust", required = false)
        private SupTimeAdjust supTimeAdjust;

        public Time() {
        }

        public SupTimeAdjust getSupTimeAdjust() {
            return supTimeAdjust;
        }
    }

    @Root(name = "suptimeadjust", strict = false)
    public static class SupTimeAdjust {
        /**
         * An absent ntp leaves null, and this is the only flag mapped from suptimeadjust.
         */
        @Element(name = "ntp", required = false)
        private String ntp;

        public SupTimeAdjust() {
        }

        public String getNtp() {
            return ntp;
        }
    }

    /**
     * Only the preview flag is mapped from the rtsp group.
     */
    @Root(name = "rtsp", strict = false)
    public static class Rtsp {
        @Element(name = "preview", required = false)
        private String preview;

        public Rtsp() {
        }

        public String getPreview() {
            return preview;
        }
    }

    /**
     * Both eventgroup and eventvideotype map to Motion, so each exposes only its motiondetection
     * child, while supportcardrecord is a flat string.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "eventgroup", required = false)
        private Motion eventGroup;
        @Element(name = "eventvideotype", required = false)
        private Motion eventVideoType;
        /**
         * This raw text flag is read independently of the two Motion groups.
         */
        @Element(name = "supportcardrecord", required = false)
        private String supportCardRecord;

        public Record() {
        }

        public Motion getEventGroup() {
            return eventGroup;
        }

        public Motion getEventVideoType() {
            return eventVideoType;
        }

        public String getSupportCardRecord() {
            return supportCardRecord;
        }
    }

    /**
     * alarmability reuses Motion as well, so only its motiondetection child is read.
     */
    @Root(name = "alarm", strict = false)
    public static class Alarm {
        @Element(name = "alarmability", required = false)
        private Motion alarmAbility;

        public Alarm() {
        }

        public Motion getAlarmAbility() {
            return alarmAbility;
        }
    }

    /**
     * This type is shared by eventgroup, eventvideotype and alarmability. The field annotations
     * supply those element names, so this type's root name motion never has to match the reply.
     */
    @Root(name = "motion", strict = false)
    public static class Motion {
        @Element(name = "motiondetection", required = false)
        private String motionDetection;

        public Motion() {
        }

        public String getMotionDetection() {
            return motionDetection;
        }
    }
}
