/*
 * Content bean for a push-setting query that holds only the device id. A null devID is left out of
 * the XML, and strict = false tolerates extra elements when reading.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class AlarmSettingsStateQueryReqContent {

    @Element(name = "devid", required = false)
    private String devID;

    public AlarmSettingsStateQueryReqContent() {
    }

    public AlarmSettingsStateQueryReqContent(String devID) {
        this.devID = devID;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }
}
