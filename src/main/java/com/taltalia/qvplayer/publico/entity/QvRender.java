/*
 * Routes playback for one video view to one of two renderers: the common GL frame renderer, or the
 * fisheye EapilRender path whose live, remote-record and local-file playback run through this
 * class's own native methods. renderType picks the path for each start call, while stopping and
 * snapshots act on whichever renderer fields are non-null. For fisheye, frames arrive through
 * update and setFishEyesCenterPoint; the latter reconfigures the projection only when the frame
 * size changes, then notifies the stream and ratio listeners.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class QvRender {

    /**
     * Last frame size handled by setFishEyesCenterPoint; starting at 0 makes the first real frame
     * count as a size change.
     */
    private int FishWidth = 0;//宽
    private int FishHeight = 0;//高
    private MyGLSurfaceView surfaceView;
    private OnStreamChangedListener onStreamChangedListener;
    /**
     * Applied to the renderer only inside setFishEyesCenterPoint, so a value set through
     * setFishEyesFixTye takes effect at the next frame size change.
     */
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;//鱼眼视频投影类型
    private EapilRender eapilRender;
    private GLFrameRenderer glFrameRenderer;
    /**
     * Each start call compares this with PLAYTYPEOFCOMMON; any other value selects this class's
     * native methods.
     */
    private int renderType;

    public QvRender() {
    }

    public QvRender(EapilRender eapilRender, int renderType) {
        this.eapilRender = eapilRender;
        this.renderType = renderType;
    }

    public QvRender(GLFrameRenderer glFrameRenderer, int renderType) {
        this.glFrameRenderer = glFrameRenderer;
        this.renderType = renderType;
    }

    public GLFrameRenderer getGlFrameRenderer() {
        return glFrameRenderer;
    }

    public void setGlFrameRenderer(GLFrameRenderer glFrameRenderer) {
        this.glFrameRenderer = glFrameRenderer;
    }

    public EapilRender getEapilRender() {
        return eapilRender;
    }

    public void setEapilRender(EapilRender eapilRender) {
        this.eapilRender = eapilRender;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void startPlay(int session, String mediaServicePath, String devMac) {
        if (renderType == QvPlayParams.PLAYTYPEOFCOMMON) {
            glFrameRenderer.startPlay(session, mediaServicePath, devMac);
        } else {
            startPlayVideo(session, mediaServicePath, devMac);
        }
    }

    public void stopFishRenderThread() {
        if (eapilRender != null)
            eapilRender.unInitRender();
    }

    public void setFishEyesFixTye(int fishEyesFixTye) {
        this.fishFixType = fishEyesFixTye;
    }

    public void startPlaybackVideo(int session, QvSearchMedia searchMedia, String devMac) {
        if (renderType == QvPlayParams.PLAYTYPEOFCOMMON) {
            glFrameRenderer.playRemoteRecord(session, searchMedia, devMac);
        } else {
            playRemoteRecord(session, searchMedia, devMac);
        }
    }

    /**
     * Tears down the fisheye renderer first, if one is set, then stops record playback for the
     * session through the JNI layer.
     */
    public void stopPlayBackVideo(int session) {
        stopFishRenderThread();
        QvJniApi.stopPlayRecord(session);
    }

    /**
     * Requires eapilRender to be set; arguments go in height-then-width order.
     */
    public void update(byte[] data, int height, int width) {
        eapilRender.renderTranslateYUVData(data, height, width);
    }

    /**
     * @param yuvdata 数据
     * @param width   宽
     * @param height  高
     */
    public void setFishEyesCenterPoint(byte[] yuvdata, int width, int height) {
        // Setup runs once per new size: repeated 1920x1080 frames trigger it only on the first,
        // and a switch to 1280x720 runs it again, which is how stream changes are detected.
        if (FishWidth != width || FishHeight != height) {
            String mode = eapilRender.renderGetTemplateFromYImage(yuvdata, width, height);
            AppLog.log("fishEyesMode--->" + mode);
            eapilRender.setVideoType("1111111111", mode);
            eapilRender.renderSetSingleFishFixType(fishFixType);
            FishWidth = width;
            FishHeight = height;
            if (null != onStreamChangedListener) onStreamChangedListener.onChanged();
            if (null != surfaceView)
                surfaceView.mOnRatioChangedListener.onRationChanged(width, height);
        }
    }

    private native int startPlayVideo(int session, String mediaServicePath, String devMac);

    public int startPlayLocalVideoRecord(int session, String devMac) {
        if (renderType == QvPlayParams.PLAYTYPEOFCOMMON) {
            return glFrameRenderer.playLocalFileRecord(session, devMac);
        } else {
            return playLocalFileRecord(session, devMac);
        }
    }

    /**
     * Both branches run if both renderers are set: the fisheye one saves its screen image itself,
     * the common one uses the JNI snapshot for the session.
     */
    public void snapShot(int session, String filePath) {
        if (eapilRender != null) {
            eapilRender.renderSaveScreenShot(filePath, false);
        }
        if (glFrameRenderer != null) {
            QvJniApi.snapshot(session, filePath);
        }
    }

    /**
     * Turns the fisheye subtitle on and passes its layout; does nothing without a fisheye
     * renderer.
     */
    public void setFishEyesTimeTitle(float x, float y, float w, float h, float font, float yOffset, float xOffset) {
        if (eapilRender != null) {
            eapilRender.renderSetShowSubtitleState(true);
            eapilRender.renderSetSubtitlePosSize(x, y, w, h, font, yOffset, xOffset);
        }
    }

    public void setOnStreamChangedListener(OnStreamChangedListener onStreamChangedListener) {
        this.onStreamChangedListener = onStreamChangedListener;
    }

    public interface OnStreamChangedListener {
        void onChanged();
    }

    //播放录像视频
    private native int playRemoteRecord(int session, QvSearchMedia searchMedia, String devMac);

    //播放本地文件
    private native int playLocalFileRecord(int session, String devMac);

    //获取本地文件开始时间
    public native long getLocalFileStartTime(String filePath);
}
