/*
 * Robolectric tests of the live view screen, run against a device rig and the app's real player,
 * audio and core singletons. setUp points QvCore at loopback with album, video and thumbnail
 * folders under the app's files directory, prepares the device rig and clears the static device
 * cache. Each test puts Device entries in that cache with device(), opens PreviewActivity on one
 * of them with open(), then drives it with click, touch and clickInPopup. It checks the grid
 * cells' overlays, drawable resource ids, player states and PlayerRecord counters, polling with
 * waitFor or settle. The package-private helpers only need the activity field, so
 * PreviewFromListTest reuses them by setting activity to a screen it opened itself.
 */
package com.deli.delicamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.standin.PlayerRecord;
import com.eapil.lib.EapilRender;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.taltalia.core.DeviceRig;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The live view, opened on a device of the list, against the native and device stand-ins. Its
 * helpers also serve PreviewFromListTest, on a live view opened from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PreviewTest {
    /**
     * Set only by open(); tearDown closes the screen only when this is non-null, and
     * pauseResumeAndNetworkChange clears it after closing the screen itself so it is not destroyed
     * twice.
     */
    private ActivityController<PreviewActivity> controller;
    /**
     * Package-private so PreviewFromListTest can assign its own live view; every view helper reads
     * from it, so it must be set before any of them is called.
     */
    PreviewActivity activity;
    /**
     * The app's files directory; QvCore gets folders below it, and snapshotAndRecordWriteFiles
     * lists dir/album and dir/video to find what was written.
     */
    private String dir;

    @Before
    public void setUp() throws Exception {
        // Each test reads this directory again and passes it to QvCore, so the folder paths handed
        // to initParams are those the file checks later list.
        dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // Loopback address and port 1, plus three folder paths each ending in a slash.
        QvCore.getInstance().initParams(RuntimeEnvironment.getApplication(), "127.0.0.1", 1,
                dir + "/album/", dir + "/video/", dir + "/thumbnail/");
        DeviceRig.device();
        // DeviceCache.devices is static and outlives a test in this JVM; without clearing it, the
        // add-device list in windowsLayoutAndDevicesInThem would hold more than the one entry it
        // counts.
        DeviceCache.devices.clear();
    }

    @After
    public void tearDown() {
        // Full screen is left through its own back button before the lifecycle ends, so the
        // screen's exit-from-full-screen handling runs first.
        if (controller != null) {
            if (activity.isFullScreen()) {
                click(R.id.iv_full_back);
            }
            controller.pause().stop().destroy();
            // Runs the main-thread work queued by pause, stop and destroy before the next test
            // starts.
            idle();
        }
    }

    /**
     * Adds the device to the static cache and returns it; open() passes only the device id in the
     * intent, so the device must already be in the cache. The same cid may be added twice, as
     * windowsLayoutAndDevicesInThem does with two names.
     */
    private Device device(String cid, String name, String password) {
        Device device = new Device();
        device.setCid(cid);
        device.setName(name);
        device.setPassword(password);
        device.setDataEncodeKey("key");
        device.setStatus(0);
        DeviceCache.devices.add(device);
        return device;
    }

    private void open(Device device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("device", device.getDeviceId());
        // setup() takes the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        activity = controller.get();
        // Drains the main looper, so work posted during startup has run before the test looks at
        // views.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 seconds of wall-clock time; each round advances the main looper by 100 ms
     * of virtual time, then sleeps 20 ms of real time so threads off the main looper can progress.
     * Unlike settle, it ends with an assertion.
     */
    void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test when the time ran out before the condition held; a condition that held
        // earlier is checked once more here.
        assertTrue(condition.getAsBoolean());
    }

    PagedDragDropGrid grid() {
        return activity.findViewById(R.id.grid);
    }

    View cell(int index) {
        return grid().getPageView(index);
    }

    int image(int id) {
        // Gives the resource id the view's drawable was created from, so tests compare it with
        // R.drawable constants instead of comparing drawables.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        // Only VISIBLE counts: INVISIBLE and GONE are both false, and the parents' visibility is
        // not looked at.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks a view of the popup the screen showed last. */
    private void clickInPopup(int id) {
        // The application shadow keeps the popup shown last, so call this right after the click
        // that opens the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        // Advances the main looper by 100 ms, not just idling, so work the click posts with a
        // short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, so how long a press lasts depends only on the
        // time let pass between the DOWN and the UP calls.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched from the view itself, so its touch listener and its children's dispatch both
        // run; coordinates are relative to that view.
        view.dispatchTouchEvent(event);
        event.recycle();
        // Runs what the touch posted, such as drawable changes that the tests assert right after.
        idle();
    }

    void grant(String... permissions) {
        // Permissions granted here are not requested at runtime; talkRefusedOpensTheAppSettings
        // grants nothing, so its press leads to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A device header with the given bits of payload bytes 0 (PTZ: 0x10), 2 (talk: 0x08), 3 (motion: 0x20). */
    static String header(int b0, int b2, int b3) {
        // Two zero bytes come before the payload, so payload byte 0 is array index 2, byte 2 is
        // index 4 and byte 3 is index 5. For example, header(0x10, 0, 0) encodes {0, 0, 0x10, 0,
        // 0, 0}, with no line breaks in the result.
        return Base64.encodeToString(new byte[]{0, 0, (byte) b0, 0, (byte) b2, (byte) b3}, Base64.NO_WRAP);
    }

    private Intent nextStarted() {
        // Removes the intent from the queue of started activities, so each call returns a later
        // start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A window is playing once none of its overlays shows. */
    boolean playing(int index) {
        // The four overlays are the progress bar and the play, refresh and add icons; a cell
        // counts as playing only while all four are hidden.
        View cell = cell(index);
        return !shown(cell, R.id.progressbar) && !shown(cell, R.id.iv_item_play) && !shown(cell, R.id.iv_item_refresh)
                && !shown(cell, R.id.iv_item_add);
    }

    void click(int id) {
        // performClick runs the click listener directly, without going through touch dispatch.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensTheDeviceWithItsNameAndSettings() {
        Device device = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(device);
        CommonTitleBar bar = activity.findViewById(R.id.publico_titlebar);
        assertEquals("Front door", bar.getCenterTextView().getText().toString());
        waitFor(() -> playing(0));
        assertEquals(4, PreviewVideoPlayer.getInstance().getPlayerState(0));
        bar.getRightImageButton().performClick();
        // Read from the activity's own shadow, since the settings screen is started by the
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceRig.UMID, ((Device) next.getParcelableExtra("device")).getCid());
    }

    @Test
    public void windowsLayoutAndDevicesInThem() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        Device garden = device(DeviceRig.UMID, "Garden", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        // Four windows: every cell on the first page.
        click(R.id.iv_window);
        // The window-number button sits in the popup that the window button just opened.
        clickInPopup(R.id.iv_window_num);
        // With four windows on one page, cells 0 and 1 share a top edge and cell 1 starts where
        // cell 0 ends.
        assertEquals(cell(0).getTop(), cell(1).getTop());
        assertEquals(cell(0).getRight(), cell(1).getLeft());
        // Display mode: tiled, then proportional.
        click(R.id.iv_window);
        clickInPopup(R.id.iv_tiled);
        assertEquals(R.drawable.preview_window_type_02, image(R.id.iv_window));
        click(R.id.iv_window);
        clickInPopup(R.id.iv_proportion);
        assertEquals(R.drawable.preview_window_type_01, image(R.id.iv_window));
        // The empty window 1 offers the devices not shown yet, and plays the one picked.
        cell(1).findViewById(R.id.iv_item_add).performClick();
        idle();
        assertTrue(shown(R.id.rl_add_device));
        ListView list = activity.findViewById(R.id.lv_device);
        // One entry: of the two cached devices, one already plays in window 0.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertFalse(shown(R.id.rl_add_device));
        waitFor(() -> playing(1));
        // Selecting a window shows its name.
        touch(cell(0), MotionEvent.ACTION_DOWN, 5, 5);
        expectToast("Front door");
        touch(cell(1), MotionEvent.ACTION_DOWN, 5, 5);
        expectToast("Garden");
        // A long press on window 1 removes its device; the window offers the list again.
        float x = cell(1).getLeft() + 10;
        // Lets earlier touches settle before the press, so the down event starts a new gesture.
        settle(400);
        touch(grid(), MotionEvent.ACTION_DOWN, x, 10);
        // Holds the press for about 800 ms between DOWN and UP, which is what makes it a long
        // press here.
        settle(800);
        touch(grid(), MotionEvent.ACTION_UP, x, 10);
        assertTrue(cell(1).findViewById(R.id.iv_item_add).getVisibility() == View.VISIBLE);
        // The test waits for window 1's player to reach state 5 after its device was removed.
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(1) == 5);
        cell(1).findViewById(R.id.iv_item_add).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // Back to one window.
        click(R.id.iv_window);
        clickInPopup(R.id.iv_window_num);
        // Back to one window a page, on the page of the window selected.
        assertEquals(grid().getWidth(), cell(1).getWidth());
        assertEquals(0, cell(1).getLeft());
    }

    /** Lets the app run for this long. */
    void settle(long millis) {
        // Has no condition and no assertion, and is bounded by wall-clock time. Each round
        // advances the main looper by 100 ms, then SystemClock.sleep pauses 50 ms so threads off
        // the main looper keep running.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(50);
        }
    }

    /** Waits for the selected window's talk channel, which opens once it plays. */
    void talkChannelOpen(Device device) {
        // Built from the device's username, password and port on loopback with the path /talk;
        // AudioPlayerManager reports talk status for this exact address, so any difference in the
        // string means the condition never holds.
        String url = "quii://" + device.getUsername() + ":" + device.getPassword() + "@127.0.0.1:" + device.getPort() + "/talk";
        waitFor(() -> AudioPlayerManager.getInstance().getTalkStatus(url) == 4);
    }

    private void expectToast(String text) {
        // Checks only through waitFor's final assertion, which fails when the latest toast never
        // shows this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playStopAndRetry() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        assertEquals(R.drawable.preview_selector_btn_stop, image(R.id.iv_play));
        click(R.id.iv_play);
        // The stop button leaves the cell showing its play icon, which the next step clicks to
        // play again.
        waitFor(() -> shown(cell(0), R.id.iv_item_play));
        assertEquals(5, PreviewVideoPlayer.getInstance().getPlayerState(0));
        assertEquals(R.drawable.preview_selector_btn_play, image(R.id.iv_play));
        cell(0).findViewById(R.id.iv_item_play).performClick();
        idle();
        waitFor(() -> playing(0));
    }

    @Test
    public void portNotAddedFailsAndOffersRetry() {
        // A cid the device rig does not serve, so the window fails and shows its refresh icon.
        Device unknown = device("DL9999", "Unknown", "pw");
        open(unknown);
        waitFor(() -> shown(cell(0), R.id.iv_item_refresh));
        cell(0).findViewById(R.id.iv_item_refresh).performClick();
        idle();
        // After a retry, either the progress bar or player state 2 is accepted, as the retry may
        // pass one of them too quickly to be seen.
        waitFor(() -> shown(cell(0), R.id.progressbar) || PreviewVideoPlayer.getInstance().getPlayerState(0) == 2);
        waitFor(() -> shown(cell(0), R.id.iv_item_refresh));
    }

    @Test
    public void cameraAsleepShowsItsTip() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        // The asleep flag lives on the static rig, so the finally block resets it even when an
        // assertion fails and later tests see an awake device.
        DeviceRig.standIn.asleep = true;
        try {
            open(door);
            waitFor(() -> shown(cell(0), R.id.tv_tips));
            assertEquals("The camera is asleep", ((TextView) cell(0).findViewById(R.id.tv_tips)).getText().toString());
            assertTrue(shown(cell(0), R.id.iv_item_refresh));
            // The test expects port -2 for the sleeping camera.
            assertEquals(-2, door.getPort());
        } finally {
            DeviceRig.standIn.asleep = false;
        }
    }

    @Test
    public void deviceWithoutPasswordIsNotKeptPlaying() {
        // An empty password is the case under test.
        Device door = device(DeviceRig.UMID, "Front door", "");
        open(door);
        // It plays, and is stopped at once.
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 5 && shown(cell(0), R.id.iv_item_play));
        // Neither play nor the settings act on it.
        click(R.id.iv_play);
        // A full second of virtual time, so delayed work from the click would have run before the
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, PreviewVideoPlayer.getInstance().getPlayerState(0));
        ((CommonTitleBar) activity.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        // Nothing was started, so the settings button did not open a screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void streamFromThePopupAndTheFullScreenCycle() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        click(R.id.tv_stream);
        clickInPopup(R.id.tv_stream_hd);
        assertEquals("HD", text(R.id.tv_stream));
        // The test expects stream 1 for HD, 3 for LD and 2 for SD.
        assertEquals(1, door.getStream());
        // The switch restarts the stream; the next choice counts once the player plays again.
        waitFor(() -> playing(0) && PreviewVideoPlayer.getInstance().getPlayerState(0) == 4);
        click(R.id.tv_stream);
        clickInPopup(R.id.tv_stream_ld);
        // The stream choice is also shown on the full-screen label, which is read here before full
        // screen is entered.
        assertEquals("LD", text(R.id.tv_full_stream));
        assertEquals(3, door.getStream());
        click(R.id.iv_fullscreen);
        // In full screen each click on the stream label steps to the next choice: LD to HD, then
        // HD to SD.
        click(R.id.tv_full_stream);
        assertEquals("HD", text(R.id.tv_full_stream));
        click(R.id.tv_full_stream);
        assertEquals("SD", text(R.id.tv_full_stream));
        assertEquals(2, door.getStream());
        waitFor(() -> playing(0));
    }

    @Test
    public void fullScreenHidesItsControlsAndComesBack() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        click(R.id.iv_fullscreen);
        // Full screen requests landscape, and leaving it in the lines below requests portrait
        // again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(shown(R.id.publico_titlebar));
        assertFalse(shown(R.id.rl_bottom_view));
        assertTrue(shown(R.id.ll_function));
        assertTrue(shown(R.id.iv_full_back));
        // The talk button of full screen shows the floating talk button, and hides it again.
        click(R.id.iv_full_show_talk);
        // The full-screen talk button toggles the floating talk button: the first click shows it,
        // the second hides it.
        assertTrue(shown(R.id.iv_full_talking));
        click(R.id.iv_full_show_talk);
        assertFalse(shown(R.id.iv_full_talking));
        // Unused for seven seconds, the controls hide.
        waitFor(() -> !shown(R.id.ll_function));
        click(R.id.iv_full_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(shown(R.id.publico_titlebar));
        assertTrue(shown(R.id.rl_bottom_view));
        assertFalse(shown(R.id.iv_full_back));
        // The hiding thread ends within its next second.
        settle(1200);
    }

    @Test
    public void snapshotAndRecordWriteFiles() {
        // Storage permissions are granted first, so saving the snapshot and the recording is not
        // held up by a request.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        click(R.id.iv_snapshot);
        expectToast("Saved");
        // The file name ends with the cid, stream 1 and the device name; exactly one non-empty
        // photo must match.
        File[] photos = new File(dir, "album").listFiles((d, name) -> name.endsWith("_cid" + DeviceRig.UMID + "_stream1_nameFront door.jpg"));
        assertEquals(1, photos.length);
        assertTrue(photos[0].length() > 0);
        click(R.id.iv_record);
        // The recording timer lives in window 0's cell and is shown only while recording.
        View timer = cell(0).findViewById(R.id.chronometer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(R.drawable.preview_btn_record_focus, image(R.id.iv_record));
        click(R.id.iv_record);
        assertEquals(View.GONE, timer.getVisibility());
        File[] videos = new File(dir, "video").listFiles((d, name) -> name.endsWith("_nameFront door.mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
    }

    @Test
    public void listenAndPushToTalk() {
        grant(Manifest.permission.RECORD_AUDIO);
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        click(R.id.iv_voice);
        // The icon changes after work off the main thread, hence waitFor rather than a direct
        // assertion.
        waitFor(() -> image(R.id.iv_voice) == R.drawable.preview_selector_btn_voice);
        click(R.id.iv_voice);
        waitFor(() -> image(R.id.iv_voice) == R.drawable.preview_selector_btn_mute);
        // The device allows push-to-talk only: voice goes while the button is held.
        assertEquals("Hold to talk", text(R.id.tv_talking));
        talkChannelOpen(door);
        long before = PlayerRecord.voiceBytes();
        View talk = activity.findViewById(R.id.ll_talking);
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.preview_btn_talk_focus, image(R.id.iv_talking));
        waitFor(() -> PlayerRecord.voiceBytes() > before);
        // Real time with the button held, so voice keeps flowing before the release.
        SystemClock.sleep(600);
        touch(talk, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.preview_btn_talk_normal, image(R.id.iv_talking));
        // Full screen's floating talk button holds the same way; a press soon after a release
        // and let go at once leaves no voice going.
        click(R.id.iv_fullscreen);
        click(R.id.iv_full_show_talk);
        View fullTalk = activity.findViewById(R.id.iv_full_talking);
        // Time between the release above and the next press.
        settle(600);
        long held = PlayerRecord.voiceBytes();
        touch(fullTalk, MotionEvent.ACTION_DOWN, 1, 1);
        waitFor(() -> PlayerRecord.voiceBytes() > held);
        touch(fullTalk, MotionEvent.ACTION_UP, 1, 1);
        // A pause of about 400 ms after the release, then a press let go at once.
        settle(400);
        touch(fullTalk, MotionEvent.ACTION_DOWN, 1, 1);
        touch(fullTalk, MotionEvent.ACTION_UP, 1, 1);
        settle(300);
        // Voice may still be flushing just after the release; the count taken after 300 ms must
        // stay the same over the next 500 ms.
        long after = PlayerRecord.voiceBytes();
        settle(500);
        assertEquals(after, PlayerRecord.voiceBytes());
    }

    @Test
    public void talkRefusedOpensTheAppSettings() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        View talk = activity.findViewById(R.id.ll_talking);
        talkChannelOpen(door);
        long before = PlayerRecord.voiceBytes();
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        // The RxPermissions fragment is found by its tag in the platform fragment manager; its
        // result callback is called directly below with RECORD_AUDIO denied.
        RxPermissions.RxPermissionsFragment asking = (RxPermissions.RxPermissionsFragment)
                activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // The runtime request shows up as a started intent that names RECORD_AUDIO first.
        Intent ask = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs what the denial posts, which starts the app's details settings screen.
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        settle(300);
        // No voice bytes were sent after the refusal.
        assertEquals(before, PlayerRecord.voiceBytes());
    }

    /** Where window 0's fisheye renderer places the time title (x, y, w, h, font, y and x offsets). */
    float[] subtitle() {
        try {
            // VideoPlayer keeps its renderers in a private map; reading it through reflection
            // works only while the field keeps this name and type.
            Field renders = VideoPlayer.class.getDeclaredField("renders");
            renders.setAccessible(true);
            // The int 0 is boxed to an Integer key, so the lookup finds window 0's renderer only
            // if the map is keyed by Integer.
            QvRender render = (QvRender) ((java.util.Map<?, ?>) renders.get(PreviewVideoPlayer.getInstance())).get(0);
            Field subtitle = EapilRender.class.getDeclaredField("subtitle");
            subtitle.setAccessible(true);
            // Returns the renderer's live array, not a copy, so successive calls in waitFor see
            // values it writes later.
            return (float[]) subtitle.get(render.getEapilRender());
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensPlaybackAlbumAndSharing() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        click(R.id.tv_playback);
        // Playback receives the Device as a parcelable extra, whose cid must match.
        Intent playback = nextStarted();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(DeviceRig.UMID, ((Device) playback.getParcelableExtra("device")).getCid());
        click(R.id.tv_photo);
        assertEquals(PhotoAlbumActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.iv_share);
        // The share button opens a dialog, and its two rows start the friends screen and the more
        // screen, each given the device id as a string.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_share_to_friends).performClick();
        Intent friends = nextStarted();
        assertEquals(FriendsDeviceShareActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(DeviceRig.UMID, friends.getStringExtra("deviceId"));
        click(R.id.iv_share);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_share_to_more).performClick();
        Intent more = nextStarted();
        assertEquals(ShareMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(DeviceRig.UMID, more.getStringExtra("deviceId"));
        // Sharing keeps the video playing.
        settle(600);
        // Runs the main looper once more after settling, so playing(0) reads the final overlay
        // state.
        idle();
        assertTrue(playing(0));
    }

    @Test
    public void pauseResumeAndNetworkChange() {
        Device door = device(DeviceRig.UMID, "Front door", DeviceRig.PASSWORD);
        open(door);
        waitFor(() -> playing(0));
        controller.pause();
        idle();
        // Pausing the screen takes window 0's player to state 5; resuming brings it back to state
        // 4 and playing.
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 5);
        settle(1000);
        controller.resume();
        idle();
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4 && playing(0));
        // Another network: the ports are given back and the window stops; play adds them again.
        int port = door.getPort();
        // Two connected wifi networks with different names are broadcast one after the other, so
        // the second differs from the one before it.
        network("wifi-a");
        network("wifi-b");
        assertEquals(-2, door.getPort());
        waitFor(() -> shown(cell(0), R.id.iv_item_play));
        cell(0).findViewById(R.id.iv_item_play).performClick();
        idle();
        waitFor(() -> playing(0));
        // Playing again yields the same port the device had before the network change.
        assertEquals(port, door.getPort());
        // Closed, the screen leaves no watcher of the navigation bar setting behind.
        controller.pause().stop().destroy();
        // Cleared because the screen was destroyed here, so tearDown has nothing left to close.
        controller = null;
        // An empty list of observers for that settings address shows destroy unregistered the one
        // the screen watched.
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.Global.getUriFor("navigationbar_is_min")).isEmpty());
    }

    private void network(String name) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected wifi network; its name goes into the extra info.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(name);
        shadowOf(cm).setActiveNetworkInfo(info);
        // The connectivity broadcast goes to the receivers the app registered, and idle delivers
        // it on the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
