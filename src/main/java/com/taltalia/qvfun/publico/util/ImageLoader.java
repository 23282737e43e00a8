package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image files off the main thread and hands them back on it, scaled down towards the size
 * asked for (0 x 0: full size).
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Reads the file at path; the callback gets null when there is none or it is not an image.
     * type and cache are taken as the callers pass them; this loader keeps no cache.
     */
    public void loadImage(int type, final String path, final Point size, boolean cache, final ImageLoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap, path);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, Point size) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (size.x > 0 && size.y > 0 && options.outWidth / (sample * 2) >= size.x
                && options.outHeight / (sample * 2) >= size.y) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String path);
    }
}
