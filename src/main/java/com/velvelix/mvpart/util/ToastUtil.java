/*
 * Shows short toasts: by resource id through the application instance, so no screen is needed, or
 * with text on the context given.
 */
package com.velvelix.mvpart.util;

import android.content.Context;
import android.widget.Toast;

import com.velvelix.mvpart.StackApplication;

public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(StackApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
