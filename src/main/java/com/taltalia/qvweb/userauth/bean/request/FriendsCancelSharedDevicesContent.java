/*
 * Content for stopping the share of several devices with one account. The account id and account
 * sit beside a nested devices element, which holds a count and the list of device entries.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Stops sharing some devices with one account.
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {

    @Element(name = "account-id", required = false)
    private String accountId;

    @Element(name = "account", required = false)
    private String account;

    /**
     * Optional, so null omits the devices element and its count together.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent() {
    }

    public FriendsCancelSharedDevicesContent(String accountId, String account, Devices devices) {
        this.accountId = accountId;
        this.account = account;
        this.devices = devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {

        /**
         * Always written and required on read. It is not computed from the list, so the caller
         * must pass the number of items, e.g. 3 for three device ids.
         */
        @Element(name = "count")
        private int count;

        /**
         * Inline, so the items follow count directly inside devices as sibling item elements. A
         * null list writes none.
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<Item> item;

        public Devices() {
        }

        public Devices(int count, List<Item> item) {
            this.count = count;
            this.item = item;
        }
    }

    /**
     * Without a root name, each entry takes the name item from the list's entry setting.
     */
    @Root(strict = false)
    public static class Item {

        @Element(name = "device-id", required = false)
        private String deviceId;

        public Item() {
        }

        public Item(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
