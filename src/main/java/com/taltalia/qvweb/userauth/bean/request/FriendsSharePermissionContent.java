/*
 * Maps a <content> element that carries a powers string for one account and device, naming the
 * account by both account-id and account. Every field is optional, so nulls are left out of the
 * written XML, and unknown elements are skipped on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsSharePermissionContent {
    
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "device-id", required = false)
    private String deviceId;
    /**
     * The powers text is stored and written as given; this class checks no format.
     */
    @Element(name = "powers", required = false)
    private String powers;
    
    public FriendsSharePermissionContent() {

    }

    /**
     * Arguments follow field order: accountId, account, deviceId, powers.
     */
    public FriendsSharePermissionContent(String accountId, String account, String deviceId, String powers) {
        this.accountId = accountId;
        this.account = account;
        this.deviceId = deviceId;
        this.powers = powers;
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

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }
    
}
