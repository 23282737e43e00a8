/*
 * Filter used inside the record requests: id, file type, occurrence type, channels, start time and
 * end time. All are optional strings filled by setters after the no-arg constructor, and each
 * stays out of the XML until its setter receives a non-null value.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "record")
public class Record {
    @Element(name = "id", required = false)
    private String id;
    @Element(name = "filetype", required = false)
    private String fileType;
    @Element(name = "occurtype", required = false)
    private String occurType;
    /**
     * Channels is a single string rather than a list, so any grouping of several channels has to
     * be encoded by the caller.
     */
    @Element(name = "channels", required = false)
    private String channels;
    @Element(name = "starttime", required = false)
    private String startTime;
    @Element(name = "endtime", required = false)
    private String endTime;

    public Record() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setOccurType(String occurType) {
        this.occurType = occurType;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
