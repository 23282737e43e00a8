package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The app's version, and setting a loaded picture on an image view.
 */
public class AppVersionUtils {

    /** The installed version code, 0 when the package manager does not know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Shows the bitmap in the view (the flag is taken as the callers pass it). */
    public static void setBitmap(ImageView view, Bitmap bitmap, boolean flag) {
        view.setImageBitmap(bitmap);
    }
}
