/*
 * Holds user data as mutable fields, set either through one of two positional constructors or
 * through setters, with no validation of any value. The constructors differ both in which fields
 * they fill and in parameter order. Many parameters are Strings, so a swapped pair still compiles.
 * Fields a constructor skips stay null, or 0 for the int ones.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * A user of the auth service: what a request sends (account, password, codes) and what a reply
 * fills in (id, token, nick, friend details).
 */
public class QvUser {

    private String id;
    private String account;
    private String pwd;
    private int type;
    private String authCode;
    private String token;
    private String expire;
    private String nick;
    private String email;
    private String mobile;
    private String realName;
    private String memoName;
    private int status;
    private String avatar;
    private String msg;
    private int isRead;
    private String powers;
    private String weekdays;
    private String periods;

    public QvUser() {
    }

    /**
     * Fills ten fields, including id and token, in the order account, id, token, pwd, type,
     * authCode, mobile, email, nick, realName. Swapping id and token, or mobile and email, is not
     * caught by the compiler. memoName, expire and the remaining fields keep their defaults.
     */
    public QvUser(String account, String id, String token, String pwd, int type, String authCode,
                  String mobile, String email, String nick, String realName) {
        this.account = account;
        this.id = id;
        this.token = token;
        this.pwd = pwd;
        this.type = type;
        this.authCode = authCode;
        this.mobile = mobile;
        this.email = email;
        this.nick = nick;
        this.realName = realName;
    }

    /**
     * Fills eight fields and leaves id, token and memoName null. Its order differs from the
     * ten-argument constructor: realName comes before nick and mobile before email, whereas there
     * mobile, email, nick and realName come last.
     */
    public QvUser(String account, String pwd, int type, String realName, String nick, String mobile,
                  String email, String authCode) {
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.realName = realName;
        this.nick = nick;
        this.mobile = mobile;
        this.email = email;
        this.authCode = authCode;
    }

    public String getId() {
        return id;
    }

    /**
     * setId and setToken overwrite whatever a constructor stored, so a reply can complete a user
     * built with the eight-argument form.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }
}
