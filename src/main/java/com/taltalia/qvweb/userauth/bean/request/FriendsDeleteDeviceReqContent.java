/*
 * Content for leaving devices shared with this account. It holds a devices element with a count
 * and the raw device ids.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Leaves the devices others share with this account.
 */
@Root(name = "content", strict = false)
public class FriendsDeleteDeviceReqContent {

    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsDeleteDeviceReqContent() {
    }

    public FriendsDeleteDeviceReqContent(Devices devices) {
        this.devices = devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {

        /**
         * Required and always written. The constructor takes it separately from the list, so the
         * caller keeps it equal to the list size.
         */
        @Element(name = "count")
        private int count;

        /**
         * An inline string list, so each id becomes its own device-id text element directly under
         * devices, e.g. two ids give two sibling device-id elements after count.
         */
        @ElementList(entry = "device-id", inline = true, required = false)
        private List<String> deviceId;

        public Devices() {
        }

        public Devices(int count, List<String> deviceId) {
            this.count = count;
            this.deviceId = deviceId;
        }
    }
}
