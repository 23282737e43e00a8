/*
 * Content bean for a push-setting update, written by Simple XML as devid and ifpush elements.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class AlarmSettingsReqContent {

    @Element(name = "devid", required = false)
    private String devID;

    /**
     * 是否允许推送
     */
    @Element(name = "ifpush", required = false)
    private int ifpush;

    public AlarmSettingsReqContent() {
    }

    public AlarmSettingsReqContent(String devID, int ifpush) {
        this.devID = devID;
        this.ifpush = ifpush;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public int getIfpush() {
        return ifpush;
    }

    public void setIfpush(int ifpush) {
        this.ifpush = ifpush;
    }
}
