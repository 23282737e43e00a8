/*
 * Live view per window index. startPlayVideo stores each window's URL and data key and then starts
 * that window's QvRender; stopPlay ends the fisheye render thread and the native play.
 * switchStream reuses the stored pair to restart with another stream id. Recording, snapshots and
 * fisheye settings address the same index: recording reads the stored URL, and the fisheye setters
 * and stopPlay skip windows that have no render.
 */
package com.taltalia.qvplayer.video;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvRender;

import java.util.HashMap;
import java.util.Map;

/**
 * Live view: plays the device's live quii URL in a window, and snapshots, thumbnails and records
 * what it plays.
 */
public class PreviewVideoPlayer extends VideoPlayer {
    /**
     * Holds the last URL and key given to startPlayVideo for each window. stopPlay does not clear
     * them, which is what lets switchStream restart a stopped window.
     */
    private final Map<Integer, String> urls = new HashMap<>();
    private final Map<Integer, String> keys = new HashMap<>();

    private PreviewVideoPlayer() {
    }

    private static class SingletonHolder {
        private static final PreviewVideoPlayer instance = new PreviewVideoPlayer();
    }

    public static PreviewVideoPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Unlike stopPlay, this method has no null check on the render, so createVideoView must have
     * run for the index.
     */
    public synchronized void startPlayVideo(int index, String url, String dataEncodeKey) {
        urls.put(index, url);
        keys.put(index, dataEncodeKey);
        getRender(index).startPlay(index, url, dataEncodeKey);
    }

    public void stopPlay(int index) {
        QvRender render = getRender(index);
        if (render != null) {
            render.stopFishRenderThread();
        }
        QvJniApi.stopPlayRecord(index);
    }

    /**
     * Restarts the window's live stream with another stream id (1 HD, 2 SD, 3 LD).
     */
    public synchronized void switchStream(int index, int stream) {
        String url = urls.get(index);
        if (url == null) {
            return;
        }
        stopPlay(index);
        // Example: a URL containing "ids=1" with stream 2 becomes "ids=2". Every "ids=<digits>"
        // occurrence is replaced, and a URL without one restarts unchanged. Stop and restart both
        // run under this object's lock, so no other synchronized start can interleave.
        startPlayVideo(index, url.replaceAll("ids=\\d+", "ids=" + stream), keys.get(index));
    }

    public synchronized void startRecordVideo(int index, String fileName) {
        QvJniApi.startRecordVideo(index, VIDEO_PATH + fileName, urls.get(index));
    }

    public void stopRecordVideo(int index) {
        QvJniApi.stopRecordVideo(index);
    }

    public void snapThumbnail(int index, String cid) {
        // Gives one file name per cid under THUMBNAIL_PATH, which must end with its separator.
        QvJniApi.snapshot(index, THUMBNAIL_PATH + cid + ".jpg");
    }

    public void setFishEyesPlayerTye(int index, EapilSingleFishPlayerType type) {
        QvRender render = getRender(index);
        // The player type only applies through the EapilRender, so both the render and its
        // EapilRender are checked before use.
        if (render != null && render.getEapilRender() != null) {
            render.getEapilRender().renderSetSingleFishPlayerType(type);
        }
    }

    public void setFishEyesFixTye(int index, int fixType) {
        QvRender render = getRender(index);
        if (render != null) {
            render.setFishEyesFixTye(fixType);
        }
    }

    public void setOnStreamChangedListener(int index, QvRender.OnStreamChangedListener listener) {
        QvRender render = getRender(index);
        if (render != null) {
            render.setOnStreamChangedListener(listener);
        }
    }
}
