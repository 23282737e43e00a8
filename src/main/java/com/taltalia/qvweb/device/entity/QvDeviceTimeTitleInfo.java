/*
 * Holds where a time title sits on a video stream: its X and Y location, its width and height, the
 * video's width and height, and a stream type number. Setters store values without checks, so the
 * title may extend past the video. For example, locationX 1800 with titleWidth 200 on a videoWidth
 * of 1920 ends at 2000, beyond the edge, and nothing here clamps it.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceTimeTitleInfo {
    private int locationX;
    private int locationY;
    private int streamType;
    private int titleHeight;
    private int titleWidth;
    private int videoHeight;
    private int videoWidth;

    public QvDeviceTimeTitleInfo() {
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

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
