package com.taltalia.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.deli.delicamera.standin.DeviceStandIn;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * One device stand-in per test run on loopback port P + 1, with the native P2P client created at
 * P, so the native side adds the device's CGI port (P + 1) and media port (P + 2).
 */
public final class DeviceRig {
    public static final String UMID = "DL0001";
    public static final String PASSWORD = "pw123";
    private static int p2pPort;
    /** The device stand-in, once device() has started it. */
    public static DeviceStandIn standIn;

    public static synchronized QvDevice device() throws Exception {
        if (p2pPort == 0) {
            int devicePort;
            try (ServerSocket socket = new ServerSocket(0)) {
                devicePort = socket.getLocalPort();
            }
            standIn = new DeviceStandIn(UMID, "adminapp2", PASSWORD);
            standIn.start(devicePort);
            p2pPort = devicePort - 1;
            QvJniApi.creatP2PClient("127.0.0.1", p2pPort, "", 0, "", 0, "", "", "", "key", "android-id");
        }
        QvDevice device = new QvDevice("adminapp2", PASSWORD, "127.0.0.1",
                QvJniApi.addPortByP2P(UMID, 0, 0), QvJniApi.addPortByP2P(UMID, 1, 0));
        device.setUmid(UMID);
        return device;
    }

    /** Subscribes and runs the main looper until the observable ends. */
    public static <T> TestObserver<T> run(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        for (int i = 0; i < 500 && !observer.awaitTerminalEvent(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    public static <T> T value(Observable<T> observable) throws InterruptedException {
        return run(observable).assertNoErrors().values().get(0);
    }

    public static String error(Observable<?> observable) throws InterruptedException {
        return run(observable).errors().get(0).getMessage();
    }

    private DeviceRig() {
    }
}
