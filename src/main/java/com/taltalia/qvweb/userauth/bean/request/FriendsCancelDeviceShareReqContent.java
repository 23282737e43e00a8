/*
 * Content for stopping one device's share with several friends. The device id sits beside a nested
 * friends element, which holds a count and the list of friend entries.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Stops sharing a device with some friends.
 */
@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {

    @Element(name = "device-id", required = false)
    private String deviceId;

    /**
     * Optional, so a null value leaves out the whole friends element, count included.
     */
    @Element(name = "friends", required = false)
    private FriendsContent friends;

    public FriendsCancelDeviceShareReqContent() {
    }

    public FriendsCancelDeviceShareReqContent(String deviceId, FriendsContent friends) {
        this.deviceId = deviceId;
        this.friends = friends;
    }

    @Root(name = "friends", strict = false)
    public static class FriendsContent {

        /**
         * Required and primitive, so it is always written and must be present when read. It is set
         * from the constructor rather than from the list, so the caller passes the list size, e.g.
         * 2 for two items.
         */
        @Element(name = "count")
        private int count;

        /**
         * Inline, so each Item is written as an item element directly inside friends, with no
         * wrapper element around the list. A null list writes no items.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> item;

        public FriendsContent() {
        }

        public FriendsContent(int count, List<Item> item) {
            this.count = count;
            this.item = item;
        }
    }

    /**
     * No root name is given. Inside the list, the entry name item is used for each element.
     */
    @Root(strict = false)
    public static class Item {

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "account", required = false)
        private String account;

        public Item() {
        }

        public Item(String accountId, String account) {
            this.accountId = accountId;
            this.account = account;
        }
    }
}
