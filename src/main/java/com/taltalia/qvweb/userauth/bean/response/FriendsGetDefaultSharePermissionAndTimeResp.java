/*
 * Binds an XML envelope with a required header and a required content block to Java objects
 * through Simple XML annotations. The content holds a device id plus the powers, weekdays and
 * periods values as raw strings. Both roots are non-strict, so unknown tags are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="envelope", strict=false)
public class FriendsGetDefaultSharePermissionAndTimeResp {

    @Element(name="header")
    private RespHeader header;
    /**
     * Required, so an envelope that has only a header element cannot be read into this type.
     */
    @Element(name="content")
    private FriendsRespContent content;

    public  FriendsGetDefaultSharePermissionAndTimeResp(RespHeader header, FriendsRespContent content){
        this.header=header;
        this.content=content;
    }
    /**
     * Simple builds the object through this no-argument constructor and then fills the annotated
     * fields, because the other constructor's parameters carry no annotations.
     */
    public  FriendsGetDefaultSharePermissionAndTimeResp(){}

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    @Root(name="content",strict=false)
    public static class FriendsRespContent{
        /**
         * All four content elements are required, so any one missing makes reading fail. Values
         * stay unconverted strings that callers must parse themselves.
         */
        @Element(name="device-id")
        private String deviceId;
        @Element(name="powers")
        private String powers;
        @Element(name="weekdays")
        private String weekdays;
        @Element(name="periods")
        private String periods;

        public FriendsRespContent(String deviceId,String powers,String weekdays,String periods){
            this.deviceId=deviceId;
            this.powers=powers;
            this.weekdays=weekdays;
            this.periods=periods;
        }
        public FriendsRespContent(){}

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
