package com.taltalia.qvfun.publico.entity;

/**
 * The recording search of one alarm: its device, besides the channel, type and time.
 */
public class AlarmQueryParams extends RecordSearchParams {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
