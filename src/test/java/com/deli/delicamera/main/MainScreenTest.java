/*
 * Drives the app's main screen under Robolectric after a password login against the cloud and
 * device that MainRig starts once for the class. Every test but the empty one logs in with a fresh
 * account that owns the device and first waits in onlineRow, because the list fills in
 * asynchronously. Row helpers rebuild the first row from the adapter on each call, so checks see
 * current data. The failed-load test stops the shared cloud and restarts it on the same port in a
 * finally block, so the following tests still reach it.
 */
package com.deli.delicamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.deli.delicamera.R;
import com.deli.delicamera.preview.RealSleepClock;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.velvelix.mvpart.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The main screen after a password login: the device list from the cloud, its row actions, the
 * messages tab, "me" with logout, pushed device passwords; a failed and an empty load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class MainScreenTest extends MainRig {

    /**
     * Asks the adapter for position 0 with no view to reuse, so each call builds a new row from
     * the adapter's current data rather than returning a view already on screen; the list must
     * hold at least one item.
     */
    private View row(MainTabActivity main) {
        ListView list = main.findViewById(R.id.lv_devices);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Returns the resource id Robolectric recorded for the cover drawable; a drawable not inflated
     * from a resource, such as one built from a bitmap, reports -1.
     */
    private int coverRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_cover)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Writes a 16 × 9 JPEG named after UMID into the app's thumbnail folder; the parent folders
     * are created first because nothing else has made them yet.
     */
    private void writeThumbnail(MainTabActivity main) throws Exception {
        File file = new File(FileUtils.getRootPath() + main.getString(R.string.app_name) + "/thumbnail/" + UMID + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** Waits until the list shows the bound device online with its motion icon. */
    private View onlineRow(MainTabActivity main) {
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1
                && text(row(main), R.id.tv_status).equals("Online")
                && row(main).findViewById(R.id.iv_motion).getVisibility() == View.VISIBLE, 30000);
        // The count is asserted again after the wait, so an unmet wait shows up here as a count
        // mismatch.
        assertEquals(1, list.getAdapter().getCount());
        return row(main);
    }

    @Test
    public void listShowsTheBoundDeviceOnlineAndItsRowsOpenTheirScreens() throws Exception {
        MainTabActivity main = logInWithDevice();
        View row = onlineRow(main);
        assertEquals(DEVICE_NAME, text(row, R.id.tv_device_name));
        assertEquals("Online", text(row, R.id.tv_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty).getVisibility());
        // With no thumbnail file yet, the row falls back to the default cover resource.
        assertEquals(R.drawable.device_cover_default, coverRes(row));

        // Once the live view has saved the camera's thumbnail, its row shows it as the cover.
        writeThumbnail(main);
        // A fresh row is built after the file is written; the earlier row keeps its default cover.
        View withCover = row(main);
        // The wait is needed because the new row's cover changes only some time after the row is
        // built.
        waitFor(() -> coverRes(withCover) != R.drawable.device_cover_default);
        assertTrue(((ImageView) withCover.findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable);
        // -1 means the drawable was not made from a resource, so it is the bitmap read from the
        // thumbnail file.
        assertEquals(-1, coverRes(withCover));

        // The cover opens the live view, which finds the device by the extra.
        row.findViewById(R.id.iv_cover).performClick();
        Intent preview = expectStart(PreviewActivity.class);
        assertEquals(UMID, preview.getStringExtra("device"));
        assertEquals(DEVICE_NAME, DeviceCache.findDevice(preview.getStringExtra("device")).getName());
        // The live view is built from the captured intent, then paused, stopped and destroyed so
        // it is not left resumed while the test goes on; idle() then runs whatever that teardown
        // posted.
        ActivityController<PreviewActivity> live = Robolectric.buildActivity(PreviewActivity.class, preview).setup();
        assertFalse(live.get().isFinishing());
        live.pause().stop().destroy();
        idle();

        // The settings icon opens the device's settings with the device itself.
        row.findViewById(R.id.iv_setting).performClick();
        Intent settings = expectStart(DeviceConfigActivity.class);
        // Unlike the preview's string extra, settings receives the whole Device as a parcelable,
        // checked through its cid.
        assertEquals(UMID, ((Device) settings.getParcelableExtra("device")).getCid());
        assertFalse(open(settings).isFinishing());

        // The share icon offers the two ways; sharing with friends names the device.
        row.findViewById(R.id.iv_share).performClick();
        idle();
        // The share choice is a dialog rather than an activity, so its views are found through the
        // latest dialog's decor view once idle() has let it show.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.tv_share_to_friends);
        assertEquals(UMID, expectStart(FriendsDeviceShareActivity.class).getStringExtra("deviceId"));
    }

    @Test
    public void messagesTabHostsTheMessageListAndPushedPasswordsReachTheList() {
        MainTabActivity main = logInWithDevice();
        // Waiting for the online row first makes sure the device is in DeviceCache before the push
        // below has to update it.
        onlineRow(main);
        click(main.getWindow().getDecorView(), R.id.tv_tab_messages);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_messages).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_devices).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_messages) instanceof MainMessageListFragment);

        cloud.pushDevicePassword(UMID);
        // The password is read from the cloud after the push, and the wait ends once the app's
        // cached device holds that same value.
        String pushed = cloud.device(UMID).password;
        waitFor(() -> pushed.equals(DeviceCache.findDevice(UMID).getPassword()));
        assertEquals(pushed, DeviceCache.findDevice(UMID).getPassword());
        // The data encode key reaches the cache along with the password.
        assertEquals(cloud.device(UMID).encodeKey, DeviceCache.findDevice(UMID).getDataEncodeKey());
    }

    @Test
    public void meShowsTheUserAndLogoutReturnsToLogin() {
        String phone = newUserWithDevice("secret1");
        MainTabActivity main = logIn(phone, "secret1");
        onlineRow(main);
        // A saved login reopens the main screen.
        Activity reopened = start();
        assertEquals(MainTabActivity.class, reopened.getClass());

        click(reopened.getWindow().getDecorView(), R.id.tv_tab_me);
        Activity me = open(expectStart(MeSettingActivity.class));
        assertEquals(phone, text(me.getWindow().getDecorView(), R.id.tv_account));
        // The account owns exactly the one device that newUserWithDevice bound, hence "1".
        assertEquals("1", text(me.getWindow().getDecorView(), R.id.tv_device_count));

        click(me.getWindow().getDecorView(), R.id.bt_logout);
        expectStart(LoginActivity.class);
        waitFor(me::isFinishing);
        assertTrue(me.isFinishing());
        // Logout finishes the reopened main screen too, not only the "me" screen.
        assertTrue(reopened.isFinishing());
        assertTrue(DeviceCache.devices.isEmpty());
        // Logout empties the device cache and leaves the saved account as an empty string.
        assertEquals("", AppConfig.getInstance().getAccount());
        // After logout the launcher opens the login screen.
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void emptyListShowsItsEmptyState() {
        // newUser creates an account with no device bound, so the list has nothing to show.
        MainTabActivity main = logIn(newUser("secret1"), "secret1");
        View empty = main.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_devices)).getAdapter().getCount());
    }

    @Test
    public void failedLoadShowsItsMessage() throws Exception {
        MainTabActivity main = logInWithDevice();
        onlineRow(main);
        // The port is kept because the device the app reaches sits at the cloud's port plus one,
        // so the cloud must come back on the same port.
        int port = cloud.port();
        cloud.stop();
        try {
            // Opening a second main screen while the cloud is down forces a new load, which fails.
            Activity again = open(new Intent(main, MainTabActivity.class));
            assertNotNull(again);
            expectToast("Server connection failed-1");
        } finally {
            // Restarting in finally keeps the shared static cloud running for the next tests even
            // when an assertion above fails.
            cloud.start(port);
        }
    }
}
