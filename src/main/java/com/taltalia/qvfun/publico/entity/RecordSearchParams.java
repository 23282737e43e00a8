package com.taltalia.qvfun.publico.entity;

/**
 * A search for a device's recordings: channel, record type (CgiUtils codes, 223 all) and the time
 * ("yyyy-MM-dd HH:mm:ss") the recording covers.
 */
public class RecordSearchParams {
    private int channel;
    private int recordType;
    private String time;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
