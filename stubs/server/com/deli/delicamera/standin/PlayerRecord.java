/*
 * What the native stand-in (live_player) was asked by the player layer, read back for the host's
 * tests: the last pan-tilt command a window's device accepted, and the talk voice bytes sent.
 * The library is loaded by QvJniApi.
 */
package com.deli.delicamera.standin;

public final class PlayerRecord {

    /** The last PTZ mode (0 left, 1 right, 2 up, 3 down, 4 stop) window index's device took, or -1. */
    public static native int lastPtz(int index);

    /** The voice bytes sent on talk sessions so far. */
    public static native long voiceBytes();

    private PlayerRecord() {
    }
}
