package com.taltalia.qvfun.me.bean;

/**
 * What an album file's name tells: the device, the category (picture or video) and the date.
 */
public class MediaRecord {
    public String deviceId;
    public String path;
    public String extra;
    public String category;
    public String date;
}
