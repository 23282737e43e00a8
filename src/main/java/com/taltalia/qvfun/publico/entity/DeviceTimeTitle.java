/*
 * Plain BaseModel holding, for one cid and stream, a video width and height, a title width and
 * height, and an X and Y location. DeviceTimeTitleTable maps each field to a column and keys rows
 * by cid and stream.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceTimeTitle extends BaseModel {
    private String cid;
    /**
     * Together with cid, this forms the table key, so each cid keeps one record per stream value.
     */
    private int stream;
    /**
     * Size and location fields are plain ints with no range check, and they read 0 until set.
     */
    private int videoWidth;
    private int videoHeight;
    private int titleWidth;
    private int titleHeight;
    private int locationX;
    private int locationY;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }
}
