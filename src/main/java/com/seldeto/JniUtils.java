/*
 * Finds devices on the local network through one blocking native search, exposed in two ways.
 * searchDevByV3 wraps the search in an Observable that runs on the io scheduler and delivers its
 * result on the Android main thread. isDeviceSearchedByV3 runs the search on the caller's thread
 * and looks for one device ID. The static block loads the native library when the class is first
 * initialized, before either method can call it.
 */
package com.seldeto;

import com.velvelix.mvpart.util.AppLog;
import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class JniUtils {
    /**
     * Implemented in the jniUtils native library, which waits up to waitMillis for answers. It
     * may return null, which both callers treat like an empty list. Both pass 3000.
     */
    private static native List<OnlineDeviceV3> HMIntranetDevicesSearch(long waitMillis);

    public static Observable<List<OnlineDeviceV3>> searchDevByV3() {
        return Observable.create(new ObservableOnSubscribe<List<OnlineDeviceV3>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OnlineDeviceV3>> emitter) throws Exception {
                // Runs only when subscribed, so each subscriber starts its own search.
                List<OnlineDeviceV3> list = HMIntranetDevicesSearch(3000);
                if (list != null && list.size() > 0) {
                    for (OnlineDeviceV3 device : list) {
                        AppLog.log("umid = " + device.getsDevId() + " ip = " + device.getsIpaddr_1()
                                + " Oem = " + device.getsCustomFlag());
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                } else {
                    // A null or empty result ends the stream with an error instead of emitting an
                    // empty list.
                    EmitterUtils.onError(emitter, "");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isDeviceSearchedByV3(String umId) {
        boolean result = false;
        // Blocks the calling thread for the whole search, so a call from the main thread stalls
        // it.
        List<OnlineDeviceV3> list = HMIntranetDevicesSearch(3000);
        if (list != null && list.size() > 0) {
            for (OnlineDeviceV3 device : list) {
                AppLog.log("umid = " + device.getsDevId() + " ip = " + device.getsIpaddr_1()
                        + " Oem = " + device.getsCustomFlag());
                if (device.getsDevId().equals(umId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    static {
        System.loadLibrary("jniUtils");
    }
}
