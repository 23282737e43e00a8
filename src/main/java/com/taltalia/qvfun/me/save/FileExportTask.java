package com.taltalia.qvfun.me.save;

import android.app.Activity;
import android.os.Environment;

import com.deli.delicamera.R;

import java.io.File;
import java.util.List;

/**
 * Saves album files to the phone: copies them into the app's folder of the public pictures
 * (DCIM/<app name>) with SaveFilesTask.
 */
public class FileExportTask {
    private final Activity activity;
    private final List<String> paths;

    public FileExportTask(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    public void start() {
        File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                activity.getString(R.string.app_name));
        new SaveFilesTask(activity, targetDir).execute(paths.toArray(new String[0]));
    }
}
