package com.velvelix.mvpart.b;

import com.velvelix.mvpart.util.AppLog;

/**
 * Short logger name some classes use; it writes through AppLog.
 */
public class b {
    public static void c(String msg) {
        AppLog.log(msg);
    }
}
