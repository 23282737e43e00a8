package com.taltalia.qvplayer.publico.data;

public class QvPlayParams {
    /**
     * Play types; a QvRender's renderType takes the same value (0 = GLFrameRenderer).
     */
    public static final int PLAYTYPEOFCOMMON = 0;
    public static final int PLAYTYPEOFFISHEYES = 1;

    /**
     * Fisheye install (projection) types, handed to EapilRender.renderSetSingleFishFixType.
     */
    public static final int PLAYFIXTYPEOFWALLINSTALL = 0;
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;
    public static final int PLAYFIXTYPEOFPOSITIVEINSTALL = 2;
}
