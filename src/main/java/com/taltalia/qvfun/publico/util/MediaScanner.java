package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {

    /** Adds the file to the media store, so the phone's gallery shows it. */
    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
