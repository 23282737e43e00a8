package com.taltalia.qvweb.device.api;

/**
 * Told by PTZHelper how the pan-tilt commands sent to the device went.
 */
public interface OnPTZRunningListener {
    void onPTZRunning();

    void onPTZStop();

    void onPTZError(int code);
}
