package com.taltalia.qvfun.me.bean;

import com.taltalia.qvfun.me.model.TimedItem;

import java.io.File;
import java.io.Serializable;

/**
 * A snapshot or recording in the album: its path, and its time (when the file was written).
 */
public class MediaFile implements Serializable, TimedItem {
    private final String path;
    private final long time;

    public MediaFile(File file) {
        this.path = file.getPath();
        this.time = file.lastModified();
    }

    public String getPath() {
        return path;
    }

    @Override
    public Long getTime() {
        return time;
    }
}
