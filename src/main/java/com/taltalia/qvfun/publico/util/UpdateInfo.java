package com.taltalia.qvfun.publico.util;

import android.content.Context;

/**
 * The latest version as the last check saved it (AppConfig), for the version screen.
 */
public class UpdateInfo {
    private final AppConfig config;

    private UpdateInfo(Context context) {
        config = AppConfig.getInstance(context);
    }

    public static UpdateInfo getInstance(Context context) {
        return new UpdateInfo(context);
    }

    public String getVersionName() {
        return config.getVersionName();
    }

    public String getUpdateContent() {
        return config.getVersionFeature();
    }

    public String getApkSize() {
        return config.getApkSize();
    }
}
