/*
 * Tests PlaybackActivity against a DeviceStandIn started each test on one local port, with
 * playback reached through QvJniApi and VideoPlayer. startDevice() picks the port and creates the
 * P2P client once per run, starts the device, points the album, video and thumbnail paths into a
 * fresh temporary folder and grants storage permissions. stopDevice() destroys the screen before
 * stopping the device. Each test opens the screen through open() or openPlayback(), which wait for
 * the day's search spinner to disappear, then drives the buttons and reads the player state with
 * state() and the shown time with shownTime(). Waiting, clicking, text and toast helpers come from
 * CloudTest.
 */
package com.deli.delicamera.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.account.CloudTest;
import com.deli.delicamera.preview.RealSleepClock;
import com.deli.delicamera.standin.DeviceStandIn;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.widget.TimeLineView;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The playback screen opened as the live view opens it (extra "device"), against the device
 * stand-in (a day of recordings: a ten-minute file every hour and a one-minute one at half past)
 * and the native player stand-in. A new device stand-in per test, on the port the native P2P
 * client adds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PlaybackTest extends CloudTest {
    private static final String UMID = "DL0011";
    private static final String PASSWORD = "pw11";
    /**
     * Static so the port lasts across tests in one run: the P2P client is created only once, so
     * every later DeviceStandIn has to listen on this same port.
     */
    private static int devicePort;
    private DeviceStandIn standIn;
    private ActivityController<PlaybackActivity> controller;
    private PlaybackActivity activity;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startDevice() throws Exception {
        if (devicePort == 0) {
            // Binding port 0 lets the system pick a free port; the socket is closed again so the
            // device can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                devicePort = socket.getLocalPort();
            }
            // Runs only for the first test; it is given devicePort - 1 so that, with the client's
            // own addition, it reaches the device on devicePort.
            QvJniApi.creatP2PClient("127.0.0.1", devicePort - 1, "", 0, "", 0, "", "", "", "key", "android-id");
        }
        // A new device for each test, with the username and password that device() puts into the
        // Device.
        standIn = new DeviceStandIn(UMID, "adminapp2", PASSWORD);
        standIn.start(devicePort);
        // Each test gets empty album, video and thumbnail folders, so the snapshot and record
        // counts start at zero.
        VideoPlayer.setAlbumPath(folder.getRoot() + "/album/");
        VideoPlayer.setVideoPath(folder.getRoot() + "/video/");
        VideoPlayer.setThumbnailPath(folder.getRoot() + "/thumbnail/");
        // Granted up front, so no permission request comes between a tap and its snapshot or
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopDevice() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The screen is destroyed first, while the device is still there to answer.
        standIn.stop();
    }

    /**
     * Only the password varies; anything other than PASSWORD makes the device refuse the search,
     * as aSearchTheDeviceRefusesSaysItFailed shows.
     */
    private Device device(String password) {
        Device device = new Device();
        device.setCid(UMID);
        device.setIp("127.0.0.1");
        device.setName("Door");
        device.setUsername("adminapp2");
        device.setPassword(password);
        device.setDataEncodeKey("key11");
        return device;
    }

    /** Opens the screen with the Intent the live view sends (extra "device"), and waits for today's search. */
    private void open(Device device) {
        openPlayback(new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class).putExtra("device", device));
    }

    private void openPlayback(Intent intent) {
        controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        activity = controller.get();
        // The spinner going GONE marks the end of the day's search, whether it found files, found
        // none or failed.
        waitFor(() -> activity.findViewById(R.id.pb_search).getVisibility() == View.GONE);
    }

    private int state() {
        // Player state for the screen's channel; the tests compare it with the numbers seen after
        // play, pause and stop.
        return QvJniApi.getPlayerState(PlaybackActivity.CHANNEL);
    }

    private String shownTime() {
        return text(activity.getWindow().getDecorView(), R.id.tv_time);
    }

    private void tap(int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static String today(String pattern) {
        // Locale.US keeps the digits ASCII, matching the title and file names compared against it.
        return new SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().getTime());
    }

    private String title() {
        return ((CommonTitleBar) activity.findViewById(R.id.publico_titlebar)).getCenterTextView().getText().toString();
    }

    private void waitForState(int state) {
        waitFor(() -> state() == state);
        // Asserted after the wait, so a state that never arrives fails the test.
        assertEquals(state, state());
    }

    @SuppressWarnings("unchecked")
    private int recordsShown() throws Exception {
        // TimeLineView keeps its records in a private list, read here by reflection to count what
        // the search handed it.
        Field records = TimeLineView.class.getDeclaredField("records");
        records.setAccessible(true);
        return ((List<long[]>) records.get(activity.findViewById(R.id.time_line))).size();
    }

    @Test
    public void todaysRecordingsAreSearchedShownAndTheFirstPlaysWithTheTimeFollowing() throws Exception {
        Device device = device(PASSWORD);
        // The live view looks the camera up in DeviceCache by its id, so the Device has to be
        // there before PreviewActivity is built.
        DeviceCache.devices.add(device);
        ActivityController<PreviewActivity> live = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("device", UMID)).setup();
        try {
            click(live.get().getWindow().getDecorView(), R.id.tv_playback);
            // Pausing the live view first follows the order in which leaving it for playback
            // happens.
            live.pause();
            // The Intent the live view started is the one the playback screen is built from.
            openPlayback(shadowOf(live.get()).getNextStartedActivity());
        } finally {
            live.stop().destroy();
            // Cleared so later tests see no device from this one.
            DeviceCache.devices.clear();
        }
        assertEquals(today("yyyy-MM-dd"), title());
        // 48 records: one ten-minute file and one one-minute file in each of 24 hours.
        assertEquals(48, recordsShown());
        waitForState(4);
        // Playback starts from midnight, the first record, so the time shown begins 00:00:0.
        waitFor(() -> shownTime().startsWith("00:00:0"));
        // Repeated as an assertion, with the shown text as its message.
        assertTrue(shownTime(), shownTime().startsWith("00:00:0"));
        // The time line sits at hour 0, where the first file starts.
        assertEquals(0, ((TimeLineView) activity.findViewById(R.id.time_line)).getTime().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void anotherDaySearchesAgainAndADayWithoutRecordingsTellsNoVideoFromNoCard() throws Exception {
        open(device(PASSWORD));
        waitForState(4);
        // The day before has no recordings, so the search ends empty.
        tap(R.id.bt_previous_day);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), title());
        assertEquals(5, state());
        expectToast(activity.getString(R.string.key_playback_no_video));
        assertEquals(activity.getString(R.string.key_playback_no_video), shownTime());
        // With nothing found, play is disabled.
        assertFalse(activity.findViewById(R.id.bt_play).isEnabled());

        // Without a card the next search reports it missing; the toast and the time text use two
        // different strings.
        standIn.removeCard();
        tap(R.id.bt_next_day);
        assertEquals(today("yyyy-MM-dd"), title());
        expectToast(activity.getString(R.string.key_playback_no_sd_card));
        assertEquals(activity.getString(R.string.key_device_manager_no_sd_card), shownTime());

        // The device drops off once the search has found nothing: the card cannot be asked for.
        synchronized (standIn) { // it answers the search once the tap's own work is done
            tap(R.id.bt_previous_day);
        }
        // Waits at most 500 × 20 ms = 10 s, leaving as soon as the main looper has queued work
        // from the search, and only then drops the device.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Stopping the device while the search is under way makes the search fail.
        standIn.stop();
        expectToast(activity.getString(R.string.key_playback_query_video_fail_hint));
        // The spinner is hidden after a failed search as well.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_search).getVisibility());
    }

    @Test
    public void aSearchTheDeviceRefusesSaysItFailed() {
        open(device("wrong"));
        expectToast(activity.getString(R.string.key_playback_query_video_fail_hint));
        // The failure shows both as a toast and in place of the time, and play stays disabled.
        assertEquals(activity.getString(R.string.key_playback_query_video_fail), shownTime());
        assertFalse(activity.findViewById(R.id.bt_play).isEnabled());
    }

    @Test
    public void playPauseResumeAndStop() {
        open(device(PASSWORD));
        waitForState(4);
        TextView play = activity.findViewById(R.id.bt_play);
        // While playing, the play button is labelled pause; each tap swaps both the label and the
        // state.
        assertEquals(activity.getString(R.string.key_playback_pause), play.getText().toString());
        tap(R.id.bt_play);
        assertEquals(6, state());
        assertEquals(activity.getString(R.string.key_playback_play), play.getText().toString());
        tap(R.id.bt_play);
        waitForState(4);
        assertEquals(activity.getString(R.string.key_playback_pause), play.getText().toString());
        // Stop moves to state 5 and disables itself; a later play brings back state 4 and enables
        // stop again.
        tap(R.id.bt_stop);
        assertEquals(5, state());
        assertFalse(activity.findViewById(R.id.bt_stop).isEnabled());
        tap(R.id.bt_play);
        waitForState(4);
        assertTrue(activity.findViewById(R.id.bt_stop).isEnabled());
    }

    @Test
    public void aTouchOnTheTimeLineSeeksAndTheTimeShownFollows() {
        open(device(PASSWORD));
        waitForState(4);
        waitFor(() -> shownTime().startsWith("00:00"));
        View line = activity.findViewById(R.id.time_line);
        // A quarter of the line's width plus half a pixel, e.g. 250.5 for a width of 1000; the
        // time shown is expected to start 06:0 afterwards, a quarter of the day.
        float x = line.getWidth() / 4f + 0.5f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x, 50 ms apart, make one tap.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        waitFor(() -> shownTime().startsWith("06:0"));
        assertTrue(shownTime(), shownTime().startsWith("06:0"));
        assertEquals(4, state());
    }

    @Test
    public void snapshotRecordAndListenDuringPlayback() throws Exception {
        open(device(PASSWORD));
        waitForState(4);
        tap(R.id.bt_snapshot);
        // The album folder started empty, so exactly one file means one snapshot.
        File[] shots = new File(VideoPlayer.ALBUM_PATH).listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        // The name holds digits, the camera id, the stream number and the device name Door.
        assertTrue(shots[0].getName(), shots[0].getName().matches("\\d+_cid" + UMID + "_stream\\d+_nameDoor\\.jpg"));
        // JPEG data starts with the bytes FF D8, so byte 1 is 0xD8.
        assertEquals((byte) 0xd8, Files.readAllBytes(shots[0].toPath())[1]);

        tap(R.id.bt_record);
        assertEquals(activity.getString(R.string.key_playback_stop_record), text(activity.getWindow().getDecorView(), R.id.bt_record));
        // The video file exists as soon as recording starts.
        File[] videos = new File(VideoPlayer.VIDEO_PATH).listFiles();
        assertNotNull(videos);
        assertEquals(1, videos.length);
        tap(R.id.bt_record);
        assertEquals(activity.getString(R.string.key_playback_record), text(activity.getWindow().getDecorView(), R.id.bt_record));
        // The recording holds what played: the day's first file.
        assertTrue(new String(Files.readAllBytes(videos[0].toPath())).contains("filename=ch01_" + today("yyyy-MM-dd") + "_000000.mp4"));

        AtomicInteger heard = new AtomicInteger();
        // Counts every byte written to any AudioTrack while the listener is registered.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> heard.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            tap(R.id.bt_voice);
            waitFor(() -> heard.get() > 0);
            assertTrue(heard.get() > 0);
            tap(R.id.bt_voice);
            assertEquals(activity.getString(R.string.key_playback_listen), text(activity.getWindow().getDecorView(), R.id.bt_voice));
            // 200 ms lets audio already in flight land; the next 300 ms must add nothing, showing
            // listening has stopped.
            Thread.sleep(200);
            int after = heard.get();
            Thread.sleep(300);
            assertEquals(after, heard.get());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void leavingPausesAndReturningResumesOnlyWhatItPaused() {
        open(device(PASSWORD));
        waitForState(4);
        // Leaving while playing pauses the player, and returning brings back state 4.
        controller.pause();
        assertEquals(6, state());
        controller.resume();
        waitForState(4);

        // Paused by the user this time, so returning has to leave it paused.
        tap(R.id.bt_play);
        controller.pause();
        controller.resume();
        // Runs the main looper, so a resume, had one been posted, would already have taken effect.
        idle();
        assertEquals(6, state());
    }
}
