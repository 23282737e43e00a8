/*
 * Maps a <content> element carrying weekdays and periods strings for one account on one device,
 * with the account named by account-id and account. It has the fields of
 * FriendsDefalutShareTimeContent plus the two account fields; all five are optional, and null ones
 * are left out of the written XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsShareTimeContent {

    @Element(name = "account-id", required = false)
    private String accountId;

    @Element(name = "account", required = false)
    private String account;

    @Element(required = false, name = "device-id")
    private String deviceId;

    @Element(required = false, name = "weekdays")
    private String weekdays;

    @Element(required = false, name = "periods")
    private String periods;

    /**
     * Arguments are (accountId, account, deviceId, weekdays, periods); weekdays and periods are
     * stored as given, with no format checked here.
     */
    public FriendsShareTimeContent(String accountId, String account, String deviceId, String weekdays, String periods) {
        this.accountId = accountId;
        this.account = account;
        this.deviceId = deviceId;
        this.weekdays = weekdays;
        this.periods = periods;
    }

    public FriendsShareTimeContent() {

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
