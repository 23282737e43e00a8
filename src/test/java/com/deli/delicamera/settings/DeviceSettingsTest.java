package com.deli.delicamera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.deli.delicamera.R;
import com.deli.delicamera.main.MainRig;
import com.deli.delicamera.preview.RealSleepClock;
import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.core.DeviceRig;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceScreenFlipAngleActivity;
import com.taltalia.qvfun.deviceManage.view.FirmwareUpgradeActivity;
import com.taltalia.qvfun.deviceManage.view.SdCardFormatActivity;
import com.taltalia.qvfun.deviceManage.view.VideoProgramActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The device settings, opened from the device list's gear after logging in with a bound device,
 * against the cloud and device stand-ins; what each row sets is read back from the device or the
 * cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class DeviceSettingsTest extends MainRig {
    private MainTabActivity main;
    private DeviceConfigActivity config;

    /** The device's row as the list draws it. */
    private View row() {
        ListView list = main.findViewById(R.id.lv_devices);
        return list.getAdapter().getView(0, null, list);
    }

    private void logInAndWaitForTheList() {
        main = logInWithDevice();
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 30000);
    }

    /** Logs in, taps the device's gear in the list, and waits for the settings to be read. */
    private View openConfig() {
        logInAndWaitForTheList();
        row().findViewById(R.id.iv_setting).performClick();
        config = (DeviceConfigActivity) open(expectStart(DeviceConfigActivity.class));
        View root = config.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.tv_device_version).isEmpty());
        return root;
    }

    private Device cached() {
        return DeviceCache.findDevice(UMID);
    }

    private QvDeviceAllInfo read() throws InterruptedException {
        return DeviceRig.value(QvDeviceCore.getInstance().getDeviceAllInfo(cached().getQvDevice()));
    }

    private Activity openRow(View root, int row, Class<? extends Activity> screen) {
        click(root, row);
        return open(expectStart(screen));
    }

    private void save(Activity screen) {
        ((CommonTitleBar) screen.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsShowWhatTheDeviceReports() throws Exception {
        View root = openConfig();
        QvDeviceAllInfo info = read();
        assertEquals(DEVICE_NAME, text(root, R.id.tv_device_name));
        assertEquals(UMID, text(root, R.id.tv_device_cid));
        assertEquals(info.getVersion(), text(root, R.id.tv_device_version));
        assertEquals(!info.getVersion().equals(info.getLatestVersion()), root.findViewById(R.id.iv_new_version).isShown());
        assertEquals(info.getScreenFilpAngle() + "°", text(root, R.id.tv_angle));
        assertEquals(info.getScreenFilpState() == 1, root.findViewById(R.id.iv_screen_flip).isSelected());
        assertEquals(info.getVideoSwitchState() == 1, root.findViewById(R.id.iv_video_switch).isSelected());
        assertEquals(info.isMotionDetectionEnabled() ? "On" : "Off", text(root, R.id.tv_motion_detection));
        assertEquals(info.getTimeZone(), text(root, R.id.tv_time_zone));
        assertEquals(info.getFreeSum() + "/" + info.getTotalSum(), text(root, R.id.tv_sd_card_state));
        assertEquals(new String[]{"Manual", "On motion", "Scheduled"}[info.getVideoProgram()], text(root, R.id.tv_device_video_program));
        assertEquals(cached().isTalkSingleMode() ? "One-way" : "Two-way", text(root, R.id.tv_device_talk_mode));
    }

    @Test
    public void renameRefusesAnEmptyNameAndShowsTheNewOneInSettingsAndList() throws Exception {
        View root = openConfig();
        Intent rename = expectStartForResult(root);
        Activity screen = open(rename);
        View page = screen.getWindow().getDecorView();
        assertEquals(DEVICE_NAME, text(page, R.id.et_device_name));
        click(page, R.id.iv_clear);
        save(screen);
        assertFalse(screen.isFinishing());
        assertEquals(DEVICE_NAME, cloud.device(UMID).name);

        type(page, R.id.et_device_name, "Garage");
        save(screen);
        waitFor(screen::isFinishing);
        assertEquals("Garage", cloud.device(UMID).name);
        shadowOf(config).receiveResult(rename, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertEquals("Garage", text(root, R.id.tv_device_name));
        assertEquals("Garage", cached().getDeviceName());
        assertEquals("Garage", text(row(), R.id.tv_device_name));
    }

    private Intent expectStartForResult(View root) {
        click(root, R.id.ll_device_name);
        Intent next = shadowOf(config).getNextStartedActivityForResult().intent;
        assertEquals(DeviceNameModifyActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mirrorCameraAndMotionDetectionToggleOnTheDevice() throws Exception {
        View root = openConfig();
        boolean mirror = root.findViewById(R.id.iv_screen_flip).isSelected();
        boolean camera = root.findViewById(R.id.iv_video_switch).isSelected();
        boolean motion = root.findViewById(R.id.iv_motion_detection).isSelected();
        click(root, R.id.iv_screen_flip);
        waitFor(() -> root.findViewById(R.id.iv_screen_flip).isSelected() != mirror);
        click(root, R.id.iv_video_switch);
        waitFor(() -> root.findViewById(R.id.iv_video_switch).isSelected() != camera);
        click(root, R.id.ll_motion_detection);
        waitFor(() -> root.findViewById(R.id.iv_motion_detection).isSelected() != motion);
        QvDeviceAllInfo info = read();
        assertEquals(!mirror, info.getScreenFilpState() == 1);
        assertEquals(!camera, info.getVideoSwitchState() == 1);
        assertEquals(!motion, info.isMotionDetectionEnabled());
        assertEquals(!motion, cached().isMotionDetectionOn());
    }

    @Test
    public void rotationIsSavedAndKeptWhenSavedWithoutATap() throws Exception {
        View root = openConfig();
        Activity screen = openRow(root, R.id.ll_screen_flip, DeviceScreenFlipAngleActivity.class);
        click(screen.getWindow().getDecorView(), R.id.ll_angle_180);
        save(screen);
        waitFor(screen::isFinishing);
        assertEquals(180, read().getScreenFilpAngle());
        assertEquals(180, cached().getFlipAngle());

        screen = openRow(root, R.id.ll_screen_flip, DeviceScreenFlipAngleActivity.class);
        save(screen);
        waitFor(screen::isFinishing);
        assertEquals(180, read().getScreenFilpAngle());
    }

    @Test
    public void timeZoneWifiAndTalkMode() throws Exception {
        View root = openConfig();
        click(root, R.id.ll_time_zone_setting);
        shadowOf(dialog()).clickOnItem(25);
        waitFor(() -> text(root, R.id.tv_time_zone).equals("gmt-05:00"));
        assertEquals("gmt-05:00", read().getTimeZone());

        click(root, R.id.ll_wifi_set);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectToast("The device refused the setting: 3");
        click(root, R.id.ll_wifi_set);
        ((EditText) dialog().findViewById(R.id.et_wifi_ssid)).setText("home");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectToast("Saved");

        click(root, R.id.ll_device_talk_mode);
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("One-way", text(root, R.id.tv_device_talk_mode));
        assertTrue(cached().isTalkSingleMode());
    }

    @Test
    public void sdCardFormatsAndAFailedFormatSaysSo() throws Exception {
        View root = openConfig();
        QvDeviceAllInfo before = read();
        Activity screen = openRow(root, R.id.ll_sd_card, SdCardFormatActivity.class);
        View page = screen.getWindow().getDecorView();
        assertEquals(String.valueOf(before.getFreeSum()), text(page, R.id.tv_sd_card_free));
        assertEquals(String.valueOf(before.getTotalSum()), text(page, R.id.tv_sd_card_total));
        click(page, R.id.bt_format);
        expectToast("SD card formatted");
        assertEquals(String.valueOf(before.getTotalSum()), text(page, R.id.tv_sd_card_free));
        assertEquals(read().getTotalSum(), read().getFreeSum());

        cached().setPassword("wrong");
        click(page, R.id.bt_format);
        expectToast("SD card format failed");
    }

    @Test
    public void firmwareUpgradesWithProgressAndAFailedUpgradeSaysSo() throws Exception {
        View root = openConfig();
        QvDeviceAllInfo before = read();
        // Left while the upgrade runs, the screen takes no more progress.
        failOnCrash();
        click(root, R.id.ll_device_version);
        ActivityController<FirmwareUpgradeActivity> left = Robolectric.buildActivity(FirmwareUpgradeActivity.class,
                expectStart(FirmwareUpgradeActivity.class)).setup();
        click(left.get().getWindow().getDecorView(), R.id.bt_upgrade);
        waitFor(() -> ((ProgressBar) left.get().findViewById(R.id.pb_upgrade)).getProgress() > 0);
        left.pause().stop().destroy();
        waitFor(() -> false, 2500);

        Activity screen = openRow(root, R.id.ll_device_version, FirmwareUpgradeActivity.class);
        View page = screen.getWindow().getDecorView();
        assertEquals(before.getVersion(), text(page, R.id.tv_version));
        assertEquals(before.getLatestVersion(), text(page, R.id.tv_latest_version));
        click(page, R.id.bt_upgrade);
        expectToast("Upgrade complete");
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.pb_upgrade)).getProgress());
        assertEquals(before.getLatestVersion(), text(page, R.id.tv_version));
        assertEquals(before.getLatestVersion(), read().getVersion());

        // The device refuses to upgrade to the version it already runs.
        click(page, R.id.bt_upgrade);
        expectToast("Upgrade failed");
    }

    /** Taps a slot time and sets it with the time picker it opens. */
    private void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void recordingScheduleIsSavedToTheDevice() throws Exception {
        View root = openConfig();
        Activity screen = openRow(root, R.id.ll_device_video_program, VideoProgramActivity.class);
        View page = screen.getWindow().getDecorView();
        click(page, R.id.rb_record_timed);
        LinearLayout monday = (LinearLayout) ((LinearLayout) page.findViewById(R.id.ll_video_programs)).getChildAt(0);
        pickTime(monday.getChildAt(1), 8, 0);
        pickTime(monday.getChildAt(2), 18, 30);
        save(screen);
        waitFor(screen::isFinishing);
        List<QvDeviceVideoProgramInfo> programs = DeviceRig.value(QvDeviceCore.getInstance().getVideoProgram(cached().getQvDevice()));
        assertEquals("08:00:00", programs.get(0).getStartTime());
        assertEquals("18:30:00", programs.get(0).getEndTime());
        assertEquals(2, read().getVideoProgram());
    }

    @Test
    public void deleteUnbindsAndTheDeviceLeavesTheList() throws Exception {
        View root = openConfig();
        Device device = cached();
        // A second main screen (as a notification opens one) is left again before the delete.
        Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
        click(root, R.id.ll_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(config::isFinishing);
        assertTrue(config.isFinishing());
        assertNull(cloud.device(UMID).owner);
        assertFalse(DeviceCache.devices.contains(device));
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_devices)).getAdapter().getCount());
    }

    @Test
    public void deleteRefusedByTheCloudSaysSo() throws Exception {
        View root = openConfig();
        cloud.device(UMID).owner = null;
        click(root, R.id.ll_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectToast("Delete failed: " + CloudStandIn.NO_DEVICE);
        assertFalse(config.isFinishing());
    }

    @Test
    public void shareRowOpensTheShareDialog() {
        View root = openConfig();
        click(root, R.id.ll_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_share_to_friends);
        assertEquals(UMID, expectStart(FriendsDeviceShareActivity.class).getStringExtra("deviceId"));
    }

    @Test
    public void aDeviceErrorCodeIsShown() {
        logInAndWaitForTheList();
        cached().setPassword("wrong");
        row().findViewById(R.id.iv_setting).performClick();
        open(expectStart(DeviceConfigActivity.class));
        expectToast("Device settings could not be read: 2");
    }
}
