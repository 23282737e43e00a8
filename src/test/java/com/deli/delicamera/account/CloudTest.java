package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its launcher against the cloud stand-in (one per test JVM, on loopback),
 * and drives its screens: type, click, read.
 */
public abstract class CloudTest {
    protected static CloudStandIn cloud;
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void saveServerAddress() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn();
            // Short down-channel polls: each test's app (a new process for the app, the same SDK
            // state in this JVM) reconnects at once.
            cloud.pollWaitMillis = 300;
            cloud.start();
        }
        AppConfig.getInstance().putString("server_ip", "127.0.0.1");
        AppConfig.getInstance().putString("server_port", String.valueOf(cloud.port()));
    }

    /** A new 11-digit phone with an account (password given) registered under it. */
    protected String newUser(String password) {
        String phone = String.valueOf(13800000000L + phones.incrementAndGet());
        cloud.addAccount(phone, null, "+86" + phone, PasswordEncryptor.encrypt(password));
        return phone;
    }

    /**
     * Launches the app from LoadingActivity, waits until the SDK has reached the auth server (the
     * SDK's own wait does not pass under the host's clock), and returns the screen it opens.
     */
    protected Activity start() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // On a slow, shared host the native side's server report can come before the SDK listens:
        // ask for it again, as the SDK itself does after losing its server.
        for (int i = 0; i < 5 && SDKVariates.URL_AUTH_USER == null; i++) {
            waitFor(() -> SDKVariates.URL_AUTH_USER != null, 5000);
            if (SDKVariates.URL_AUTH_USER == null) {
                QvJniApi.reStartQuerySvrAddr(0);
            }
        }
        waitFor(() -> DownChannelManager.getInstance().isInit(), 20000);
        return follow();
    }

    /** Launches the app and logs in on its login screen's password page. */
    protected void logInOnPasswordPage(String phone, String password) {
        Activity login = start();
        click(login.getWindow().getDecorView(), R.id.tv_pwd_login);
        View page = page(login, PwdLoginFragment.class).getView();
        type(page, R.id.et_username, phone);
        click(page, R.id.bt_next);
        type(page, R.id.et_pwd_login, password);
        click(page, R.id.bt_confirm);
    }

    /** Opens the screen the app last started. */
    protected Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return open(next);
    }

    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Fragment> T page(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (network replies arrive meanwhile). */
    protected void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    protected void waitFor(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for this message to show, then checks it is the one shown. */
    protected void expectToast(String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the app to start a screen, and checks which. */
    protected Intent expectStart(Class<? extends Activity> screen) {
        Intent next = waitForStart();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected Intent waitForStart() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen started", next[0]);
        return next[0];
    }
}
