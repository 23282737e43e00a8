/*
 * Maps the envelope that lists an account's shared devices. An optional content block gives the
 * account's id and name and wraps a devices element. That element holds a count and a flat run of
 * item entries, one per device, each with its name and its powers, weekdays and periods strings.
 * Reading goes from envelope to FriendsRespContent, then Devices, then a list of Item. All roots
 * are non-strict, and count is read separately from the list without being checked against it.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="envelope", strict=false)
public class FriendsGetSharedDevicesResp {
    @Element(name="header")
    private RespHeader header;
    /**
     * Optional: an envelope with only a header parses with content left null, so callers must
     * check before reaching into devices.
     */
    @Element(name="content", required=false)
    private FriendsRespContent content;
    public  FriendsGetSharedDevicesResp(RespHeader header,FriendsGetSharedDevicesResp.FriendsRespContent content){
        this.header=header;
        this.content=content;
    }
    public  FriendsGetSharedDevicesResp(){}

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }


    /**
     * Inside Devices the tag for each entry comes from the list's entry name "item", not from this
     * annotation.
     */
    @Root(strict=false)
    public static class Item{
        /**
         * Every Item field is optional, so a missing tag leaves that field null instead of failing
         * the whole list.
         */
        @Element(name="device-id", required=false)
        private String deviceId;
        @Element(name="device-name", required=false)
        private String deviceName;
        @Element(name="powers", required=false)
        private String powers;
        @Element(name="weekdays", required=false)
        private String weekdays;
        @Element(name="periods", required=false)
        private String periods;

        public  Item(String deviceId,String deviceName,String powers,String weekdays,String periods){
            this.deviceId=deviceId;
            this.deviceName=deviceName;
            this.powers=powers;
            this.weekdays=weekdays;
            this.periods=periods;

        }
        public Item(){}

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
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


    @Root(name="devices", strict=false)
    public static class Devices{
        /**
         * Optional int that stays 0 when absent, so it can differ from deviceList.size(). For
         * example, three item tags with no count give count 0 and a list of size 3.
         */
        @Element(name="count", required=false)
        private int count;

        /**
         * inline=true means the item elements sit directly under devices with no wrapping list
         * tag, as in <devices><count>2</count><item>…</item><item>…</item></devices>. The empty
         * starting list means a Devices made by the no-argument constructor never holds a null
         * list.
         */
        @ElementList(inline=true, name = "item",required = false)
        private List<FriendsGetSharedDevicesResp.Item> deviceList = new ArrayList<FriendsGetSharedDevicesResp.Item>();

        public Devices() {
        }

        /**
         * Stores the caller's list by reference, so later changes to that list show through
         * getDeviceList.
         */
        public  Devices(int count, List<Item> deviceList){
            this.count=count;
            this.deviceList=deviceList;

        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Item> deviceList) {
            this.deviceList = deviceList;
        }
    }



    @Root(name="content", strict=false)
    public static class FriendsRespContent{


        /**
         * All three are required once a content element appears: it must hold account-id, account
         * and devices, or reading fails.
         */
        @Element(name="account-id")
        private String account_id;
        @Element(name="account")
        private String account;
        @Element(name="devices")
        private Devices devices;
        public  FriendsRespContent(String account_id,String account,Devices devices){
            this.account_id=account_id;
            this.account=account;
            this.devices=devices;

        }
        public FriendsRespContent(){}

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Devices getDevices() {
            return devices;
        }

        public void setDevices(Devices devices) {
            this.devices = devices;
        }
    }
}
