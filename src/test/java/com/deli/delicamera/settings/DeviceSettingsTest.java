package com.deli.delicamera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.deli.delicamera.R;
import com.deli.delicamera.account.CloudTest;
import com.deli.delicamera.standin.CloudStandIn;
import com.deli.delicamera.standin.DeviceStandIn;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.core.DeviceRig;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceScreenFlipAngleActivity;
import com.taltalia.qvfun.deviceManage.view.FirmwareUpgradeActivity;
import com.taltalia.qvfun.deviceManage.view.SdCardFormatActivity;
import com.taltalia.qvfun.deviceManage.view.VideoProgramActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * The device settings of a device bound to the account logged in, against the cloud stand-in at
 * port P and the device stand-in at P + 1 (where the app's P2P client adds the device's CGI port);
 * what each row sets is read back from the device or the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends CloudTest {
    private static final String UMID = "DL0001", DEVICE_PASSWORD = "pw123", DEVICE_NAME = "Front door";
    private DeviceConfigActivity config;

    @BeforeClass
    public static void startCloudBesideDevice() throws Exception {
        // The JDK's TLS classes are set up here, before Robolectric puts Conscrypt first: under it
        // they fail to set up (a curve Conscrypt does not take), and the cloud's HTTPS server with them.
        SSLContext.getDefault().createSSLEngine();
        while (cloud == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            CloudStandIn c = new CloudStandIn();
            c.pollWaitMillis = 300;
            try {
                c.start(port - 1);
                new DeviceStandIn(UMID, "adminapp2", DEVICE_PASSWORD).start(port);
                c.addDevice(UMID, "admin");
                cloud = c;
            } catch (IOException e) {
                c.stop();
            }
        }
    }

    /**
     * Logs in with a new account owning the device, holds the device as the device list does, and
     * opens its settings, waiting for them to be read.
     */
    private View openConfig() {
        String phone = newUser("secret1");
        CloudStandIn.Device d = cloud.device(UMID);
        d.owner = cloud.account(phone).id;
        d.name = DEVICE_NAME;
        Activity login = start();
        // The SDK's own wait for the auth server counts the host's clock, not time passed; on a busy
        // machine the servers may be reported before the SDK listens, so it asks again.
        for (int i = 0; i < 6 && !sdkReady(); i++) {
            waitFor(this::sdkReady, 5000);
            if (SDKVariates.URL_AUTH_USER == null) {
                QvJniApi.reStartQuerySvrAddr(1);
            }
        }
        click(login.getWindow().getDecorView(), R.id.tv_pwd_login);
        View page = page(login, PwdLoginFragment.class).getView();
        type(page, R.id.et_username, phone);
        click(page, R.id.bt_next);
        type(page, R.id.et_pwd_login, "secret1");
        click(page, R.id.bt_confirm);
        expectStart(MainTabActivity.class);
        Device device = new Device();
        device.setCid(UMID);
        device.setDeviceName(DEVICE_NAME);
        device.setPassword(DEVICE_PASSWORD);
        device.setIp("127.0.0.1");
        DeviceCache.devices.clear();
        DeviceCache.devices.add(device);
        config = (DeviceConfigActivity) open(new Intent(login, DeviceConfigActivity.class).putExtra("device", device));
        View root = config.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.tv_device_version).isEmpty());
        return root;
    }

    private boolean sdkReady() {
        return SDKVariates.URL_AUTH_USER != null && DownChannelManager.getInstance().isInit();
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
        assertEquals("Two-way", text(root, R.id.tv_device_talk_mode));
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

    @Test
    public void recordingScheduleIsSavedToTheDevice() throws Exception {
        View root = openConfig();
        Activity screen = openRow(root, R.id.ll_device_video_program, VideoProgramActivity.class);
        View page = screen.getWindow().getDecorView();
        click(page, R.id.rb_record_timed);
        LinearLayout monday = (LinearLayout) ((LinearLayout) page.findViewById(R.id.ll_video_programs)).getChildAt(0);
        ((EditText) monday.getChildAt(1)).setText("08:00");
        ((EditText) monday.getChildAt(2)).setText("18:30");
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
        click(root, R.id.ll_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(config::isFinishing);
        assertNull(cloud.device(UMID).owner);
        assertFalse(DeviceCache.devices.contains(device));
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
    public void aDeviceErrorCodeIsShown() throws Exception {
        View root = openConfig();
        cached().setPassword("wrong");
        config.finish();
        config = (DeviceConfigActivity) open(new Intent(config, DeviceConfigActivity.class).putExtra("device", cached()));
        expectToast("Device settings could not be read: 2");
    }
}
