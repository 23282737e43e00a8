package com.taltalia.qvfun.publico.config;

/**
 * Flags of the version update screen for this process: the update stopped (cancel, or the install
 * started; the download loop stops on it too), and the user's answer to downloading on mobile data.
 */
public class AppConfig {
    public static volatile boolean isStopVersionUpdate;
    public static boolean isMobileDownloadAllowed;
    public static boolean isMobileDownloadRefused;
}
