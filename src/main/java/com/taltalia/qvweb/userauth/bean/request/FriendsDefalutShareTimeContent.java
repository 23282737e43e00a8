/*
 * Maps a <content> element with an optional device-id, weekdays and periods, all as plain strings.
 * Any field left null is omitted from the written XML, so an instance from the no-argument
 * constructor writes an empty <content>.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDefalutShareTimeContent {

    @Element(required = false, name = "device-id")
    private String deviceId;

    @Element(required = false, name = "weekdays")
    private String weekdays;

    @Element(required = false, name = "periods")
    private String periods;

    /**
     * Arguments are (deviceId, weekdays, periods), the same order as the fields.
     */
    public FriendsDefalutShareTimeContent(String deviceId, String weekdays, String periods) {
        this.deviceId = deviceId;
        this.weekdays = weekdays;
        this.periods = periods;
    }

    public FriendsDefalutShareTimeContent() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
