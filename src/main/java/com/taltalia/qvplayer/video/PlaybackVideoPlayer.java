/*
 * Drives playback of recorded media per channel. Start and stop go through the channel's QvRender;
 * pause, resume, seek and clip recording call QvJniApi directly with the channel number.
 * startPlaybackVideo remembers the URL of the first file for each channel, and startPlaybackRecord
 * later passes that URL to the native recorder, so recording needs an earlier start with files on
 * the same channel.
 */
package com.taltalia.qvplayer.video;

import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.HashMap;
import java.util.Map;

/**
 * Playback of the device's recordings (a QvSearchMedia) in a channel window: start, stop, pause,
 * resume, seek, and recording of what plays.
 */
public class PlaybackVideoPlayer extends VideoPlayer {
    /**
     * Maps each channel to the first-file URL of the last media started on it. No code removes an
     * entry, so a stopped channel keeps its URL.
     */
    private final Map<Integer, String> urls = new HashMap<>();

    private PlaybackVideoPlayer() {
    }

    private static class SingletonHolder {
        private static final PlaybackVideoPlayer instance = new PlaybackVideoPlayer();
    }

    public static PlaybackVideoPlayer getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void startPlaybackVideo(int channel, QvSearchMedia media, String dataEncodeKey) {
        // An empty file list stores nothing, so any earlier URL for the channel stays in place.
        if (!media.getFileList().isEmpty()) {
            urls.put(channel, media.getFileList().get(0).getUrl());
        }
        // The channel's render must already exist from createVideoView, because getRender returns
        // null for an unknown channel.
        getRender(channel).startPlaybackVideo(channel, media, dataEncodeKey);
    }

    public void stopPlaybackVideo(int channel) {
        getRender(channel).stopPlayBackVideo(channel);
    }

    public void pausePlayRecord(int channel) {
        QvJniApi.pausePlayRecord(channel);
    }

    public void resumePlayRecord(int channel) {
        QvJniApi.resumePlayRecord(channel);
    }

    public void seekTimePlay(int channel, QvDateTime time) {
        QvJniApi.seekTimePlay(channel, time);
    }

    public synchronized void startPlaybackRecord(int channel, String fileName) {
        // The path is a plain concatenation, so VIDEO_PATH must already end with its separator.
        // The URL is null when no playback with files was started on this channel.
        QvJniApi.startPlaybackRecord(channel, VIDEO_PATH + fileName, urls.get(channel));
    }

    public void stopPlaybackRecord(int channel) {
        QvJniApi.stopPlayBackRecord(channel);
    }
}
