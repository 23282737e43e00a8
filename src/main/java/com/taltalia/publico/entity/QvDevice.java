/*
 * Represents one device as a plain mutable record. The argument constructors seed the connection
 * fields (credentials, ip, ports, identity); every other value is filled through setters and read
 * back through getters, with no logic between them. No field depends on another, so setting ip
 * leaves ipAddress untouched and setting port leaves cgiPort untouched. Unset fields keep their
 * Java defaults of null, 0 or false, except security, shareLimits and shareNum, which start with
 * explicit values.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.common.SDKConst;

public class QvDevice {
    private int isRead;
    /**
     * shareLimits and shareNum start at -1 rather than 0, so a reader can tell a count that was
     * never set from a real count of zero.
     */
    private int shareLimits = -1;
    private int shareNum = -1;
    private int motionDetectionSensitivity;
    private String motionDetectionRange;

    /**
     * fromShare, isRead and state are plain ints, and nothing here restricts them to 0 or 1 or to
     * any other range.
     */
    private int fromShare;
    private String accountId;
    private String memoName;
    private String powers;
    private String weekdays;
    private String periods;
    private boolean dhcp;
    private String transparentBasedata;

    /**
     * ip and ipAddress are separate fields with separate accessors. The constructors fill only ip,
     * so ipAddress stays null until setIpAddress is called.
     */
    private String ip;
    private String ipAddress;
    private String submask;
    private String gateway;

    /**
     * The isDefaultOutAuthcode int is kept apart from the defaultOutAuthcode string, and changing
     * one never updates the other.
     */
    private int isDefaultOutAuthcode;
    private String defaultOutAuthcode;
    /**
     * typeOfPwdEncrypted and passwordSHA256 are both ints, so passwordSHA256 holds a number, not a
     * digest string.
     */
    private int typeOfPwdEncrypted;
    private int passwordSHA256;
    private String oemid;
    /**
     * Starts as SDKConst.CGI_DEVICE_SECURITY, so a device built by any constructor already carries
     * that value until setSecurity replaces it.
     */
    private String security = SDKConst.CGI_DEVICE_SECURITY;
    private String username;
    private String password;
    private String umid;
    private int state;
    private String devName;
    private String inviteCode;
    /**
     * expireMinutes and pwdExpiredTime are Strings, so any text is stored as given, and callers
     * must parse them if they need numbers.
     */
    private String expireMinutes;
    private String invitePage;
    private String authCode;
    private String pwdExpiredTime;
    private String dataEncodeKey;
    /**
     * port and cgiPort are independent. Only the five-argument constructor sets port, so the other
     * constructors leave it at 0.
     */
    private int port;
    private boolean derectMode;
    private int cgiPort;

    /**
     * Leaves every field at its default, for callers that fill the device entirely through
     * setters.
     */
    public QvDevice() {
    }

    /**
     * Example: new QvDevice(user, pass, ip, 80) yields cgiPort 80, port 0, umid null, shareNum -1,
     * and security equal to SDKConst.CGI_DEVICE_SECURITY.
     */
    public QvDevice(String username, String password, String ip, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
    }

    /**
     * Same as the four-argument form plus port. With two trailing ints the order is port first,
     * then cgiPort, so swapping them still compiles but stores each value in the other field.
     */
    public QvDevice(String username, String password, String ip, int port, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.cgiPort = cgiPort;
    }

    /**
     * Fills the connection fields plus umid, devName, authCode, dataEncodeKey and pwdExpiredTime.
     * Like the four-argument form, cgiPort comes fourth here and port stays 0.
     */
    public QvDevice(String username, String password, String ip, int cgiPort, String umid, String devName, String authCode, String dataEncodeKey, String pwdExpiredTime) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authCode;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Accepts any int, and nothing here interprets state, so the meaning of each value is up to
     * the code that reads getState.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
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

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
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

    /**
     * Passing -1 restores the unset marker the field starts with.
     */
    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    /**
     * The getter and setter keep the field's spelling, so JavaBeans-style property lookups see the
     * property as derectMode.
     */
    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }
}
