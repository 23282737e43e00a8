package com.taltalia.qvplayer.view;

import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

/**
 * The common (non-fisheye) render path of QvRender: the native player decodes the session's
 * stream and draws it through this renderer.
 */
public class GLFrameRenderer {

    static {
        System.loadLibrary("live_player");
    }

    public GLFrameRenderer() {
    }

    public native int startPlay(int session, String mediaServicePath, String devMac);

    public native int playRemoteRecord(int session, QvSearchMedia searchMedia, String devMac);

    public native int playLocalFileRecord(int session, String devMac);
}
