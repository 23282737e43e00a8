package com.velvelix.mvpart.util;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
