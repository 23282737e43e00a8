/*
 * Copies files into a target directory on a background thread while showing a cancelable spinner,
 * then media-scans the directory's contents and toasts success or failure. The Activity is held
 * only through a WeakReference, so each step checks it and skips UI or scanning work once it is
 * gone. Normal completion and cancellation both end in showResult, which dismisses the dialog.
 */
package com.taltalia.qvfun.me.save;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.util.FileCopier;
import com.taltalia.qvfun.publico.util.MediaScanner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SaveFilesTask extends AsyncTask<String, Void, List<String>> {

    private final File targetDir;

    /**
     * Held weakly so a running task does not keep a closed screen in memory.
     */
    private final WeakReference<Activity> activityRef;
    private boolean saveSucceeded = false;
    private MaterialDialog progressDialog;

    public SaveFilesTask(Activity activity, File targetDir) {
        this.activityRef = new WeakReference<>(activity);
        this.targetDir = targetDir;
    }

    @Override protected void onPreExecute() {
        Activity activity = activityRef.get();
        if (activity != null) {
            progressDialog = new MaterialDialog.Builder(activity)
                    .progress(true, 0)
                    .build();
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt the worker, and the copy loop does not
                    // check isCancelled, so copying still runs to the end; only the final callback
                    // switches from onPostExecute to onCancelled.
                    cancel(false);
                }
            });
            // The dialog is built even for a finishing activity but is shown only when the
            // activity is not finishing.
            if (!activity.isFinishing()) progressDialog.show();
        }
    }

    @Override protected List<String> doInBackground(String... paths) {
        List<String> urisToMediaScan = new ArrayList<>();

        // Taken once before copying; this local keeps the activity reachable through the scan
        // below.
        Activity activity = activityRef.get();
        for (String path : paths) {
            // The name keeps its leading slash: "/sdcard/a/x.jpg" gives "/x.jpg", and new
            // File(targetDir, "/x.jpg") still resolves inside targetDir.
            String fileName = path.substring(path.lastIndexOf("/"), path.length());
            saveSucceeded = FileCopier.copy(new File(path), new File(targetDir, fileName));
        }

        // Rescan every file in the target folder, while the activity is still there
        if (targetDir.canRead() && activity != null) {
            File[] files = targetDir.listFiles();
            // Scans every file in the directory, not only the ones this task copied.
            for (File file : files) {
                MediaScanner.scanFile(file.getPath(), activity);
            }
        }
        return urisToMediaScan;
    }

    @Override protected void onPostExecute(List<String> uris) {
        super.onPostExecute(uris);
        showResult(uris);
    }

    @Override protected void onCancelled(List<String> uris) {
        super.onCancelled(uris);
        showResult(uris);
    }

    private void showResult(List<String> uris) {
        if (progressDialog != null) progressDialog.dismiss();

        Activity activity = activityRef.get();
        // The activity may be gone (collected) before the copy finished: nothing to toast on.
        if (activity == null) return;
        // saveSucceeded is written by the background loop and read here on the main thread after
        // the background work has finished.
        if (saveSucceeded) {
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.key_general_save_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
