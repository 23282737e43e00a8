package com.taltalia.qvweb.publico.utils;

/**
 * Whether the client is logged in to the alarm server. Nothing records a login yet, so this
 * stays false.
 */
public class TimeIntervalUtil {

    private static boolean isLoginAlarm = false;

    public static boolean getIsLoginAlarm() {
        return isLoginAlarm;
    }
}
