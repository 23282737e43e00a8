/*
 * Maps a list reply: an envelope with a required header and optional content. The content holds a
 * required count and any number of device elements placed directly beneath it. Deserialization
 * builds DeviceListResp, then DeviceListRespContent, then one Device per device element in
 * document order. Each Device carries identity, password, key, sharing and permission fields, and
 * all of them are optional except id. Count and the list are read independently, so nothing checks
 * that they agree.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceListResp {


    /**
     * This element is required, so an envelope without a header fails to deserialize. A missing
     * content element leaves that field null.
     */
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private DeviceListRespContent content;



    public DeviceListResp() {
    }

    public DeviceListResp(RespHeader header, DeviceListRespContent content) {
        this.header = header;
        this.content = content;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public DeviceListRespContent getContent() {
        return content;
    }

    public void setContent(DeviceListRespContent content) {
        this.content = content;
    }

    /**
     * Builds the text by calling toString on the header and the content; a null part prints as
     * "null".
     */
    @Override
    public String toString() {
        return "DeviceListResp{" +
                "header=" + header +
                ", content=" + content +
                '}';
    }

    /**
     * This class names no root of its own. Inside DeviceListRespContent, each entry is matched by
     * the element name "device" taken from the list annotation.
     */
    @Root(strict = false)
    public static class Device{

        /**
         * This is the only required Device element, so a single device entry without an id fails
         * the whole read.
         */
        @Element(name = "id")
        private String id;
        @Element(name = "name", required = false)
        private String name;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        @Element(name = "password-expired", required = false)
        private String passwordExpired;
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * This int, like fromShare, isRead, shareNum and shareLimits, reads 0 when its element is
         * missing, which looks the same as an explicit 0.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;

        /**
         * fromShare and isRead are ints rather than booleans, and this class imposes no range on
         * them.
         */
        @Element(name = "from-share", required = false)
        private int fromShare;
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "memo-name", required = false)
        private String memoName;

        /**
         * Powers, weekdays and periods stay as the raw text of their elements; nothing here parses
         * them.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;


        @Element(name = "is-read", required = false)
        private int isRead;

        /**
         * shareNum and shareLimits are stored independently; no check relates one to the other.
         */
        @Element(name = "share-num", required = false)
        private int shareNum;
        @Element(name = "share-limits", required = false)
        private int shareLimits;


        /**
         * All seventeen values are assigned in parameter order. Because ints and Strings
         * interleave, a misplaced argument of the same type still compiles and lands in the wrong
         * field.
         */
        public Device(String id, String name, String dynamicPassword, String passwordExpired, String dataEncodeKey, String transparentBasedata, int
                isDefaultOutAuthcode, String defaultOutAuthCode, int fromShare, String accountId, String memoName, String powers, String weekdays, String periods, int isRead,
                      int shareNum, int shareLimits) {
            this.id = id;
            this.name = name;
            this.dynamicPassword = dynamicPassword;
            this.passwordExpired = passwordExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.fromShare = fromShare;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.isRead = isRead;
            this.shareNum = shareNum;
            this.shareLimits = shareLimits;
        }

        /**
         * Lets the deserializer create a Device before it fills the annotated fields.
         */
        public Device() {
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

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public void setPasswordExpired(String passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public int getFromShare() {
            return fromShare;
        }

        public void setFromShare(int fromShare) {
            this.fromShare = fromShare;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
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

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public int getShareLimits() {
            return shareLimits;
        }

        public void setShareLimits(int shareLimits) {
            this.shareLimits = shareLimits;
        }

        /**
         * Prints id through isRead, but not shareNum or shareLimits. Password and key fields
         * appear in full.
         */
        @Override
        public String toString() {
            return "Device{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", dynamicPassword='" + dynamicPassword + '\'' +
                    ", passwordExpired='" + passwordExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", fromShare=" + fromShare +
                    ", accountId='" + accountId + '\'' +
                    ", memoName='" + memoName + '\'' +
                    ", powers='" + powers + '\'' +
                    ", weekdays='" + weekdays + '\'' +
                    ", periods='" + periods + '\'' +
                    ", isRead=" + isRead +
                    '}';
        }
    }

    /**
     * Maps the content element. Because the list is inline, devices appear as repeated device
     * children with no wrapping list element.
     */
    @Root(name = "content", strict = false)
    public static class DeviceListRespContent {

        /**
         * The list starts out empty. With no device elements, the no-argument path gives an empty
         * list rather than null: for example, content holding only a count of 0 gives
         * getDeviceList().size() == 0.
         */
        @ElementList(inline = true, name = "device" , required = false)
        private List<Device> deviceList = new ArrayList<Device>();

        /**
         * The annotation has no name and is required by default. The element is looked up as
         * "count", and a content block without it fails to deserialize.
         */
        @Element
        private int count;

        public DeviceListRespContent() {
        }

        /**
         * Stores the given list reference as it is. Passing null replaces the empty default with
         * null, and getDeviceList then returns null.
         */
        public DeviceListRespContent(int count, List<Device> deviceList) {
            this.count = count;
            this.deviceList = deviceList;
        }


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the internal list itself, so changes a caller makes are seen by this object.
         */
        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Prints the list through its own toString, which calls Device.toString for each entry.
         */
        @Override
        public String toString() {
            return "DeviceListRespContent{" +
                    "count=" + count +
                    ", deviceList=" + deviceList +
                    '}';
        }
    }





}
