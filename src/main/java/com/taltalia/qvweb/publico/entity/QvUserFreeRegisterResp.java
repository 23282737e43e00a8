/*
 * Mutable holder for seven values, an account name plus the same six fields as QvDevBindResp, each
 * set through the constructor and then read or replaced through its own getter and setter, with no
 * validation of any value.
 */
package com.taltalia.qvweb.publico.entity;

public class QvUserFreeRegisterResp {

    /**
     * The one field the bind response lacks; it is also the first constructor argument.
     */
    private String accountName;
    private String dynamicPassword;
    private String passwordExpired;
    private String dataEncodeKey;
    private String transparentBasedata;
    /**
     * Any int is accepted, since nothing here limits it to particular values.
     */
    private int isDefaultOutAuthcode;
    private String defaultOutAuthCode;

    /**
     * Six of the parameters are strings, so the compiler cannot catch a swap; callers must pass
     * them in field order, with accountName first and the int flag sixth.
     */
    public QvUserFreeRegisterResp(String accountName, String dynamicPassword, String passwordExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode) {
        this.accountName = accountName;
        this.dynamicPassword = dynamicPassword;
        this.passwordExpired = passwordExpired;
        this.dataEncodeKey = dataEncodeKey;
        this.transparentBasedata = transparentBasedata;
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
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

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }
}
