package com.velvelix.mvpart.util;

import com.velvelix.mvpart.StackApplication;

import java.io.File;

/**
 * The app's file locations.
 */
public class FileUtils {

    /** The app's root directory, ending with a separator; the app's folders lie below it. */
    public static String getRootPath() {
        return StackApplication.getInstance().getFilesDir().getPath() + File.separator;
    }
}
