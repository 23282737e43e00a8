/*
 * Drives the help screen and the update flow of the settings screen through Robolectric, against
 * the cloud object's updates endpoint serving a 300 KiB release named 2.0.1. publish() starts that
 * endpoint, writes its base URL into AppConfig as update_url, mounts external storage, allows
 * package installs and reports Wi-Fi. stop() tears down whichever controllers a test built, then
 * stops the cloud. The update tests go through open(), which waits for the settings screen's check
 * to raise the update flag, taps the version row and builds VersionFeatureActivity from the Intent
 * it started. Background work is awaited with await(), which pumps the main looper so results
 * posted from other threads become visible.
 */
package com.deli.delicamera.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.VersionFeatureActivity;
import com.taltalia.qvfun.me.view.WebUserHelpActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.VersionUpdate;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The help page, and the version row of "me" against the update host of the cloud stand-in: the
 * check, the version screen for a newer release, the download to the install and the package
 * replaced, a failed download, a cancelled one; no offer for a release that is not newer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionHelpTest {
    /**
     * Base name of the published package; apkFile() appends .apk, giving camera-2.0.1.apk on
     * external storage, so it has to match the name passed to publish().
     */
    private static final String APK = "camera-2.0.1";
    private final CloudStandIn cloud = new CloudStandIn();
    /**
     * 300 * 1024 = 307200 bytes; divided by 1048576 that is 0.29296875, which the version screen
     * is expected to show as Size:0.29M.
     */
    private final byte[] apk = new byte[300 * 1024];
    private android.app.Application app;
    /**
     * Left null by tests that never open the screen, so stop() destroys only what was built.
     */
    private ActivityController<VersionFeatureActivity> screen;
    private ActivityController<MeSettingActivity> me;

    @Before
    public void publish() throws Exception {
        cloud.start();
        // A fixed seed fills the payload with the same bytes every run; the download test compares
        // the saved file byte for byte against this array.
        new Random(7).nextBytes(apk);
        // Published before any screen is built, so the check run during MeSettingActivity's setup
        // already sees version code 2.
        cloud.updates.publish(2, "2.0.1", APK, Collections.singletonMap("en", "Faster live view"), apk);
        app = RuntimeEnvironment.getApplication();
        // Must be set before any activity that checks is built, or the check would not reach this
        // cloud.
        AppConfig.getInstance().putString("update_url", cloud.updates.baseUrl());
        // A mounted card gives the download a place under getExternalStorageDirectory(), where
        // apkFile() looks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Wi-Fi by default; failedDownloadOnMobileDataSaysSo switches to mobile data to get the
        // warning dialog.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stop() {
        // The version screen goes first because it was started from the settings screen; the cloud
        // is stopped last, after both.
        if (screen != null) screen.pause().stop().destroy();
        if (me != null) me.pause().stop().destroy();
        cloud.stop();
    }

    @Test
    public void helpShowsTheBundledPage() throws Exception {
        WebUserHelpActivity help = Robolectric.buildActivity(WebUserHelpActivity.class).setup().get();
        CommonTitleBar bar = help.findViewById(R.id.publico_titlebar);
        assertEquals("Help", bar.getCenterTextView().getText().toString());
        WebView page = help.findViewById(R.id.webview);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The URL as a browser reads it (surrounding spaces trimmed) names the bundled page.
        String url = shadowOf(page).getLastLoadedUrl().trim();
        // The URL is the failure message, so a page that is not a bundled asset shows where it
        // came from.
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Help</h1>"));
        }
        bar.getLeftImageButton().performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aReleaseThatIsNotNewerIsNotOffered() throws Exception {
        cloud.updates.publish(1, "1.0", "camera-1.0", Collections.singletonMap("en", "This release"), apk); // the app's own
        AppConfig.getInstance().setNeedVersionUpdate(true); // an earlier check's answer
        // Building the settings screen runs its version check against the cloud.
        me = Robolectric.buildActivity(MeSettingActivity.class).setup();
        // The flag was raised beforehand, so seeing it false proves the check ran and found
        // nothing newer; had it started false, this wait would pass at once.
        await(() -> !AppConfig.getInstance().isNeedVersionUpdate());
        me.get().findViewById(R.id.bt_version).performClick();
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
        // No version screen is started for a release that is not newer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void versionScreenShowsTheReleaseAndDownloadsItToTheInstall() throws Exception {
        VersionFeatureActivity activity = open();
        assertEquals("New version v2.0.1", text(activity, R.id.tv_apk_name));
        // 307200 / 1048576 = 0.2929..., shown cut to two decimals.
        assertEquals("Size:0.29M", text(activity, R.id.tv_version_message));
        ListView features = activity.findViewById(R.id.lv_version_content);
        // The list gets its adapter only once the release notes arrive, so the test waits before
        // reading the en entry.
        await(() -> features.getAdapter() != null);
        assertEquals("Faster live view", features.getAdapter().getItem(0));

        // A package installer that takes the APK.
        IntentFilter installs = new IntentFilter(Intent.ACTION_VIEW);
        installs.addDataType("application/vnd.android.package-archive");
        ComponentName installer = new ComponentName("com.example.installer", "Install");
        // Registering an activity with this filter makes an ACTION_VIEW Intent for the APK type
        // resolvable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, installs);

        activity.findViewById(R.id.tv_upgrade).performClick();
        // The progress bar shows right after the tap, while the download is still running.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_version_update).getVisibility());
        // Finishing marks the end of the download step; the install Intent is read only after it.
        await(activity::isFinishing);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file has to equal the published bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        // Once the system has replaced the package, the flag is cleared and the APK deleted.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling runs the receivers on the main looper, so their effects are visible to the next
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apkFile().exists());
        assertFalse(AppConfig.getInstance().isNeedVersionUpdate());
    }

    @Test
    public void failedDownloadOnMobileDataSaysSo() throws Exception {
        // On mobile data the upgrade tap brings up a warning instead of starting the download.
        network(ConnectivityManager.TYPE_MOBILE);
        open().findViewById(R.id.tv_upgrade).performClick();
        // Kept to check that the recreated screen shows a dialog of its own.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The screen is made anew (a rotation) while its warning shows: the new screen warns again.
        screen.recreate();
        VersionFeatureActivity activity = screen.get();
        // With the APK withdrawn the coming download has nothing to fetch, so it fails.
        cloud.updates.withdrawApk();
        activity.findViewById(R.id.tv_upgrade).performClick();
        // The mobile-data warning: its OK (the negative button) downloads anyway.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, warning);
        assertEquals("You are on mobile data. Download the update anyway?", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "The download failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress bar is hidden again and the screen stays open.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_version_update).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        VersionFeatureActivity activity = open();
        CountDownLatch hold = new CountDownLatch(1);
        // Handed to the updates endpoint as holdApk and released only after cancel, so the
        // download is still under way when cancel is tapped.
        cloud.updates.holdApk = hold;
        activity.findViewById(R.id.tv_upgrade).performClick();
        // downloadedBytes is a static counter on VersionUpdate; above zero means bytes have
        // started arriving.
        await(() -> VersionUpdate.downloadedBytes > 0);
        activity.findViewById(R.id.tv_cancel).performClick();
        // Cancel closes the screen at once, before the download loop has noticed.
        assertTrue(activity.isFinishing());
        // Releasing the hold lets the loop run on and reach its cancel check.
        hold.countDown();
        // The loop stops on the cancel and removes what it wrote; nothing is installed, and the
        // download is reported as not done.
        await(() -> !apkFile().exists());
        await(() -> "The download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type (TYPE_WIFI or
        // TYPE_MOBILE).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens "me", whose version check finds the newer release, and taps its version row. */
    private VersionFeatureActivity open() throws InterruptedException {
        me = Robolectric.buildActivity(MeSettingActivity.class).setup();
        // Waits until the check raises the update flag for the version 2 published in publish().
        await(() -> AppConfig.getInstance().isNeedVersionUpdate());
        me.get().findViewById(R.id.bt_version).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VersionFeatureActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent from the row's click is used to build the screen here, so its controller
        // lands in screen and stop() destroys it.
        screen = Robolectric.buildActivity(VersionFeatureActivity.class, intent).setup();
        return screen.get();
    }

    private static File apkFile() {
        return new File(Environment.getExternalStorageDirectory(), APK + ".apk");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At 10 ms per turn, the 15000 ms limit allows about 1500 polls.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs whatever background threads posted, such as toasts and
            // adapter updates.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }
}
