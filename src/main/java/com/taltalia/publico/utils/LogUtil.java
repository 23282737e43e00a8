package com.taltalia.publico.utils;

import android.util.Log;

/**
 * SDK log output through android.util.Log under one tag. LogSwitch turns it on or off.
 */
public class LogUtil {

    private static final String TAG = "QvSDK";

    private static boolean showLog = true;

    public static void LogSwitch(boolean show) {
        showLog = show;
    }

    public static void i(String msg) {
        if (showLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (showLog) Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (showLog) Log.d(TAG, String.valueOf(msg));
    }
}
