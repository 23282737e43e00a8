/*
 * Holds one share-request push as parsed from JSON in MyIntentService. A payload is routed here
 * whenever its raw text contains "SrcAccountId". MyIntentService reads SrcName, RequestType and
 * RequestTime to build the notification text.
 */
package com.getui;

public class ShareMessage {
    public String DestName;
    public String SrcAccountId;
    public String SrcName;
    /**
     * A value of 1 is rendered as an add notification; every other value is rendered as a cancel.
     */
    public int RequestType;
    public String DevInfo;
    public int NotReadCount;
    public String AdditionalInfo;
    /**
     * Kept as text and shown unchanged inside parentheses at the end of the notification.
     */
    public String RequestTime;


    /**
     * Assigns every field exactly as given, without any checks.
     */
    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType,
                        String devInfo, int notReadCount, String additionalInfo, String requestTime) {
        DestName = destName;
        SrcAccountId = srcAccountId;
        SrcName = srcName;
        RequestType = requestType;
        DevInfo = devInfo;
        NotReadCount = notReadCount;
        AdditionalInfo = additionalInfo;
        RequestTime = requestTime;
    }

    /**
     * Lets a JSON parser create an empty instance and fill it through the setters or public
     * fields.
     */
    public ShareMessage() {
    }

    public String getDestName() {
        return DestName;
    }

    public void setDestName(String destName) {
        DestName = destName;
    }

    public String getSrcAccountId() {
        return SrcAccountId;
    }

    public void setSrcAccountId(String srcAccountId) {
        SrcAccountId = srcAccountId;
    }

    public String getSrcName() {
        return SrcName;
    }

    public void setSrcName(String srcName) {
        SrcName = srcName;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public String getDevInfo() {
        return DevInfo;
    }

    public void setDevInfo(String devInfo) {
        DevInfo = devInfo;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        NotReadCount = notReadCount;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

}
