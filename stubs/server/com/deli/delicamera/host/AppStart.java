package com.deli.delicamera.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.preview.RealSleepClock;
import com.deli.delicamera.standin.CloudStandIn;
import com.deli.delicamera.standin.DeviceStandIn;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.common.PlayerStatus;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start command (README): starts the cloud stand-in on loopback at port P and a camera's
 * stand-in at P + 1 (where the native side puts the device's CGI), the cloud holding one account
 * with that camera bound; saves the cloud's address the way the login screen's hidden dialog does,
 * launches the launcher (LoadingActivity) in the host, Robolectric, prints the screen it reaches,
 * then logs in there as that account, prints the main screen's device list and what the camera's
 * live view offers.
 * Not a test; surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class AppStart {
    static final String ACCOUNT = "13800138000";
    static final String PASSWORD = "demo1234";
    static final String DEVICE = "DL0001";
    static final String DEVICE_PASSWORD = "pw123";
    /** The camera's transparent base data: header bytes 2 (0x10, PTZ) and 4 (0x08, two-way talk) set. */
    static final String BASEDATA = java.util.Base64.getEncoder().encodeToString(new byte[]{0, 0, 0x10, 0, 0x08, 0});

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = null;
        DeviceStandIn device = null;
        for (int tries = 0; cloud == null; tries++) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            CloudStandIn c = new CloudStandIn();
            try {
                c.start(port - 1);
                device = new DeviceStandIn(DEVICE, "adminapp2", DEVICE_PASSWORD);
                device.start(port);
                cloud = c;
            } catch (IOException e) {
                c.stop();
                if (tries > 20) {
                    throw e;
                }
            }
        }
        try {
            CloudStandIn.Account account = cloud.addAccount(ACCOUNT, null, "+86" + ACCOUNT, PasswordEncryptor.encrypt(PASSWORD));
            cloud.addDevice(DEVICE, "admin");
            CloudStandIn.Device bound = cloud.device(DEVICE);
            bound.owner = account.id;
            bound.name = "Front door";
            bound.password = DEVICE_PASSWORD;
            bound.expired = String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600);
            bound.encodeKey = "0123456789abcdef";
            bound.basedata = BASEDATA;
            AppConfig.getInstance().putString("server_ip", "127.0.0.1");
            AppConfig.getInstance().putString("server_port", String.valueOf(cloud.port()));
            AppConfig.getInstance().putString("update_url", cloud.updates.baseUrl());
            System.out.println("Cloud stand-in: https://127.0.0.1:" + cloud.port() + "/ (account " + ACCOUNT
                    + ", password " + PASSWORD + ", camera " + DEVICE + ")");
            System.out.println("Camera stand-in: http://127.0.0.1:" + (cloud.port() + 1) + "/tdkcgi");
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            for (int i = 0; i < 5 && SDKVariates.URL_AUTH_USER == null; i++) {
                waitFor(() -> SDKVariates.URL_AUTH_USER != null, 5000);
                if (SDKVariates.URL_AUTH_USER == null) {
                    QvJniApi.reStartQuerySvrAddr(0); // the report came before the SDK listened
                }
            }
            waitFor(() -> DownChannelManager.getInstance().isInit(), 20000);
            System.out.println("Started: " + loading.getClass().getName() + (loading.isFinishing() ? " (finished)" : ""));
            Activity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            System.out.println("Screen reached: " + screen.getClass().getName());

            // A user logs in on the password page.
            screen.findViewById(R.id.tv_pwd_login).performClick();
            idle();
            View page = null;
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof PwdLoginFragment) page = f.getView();
            }
            ((TextView) page.findViewById(R.id.et_username)).setText(ACCOUNT);
            idle();
            page.findViewById(R.id.bt_next).performClick();
            idle();
            ((TextView) page.findViewById(R.id.et_pwd_login)).setText(PASSWORD);
            idle();
            page.findViewById(R.id.bt_confirm).performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
            if (next[0] == null) {
                System.out.println("Login failed: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            Activity main = open(next[0]);
            System.out.println("Logged in as " + ACCOUNT + "; screen reached: " + main.getClass().getName());
            ListView list = main.findViewById(R.id.lv_devices);
            waitFor(() -> list.getAdapter().getCount() > 0
                    && "Online".equals(status(list)), 30000);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(R.id.tv_device_name)).getText()
                        + "  [" + ((TextView) row.findViewById(R.id.tv_status)).getText() + "]");
            }

            // The camera's live view, opened by its cover in the list.
            list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
            Activity live = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == PlayerStatus.PLAYER_STATE_PLAY, 20000);
            System.out.println("Live view: " + ((TextView) live.findViewById(R.id.tv_talking)).getText()
                    + (live.findViewById(R.id.circle_wheel).isShown() ? ", PTZ wheel shown" : ", no PTZ"));
        } finally {
            cloud.stop();
            device.stop();
        }
    }

    private static String status(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
