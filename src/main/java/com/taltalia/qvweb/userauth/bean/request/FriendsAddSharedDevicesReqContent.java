/*
 * Maps a <content> element that shares a list of devices with one account. The account-id and
 * account elements identify the account. The optional <devices> element carries a count and a run
 * of <item> entries, one per device with its powers, weekdays and periods. For example, Devices(2,
 * [a, b]) writes <devices><count>2</count><item>…</item><item>…</item></devices>. The count is
 * stored as passed and not derived from the list, so the caller supplies both.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsAddSharedDevicesReqContent {
    
    /**
     * Both account fields are required; a null in either makes Simple XML fail when writing.
     */
    @Element(name = "account-id")
    private String account_id;
    
    @Element(name = "account")
    private String account;

    /**
     * Optional: when null, no <devices> element is written.
     */
    @Element(required = false, name = "devices")
    private Devices devices;

    public FriendsAddSharedDevicesReqContent(String account_id, String account, Devices devices) {
        this.account_id = account_id;
        this.account = account;
        this.devices = devices;
    }

    public FriendsAddSharedDevicesReqContent() {

    }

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

    @Root(strict = false)
    public static class Item {
    
        /**
         * Every Item field is optional, so a null field is left out of that <item> rather than
         * written empty; the strings go out unchanged, with no format checked here.
         */
        @Element(required = false, name = "device-id")
        private String deviceId;
        
        @Element(required = false, name = "powers")
        private String powers;

        @Element(name = "weekdays", required = false)
        private String weekdays;

        @Element(name = "periods", required = false)
        private String periods;

        public Item(String deviceId, String powers, String weekdays, String periods) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        public Item() {

        }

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

    @Root(name = "devices", strict = false)
    public static class Devices {
        
        /**
         * A primitive int, so <count> is always written, as 0 on an instance made with the
         * no-argument constructor.
         */
        @Element(name = "count")
        private int count;
        
        /**
         * inline=true puts each <item> directly inside <devices> after <count>, with no wrapping
         * list element; the list is required, so a null list fails on write while an empty one
         * writes no items.
         */
        @ElementList(entry = "item", inline = true)
        private List<Item> item;

        public Devices(int count, List<Item> item) {
            this.count = count;
            this.item = item;
        }

        public Devices() {

        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getItem() {
            return item;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }
}
