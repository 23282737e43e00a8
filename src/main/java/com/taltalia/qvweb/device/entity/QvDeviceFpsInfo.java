/*
 * Lists per-channel frame rates. Each Channel pairs an id and a stream number with an fps value,
 * fixed at construction because Channel has no setters. The list is stored as the reference given
 * and is null until setChannelList is called.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceFpsInfo {
    private List<Channel> channelList;

    public QvDeviceFpsInfo() {
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
