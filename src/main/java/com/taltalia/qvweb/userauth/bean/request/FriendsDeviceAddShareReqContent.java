/*
 * Maps a <content> element that shares one device with several friends. It holds an optional
 * device-id and an optional <friends> element with a count and inline items. Each item names a
 * friend by account-id and account, along with that friend's powers, weekdays and periods. It
 * mirrors the per-account request that lists devices, with the roles of device and account
 * swapped. The count is kept as passed and not taken from the list size.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDeviceAddShareReqContent {
    
    /**
     * Unlike the per-account request, device-id here is optional, so a null deviceId simply leaves
     * the element out.
     */
    @Element(name = "device-id", required = false)
    private String deviceId;
    
    /**
     * The field's annotation gives the element its name when nested, so it is written as
     * <friends>.
     */
    @Element(name = "friends", required = false)
    private FriendsContent friends;

    public FriendsDeviceAddShareReqContent(String deviceId, FriendsContent friendsContent) {
        this.deviceId = deviceId;
        this.friends = friendsContent;
    }

    public FriendsDeviceAddShareReqContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public FriendsContent getFriends() {
        return friends;
    }

    public void setFriends(FriendsContent friends) {
        this.friends = friends;
    }

    @Root(strict = false)
    public static class Item {
    
        /**
         * All five Item fields are optional; null ones are dropped from the item rather than
         * written empty.
         */
        @Element(name = "account-id", required = false)
        private String accountId;
    
        @Element(name = "account", required = false)
        private String account;

        @Element(required = false, name = "powers")
        private String powers;

        @Element(required = false, name = "weekdays")
        private String weekdays;

        @Element(required = false, name = "periods")
        private String periods;

        /**
         * Arguments are (accountId, account, powers, weekdays, periods); the three permission
         * strings pass through unchanged.
         */
        public Item(String accountId, String account, String powers, String weekdays, String periods) {
            this.accountId = accountId;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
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

        public Item() {

        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    @Root(name = "friends", strict = false)
    public static class FriendsContent {
        
        /**
         * Required primitive int: always written, and 0 if never set.
         */
        @Element(name = "count")
        private int count;
        
        /**
         * inline=true writes the entries straight under <friends> after <count>; the list is
         * required, so a null list fails on write and an empty list writes no entries.
         */
        @ElementList(name = "item", inline = true)
        private List<Item> items;

        public FriendsContent(int count, List<Item> items) {
            this.count = count;
            this.items = items;
        }

        public FriendsContent() {

        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }
}
