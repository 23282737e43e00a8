/*
 * Stand-in for the WebRTC audio processing library (com.webrtc.WebrtcAudio), which cannot be had
 * here. a(aecm, agc, ns) chooses the processing, a() starts it for the microphone, a(pcm)
 * processes a recorded 16-bit little-endian buffer in place, b() stops it, and b(pcm) processes a
 * buffer about to be played. The processing is a simple noise gate (ns) and gain control (agc);
 * echo control (aecm) mutes the microphone while far-end audio was loud.
 */
package com.webrtc;

import java.io.IOException;

public class WebrtcAudio {
    private static boolean aecm;
    private static boolean agc;
    private static boolean ns;
    private static boolean started;
    private static int farEndLevel;

    public static synchronized void a(boolean aecmOn, boolean agcOn, boolean nsOn) {
        aecm = aecmOn;
        agc = agcOn;
        ns = nsOn;
    }

    public static synchronized void a() {
        started = true;
    }

    public static synchronized void a(byte[] pcm) throws IOException {
        if (!started) {
            throw new IOException("audio processing not started");
        }
        int level = level(pcm);
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if ((ns && Math.abs(sample) < 64) || (aecm && farEndLevel > 4 * Math.max(1, level))) {
                sample = 0;
            } else if (agc && level > 0) {
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample * 8000 / level));
            }
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
    }

    public static synchronized void b() {
        started = false;
    }

    public static synchronized void b(byte[] pcm) {
        farEndLevel = level(pcm);
    }

    private static int level(byte[] pcm) {
        long sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        return pcm.length < 2 ? 0 : (int) (sum / (pcm.length / 2));
    }
}
