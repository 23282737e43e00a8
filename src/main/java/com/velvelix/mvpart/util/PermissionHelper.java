/*
 * The two request methods each pass a fixed set of permissions to one shared request. That request
 * subscribes to RxPermissions.requestEach, which answers once per permission, and sorts each
 * refusal into one of two lists. When the stream completes, it picks exactly one callback from
 * those lists. If the stream fails instead, RxJava ends it without completion, so only a log line
 * is written and the callback never hears back.
 */
package com.velvelix.mvpart.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the screens need and tells the callback once every answer is
 * in: granted when all are, otherwise denied, or denied forever when the system will not ask
 * again.
 */
public class PermissionHelper {

    /**
     * Exactly one of these methods is called per request, and only after every permission has
     * answered.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);

        void onDeniedForever(List<String> foreverDeniedPermissions);
    }

    /** Storage, for snapshots and recordings. */
    public static void requestStoragePermission(PermissionCallback callback, RxPermissions rxPermissions) {
        request(callback, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The microphone, for talk. */
    public static void requestAudioPermission(PermissionCallback callback, RxPermissions rxPermissions) {
        request(callback, rxPermissions, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens this app's page in the system settings, where its permissions are granted. */
    public static void openSettings(Activity activity) {
        // The package URI makes the settings app open this app's own details page rather than a
        // general list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Both lists are created anew for each call and filled by the subscriber, so answers from
     * separate requests never mix.
     */
    private static void request(final PermissionCallback callback, RxPermissions rxPermissions, String... permissions) {
        final List<String> denied = new ArrayList<>();
        final List<String> deniedForever = new ArrayList<>();
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Granted permissions are not recorded anywhere; a request ends in onGranted only
                // because both lists stay empty.
                if (permission.granted) {
                    return;
                }
                // Android reports the rationale flag as false for a refused permission once the
                // user has chosen not to be asked again, so that case counts as denied forever.
                if (permission.shouldShowRequestPermissionRationale) {
                    denied.add(permission.name);
                } else {
                    deniedForever.add(permission.name);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppLog.log("PermissionHelper: " + throwable);
            }
        }, new Action() {
            @Override
            public void run() {
                // Denied forever wins over plain denial. For example, if WRITE_EXTERNAL_STORAGE is
                // refused for good and READ_EXTERNAL_STORAGE only once, the callback gets
                // onDeniedForever with the write permission alone, and the read refusal is not
                // reported.
                if (!deniedForever.isEmpty()) {
                    callback.onDeniedForever(deniedForever);
                } else if (!denied.isEmpty()) {
                    callback.onDenied(denied);
                } else {
                    callback.onGranted();
                }
            }
        });
    }
}
