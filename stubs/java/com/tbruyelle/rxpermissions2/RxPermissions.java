// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (runtime permissions as an Observable;
// not served): only the members the app calls, on the platform's permission calls. Permissions
// already held are answered at once; the others are asked through a headless fragment, whose
// onRequestPermissionsResult answers them.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls checkSelfPermission on every API level, while RxPermissions answers true below Android
     * 6.0 without asking.
     */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission per name, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        // Held permissions are emitted before the asked ones, while RxPermissions
                        // keeps the order the names were given.
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                FragmentManager manager = activity.getFragmentManager();
                RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RxPermissionsFragment();
                    manager.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    /** Receives the platform's answer to one request at a time. */
    public static class RxPermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Permission> emitter;

        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            // The fragment holds one emitter, so a second request before the answer replaces the
            // first, which never completes; RxPermissions tracks each permission separately.
            this.emitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            ObservableEmitter<Permission> answer = emitter;
            emitter = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answer.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            answer.onComplete();
        }
    }
}
