package com.deli.delicamera.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): starts the cloud stand-in on loopback, saves its address the way
 * the login screen's hidden dialog does, launches the launcher (LoadingActivity) in the host,
 * Robolectric, and prints the screen it reaches.
 * Not a test; surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = new CloudStandIn();
        cloud.start();
        try {
            AppConfig.getInstance().putString("server_ip", "127.0.0.1");
            AppConfig.getInstance().putString("server_port", String.valueOf(cloud.port()));
            AppConfig.getInstance().putString("update_url", cloud.updates.baseUrl());
            System.out.println("Cloud stand-in: https://127.0.0.1:" + cloud.port() + "/");
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("Started: " + loading.getClass().getName() + (loading.isFinishing() ? " (finished)" : ""));
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen reached: " + screen.getClass().getName());
        } finally {
            cloud.stop();
        }
    }
}
