package com.deli.delicamera.main;

import com.deli.delicamera.account.CloudTest;
import com.deli.delicamera.standin.CloudStandIn;
import com.deli.delicamera.standin.DeviceStandIn;
import com.taltalia.qvfun.main.view.MainTabActivity;

import org.junit.After;
import org.junit.BeforeClass;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The app against the cloud stand-in at port P and one device stand-in at P + 1, where the native
 * P2P client the app creates at P adds the device's CGI port. logInWithDevice() binds the device to
 * a new account and logs in through the app's password page to the main screen.
 */
public abstract class MainRig extends CloudTest {
    public static final String UMID = "DL0001";
    public static final String DEVICE_PASSWORD = "pw123";
    public static final String DEVICE_NAME = "Front door";
    protected static DeviceStandIn device;

    @BeforeClass
    public static void startCloudBesideDevice() throws Exception {
        for (int tries = 0; cloud == null; tries++) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            CloudStandIn c = new CloudStandIn();
            c.pollWaitMillis = 300;
            try {
                c.start(port - 1);
                DeviceStandIn d = new DeviceStandIn(UMID, "adminapp2", DEVICE_PASSWORD);
                d.start(port);
                c.addDevice(UMID, "admin");
                device = d;
                cloud = c;
            } catch (IOException e) {
                c.stop();
                if (tries > 20) {
                    throw e;
                }
            }
        }
    }

    /** A new account (its phone returned) owning the device, whose password the cloud hands out. */
    protected String newUserWithDevice(String password) {
        String phone = newUser(password);
        CloudStandIn.Device d = cloud.device(UMID);
        d.owner = cloud.account(phone).id;
        d.name = DEVICE_NAME;
        d.password = DEVICE_PASSWORD;
        d.expired = String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600);
        d.encodeKey = "0123456789abcdef";
        return phone;
    }

    /** Logs in through the launcher's login screen, and returns the main screen it opens. */
    protected MainTabActivity logIn(String phone, String password) {
        logInOnPasswordPage(phone, password);
        return (MainTabActivity) open(expectStart(MainTabActivity.class));
    }

    protected MainTabActivity logInWithDevice() {
        return logIn(newUserWithDevice("secret1"), "secret1");
    }

    /**
     * From here on an exception that reaches the main thread's uncaught handler (which ends the app
     * on a phone, where the host only prints it) fails the test.
     */
    protected void failOnCrash() {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
    }

    @After
    public void stopFailingOnCrash() {
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }
}
