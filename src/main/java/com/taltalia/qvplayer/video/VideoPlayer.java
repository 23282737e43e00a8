package com.taltalia.qvplayer.video;

import com.eapil.lib.EapilRender;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the live and playback players: the album, video and thumbnail directories, and one
 * QvRender per window (session) index.
 */
public class VideoPlayer {
    public static String ALBUM_PATH;
    public static String VIDEO_PATH;
    public static String THUMBNAIL_PATH;

    protected final Map<Integer, QvRender> renders = new HashMap<>();

    public static void setAlbumPath(String albumPath) {
        ALBUM_PATH = albumPath;
    }

    public static void setVideoPath(String videoPath) {
        VIDEO_PATH = videoPath;
    }

    public static void setThumbnailPath(String thumbnailPath) {
        THUMBNAIL_PATH = thumbnailPath;
    }

    /**
     * A common play type renders through GLFrameRenderer, a fisheye one through EapilRender.
     */
    public synchronized void createVideoView(MyGLSurfaceView view, int index, int playType) {
        QvRender render;
        if (playType == QvPlayParams.PLAYTYPEOFCOMMON) {
            render = new QvRender(new GLFrameRenderer(), playType);
        } else {
            render = new QvRender(new EapilRender(), playType);
        }
        render.setSurfaceView(view);
        renders.put(index, render);
    }

    protected synchronized QvRender getRender(int index) {
        return renders.get(index);
    }

    public int getPlayerState(int index) {
        return QvJniApi.getPlayerState(index);
    }

    public void snapShot(int index, String fullPath) {
        getRender(index).snapShot(index, fullPath);
    }

    public void snapShot(String fileName, int index) {
        QvJniApi.snapshot(index, ALBUM_PATH + fileName);
    }

    /**
     * Places the time title (device title box left, top, right, bottom, scaled by ratio) at x, y.
     */
    public void setFishEyesTimeTitle(int index, float x, float y, float ratio, int left, int top, int right, int bottom) {
        QvRender render = getRender(index);
        if (render != null) {
            render.setFishEyesTimeTitle(x, y, (right - left) * ratio, (bottom - top) * ratio, ratio, top, left);
        }
    }
}
