package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;

public class ScreenUtil {
    /** 1 while the navigation bar is hidden (or absent), else what the screens last stored. */
    public static int navigationBarState;

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the portrait play grid: mode 1 (fish-eye) as tall as the screen is wide, else 16:9. */
    public static int getGridHeight(Context context, int mode) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        return mode == 1 ? width : width * 9 / 16;
    }

    /** Whether the screen shows a navigation bar: a device without hardware back and menu keys does. */
    public static boolean hasNavigationBar(Context context, Window window) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
