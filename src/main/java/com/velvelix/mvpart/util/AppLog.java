package com.velvelix.mvpart.util;

import com.orhanobut.logger.Logger;

public class AppLog {

    public static void info(String msg) {
        Logger.i(msg);
    }

    public static void debug(String msg) {
        Logger.d(msg);
    }

    public static void log(String msg) {
        Logger.d(msg);
    }

    public static void info(String tag, String msg) {
        Logger.t(tag).i(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public static void log(String tag, String msg) {
        Logger.t(tag).d(msg);
    }
}
