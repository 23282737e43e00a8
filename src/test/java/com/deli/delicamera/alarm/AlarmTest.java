package com.deli.delicamera.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.deli.delicamera.main.MainRig;
import com.deli.delicamera.standin.AlarmStandIn;
import com.getui.MyIntentService;
import com.igexin.sdk.PushManager;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;

import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The messages tab against the cloud stand-in's alarm server, and pushes through the push SDK
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends MainRig {
    /**
     * DAYS[0] is today and DAYS[1] yesterday, as yyyy-MM-dd, computed once when the class loads.
     */
    private static final String[] DAYS = new String[2];
    private String account;
    /**
     * The controller is kept so a test can pause, stop and destroy the main screen itself.
     */
    private ActivityController<MainTabActivity> screen;
    private MainTabActivity main;

    static {
        Calendar day = Calendar.getInstance();
        DAYS[0] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        DAYS[1] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * Logs a new user in through the launcher (whose push service then gets its client id) with a
     * camera of this id: the rig's device, or one the cloud alone knows.
     */
    private void logIn(String deviceId) {
        // For UMID the user comes with the rig's device. Any other id gets a plain user, and the
        // device is added to the cloud after login.
        String phone = deviceId.equals(UMID) ? newUserWithDevice("secret1") : newUser("secret1");
        logInOnPasswordPage(phone, "secret1");
        // The main screen is built from the intent the login started, keeping its controller
        // instead of going through open().
        screen = Robolectric.buildActivity(MainTabActivity.class, expectStart(MainTabActivity.class)).setup();
        main = screen.get();
        idle();
        // The push service the app started has to run before the client id exists for the alarm
        // login to carry.
        runStartedServices();
        account = cloud.account(phone).id;
        // The alarm login carries the push client id.
        waitFor(() -> cloud.alarms.tokens(account).contains(SDKVariates.CID));
        assertTrue(cloud.alarms.tokens(account).contains(SDKVariates.CID));
        // A cloud-only device gets the user as owner and DEVICE_NAME as name, so list rows show
        // that name.
        if (!deviceId.equals(UMID)) {
            cloud.addDevice(deviceId, "code");
            cloud.device(deviceId).owner = account;
            cloud.device(deviceId).name = DEVICE_NAME;
        }
    }

    /** Runs each service the app started, as the system would. */
    private void runStartedServices() {
        // Drains the queue of started services until it is empty. Any service other than
        // MyIntentService fails the test, and each intent is handled synchronously.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertEquals(MyIntentService.class.getName(), i.getComponent().getClassName());
            Robolectric.buildIntentService(MyIntentService.class, i).create().handleIntent();
            idle();
        }
    }

    /** The main screen's messages tab. */
    private MainMessageListFragment messages() {
        click(main.getWindow().getDecorView(), R.id.tv_tab_messages);
        return page(main, MainMessageListFragment.class);
    }

    private ListView list(MainMessageListFragment f) {
        return ((com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView)
                f.getView().findViewById(R.id.lv_message)).getListView();
    }

    /** Rows the list holds (without its load-more footer). */
    private int rows(MainMessageListFragment f) {
        ListView list = list(f);
        // The adapter's count includes the load-more footer, so 15 rows plus the footer give a
        // count of 16 and a result of 15.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private View row(MainMessageListFragment f, int position) {
        ListView list = list(f);
        // A ListView creates its row views only during layout, so it is measured and laid out at
        // 480 by 4000 first. Subtracting the first visible position turns a list position into a
        // child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The day header shown above this row, or null. */
    private String header(View row) {
        TextView header = row.findViewById(R.id.header);
        // Only the first row of each day shows its header, so other rows give null.
        return header == null || header.getVisibility() != View.VISIBLE ? null : header.getText().toString();
    }

    /**
     * Clicks the item at this index in the latest dialog's list, then runs the work that follows.
     */
    private void chooseInDialog(int item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    @Test
    public void listShowsTheServersAlarmsNewestFirstUnderDaysPagedAndFiltered() {
        logIn("DL1001");
        // Ten alarms a day over two days, 20 in all. Today's run from 09:00 to 09:09, and
        // yesterday's from 08:00 to 08:09.
        for (int i = 0; i < 10; i++) {
            cloud.alarms.add("DL1001", 0, 2, String.format(Locale.US, "%s 08:%02d:00", DAYS[1], i));
            cloud.alarms.add("DL1001", 0, i < 5 ? 2 : 1, String.format(Locale.US, "%s 09:%02d:00", DAYS[0], i));
        }
        MainMessageListFragment f = messages();
        // The first page holds 15 of the 20: all ten of today's, then yesterday's 08:09 to 08:05.
        // Row 10 is the first of yesterday's and gets the DAYS[1] header, while the unread label
        // counts all 20.
        waitFor(() -> rows(f) == 15);
        assertEquals(15, rows(f));
        View first = row(f, 0);
        assertEquals(DAYS[0], header(first));
        assertEquals("09:09:00", text(first, R.id.tv_time));
        assertEquals(DEVICE_NAME, text(first, R.id.tv_device_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_read_state).getVisibility());
        assertNull(header(row(f, 1)));
        assertEquals(DAYS[1], header(row(f, 10)));
        assertEquals("Messages (20 unread)", text(f.getView(), R.id.tv_unread));

        // The next page, counted from the first page's newest alarm even after a new one arrives.
        cloud.alarms.add("DL1001", 0, 2, DAYS[0] + " 10:00:00");
        // The footer is the adapter's view just past the last row. Clicking it loads the last 5,
        // reaching 20 rather than 21, and then hides it because nothing is left.
        View more = list(f).getAdapter().getView(rows(f), null, list(f));
        more.performClick();
        waitFor(() -> rows(f) == 20);
        assertEquals(20, rows(f));
        assertEquals(View.GONE, more.getVisibility());

        // Filters: motion alarms of yesterday, then every type of today.
        click(f.getView(), R.id.tv_filter_type);
        // Type item 1 with day item 2 leaves yesterday's 10 alarms. Type item 0 with day item 1
        // leaves today's 11, the 10:00 one first.
        chooseInDialog(1);
        click(f.getView(), R.id.tv_filter_day);
        chooseInDialog(2);
        waitFor(() -> rows(f) == 10 && DAYS[1].equals(header(row(f, 0))));
        assertEquals(DAYS[1], header(row(f, 0)));
        click(f.getView(), R.id.tv_filter_type);
        chooseInDialog(0);
        click(f.getView(), R.id.tv_filter_day);
        chooseInDialog(1);
        waitFor(() -> rows(f) == 11);
        assertEquals("10:00:00", text(row(f, 0), R.id.tv_time));
    }

    @Test
    public void editModeDeletesTheSelectedAndClearsWhatTheFilterShows() {
        logIn("DL1002");
        // DAYS[i / 2] puts r[0] and r[1] today at 07:00 and 07:01, and r[2] and r[3] yesterday at
        // 07:02 and 07:03.
        AlarmStandIn.Record[] r = new AlarmStandIn.Record[4];
        for (int i = 0; i < 4; i++) {
            r[i] = cloud.alarms.add("DL1002", 0, 2, DAYS[i / 2] + " 07:0" + i + ":00");
        }
        // With these 15 alarms on yesterday at 06:00 to 06:14 there are 19 in all, so the first
        // page is full at 15 and the footer shows.
        for (int i = 0; i < 15; i++) {
            cloud.alarms.add("DL1002", 0, 2, String.format(Locale.US, "%s 06:%02d:00", DAYS[1], i));
        }
        MainMessageListFragment f = messages();
        waitFor(() -> rows(f) == 15);
        TextView label = f.getView().findViewById(R.id.tv_unread);
        // The footer is fetched now so its visibility can be checked after the deletes.
        View more = list(f).getAdapter().getView(rows(f), null, list(f));
        assertEquals("Messages (19 unread)", label.getText().toString());
        click(f.getView(), R.id.tv_edit);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_edit_bar).getVisibility());
        // Rows show newest first: r[1], r[0] (today), r[3], r[2].
        click(row(f, 0), R.id.iv_selected);
        // Row 2 is r[3], so r[1] and r[3] are deleted, the unread count drops from 19 to 17, and
        // 15 rows still fill the page.
        click(row(f, 2), R.id.iv_selected);
        assertEquals("Delete (2)", text(f.getView(), R.id.tv_delete));
        click(f.getView(), R.id.tv_delete);
        // The label and the footer then show what the server holds.
        waitFor(() -> "Messages (17 unread)".equals(label.getText().toString()));
        assertEquals(15, rows(f));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertNull(cloud.alarms.record(r[1].id));
        assertNull(cloud.alarms.record(r[3].id));
        assertNotNull(cloud.alarms.record(r[0].id));

        // Clear every alarm of yesterday (the filter): today's stays on the server.
        click(f.getView(), R.id.tv_filter_day);
        chooseInDialog(2);
        // Yesterday now holds 16 alarms, r[2] and the fifteen at 06:xx, so the filtered page is
        // full at 15 again.
        waitFor(() -> rows(f) == 15 && DAYS[1].equals(header(row(f, 0))));
        // Clearing asks for confirmation and then deletes everything the filter matches on the
        // server, not just the shown page. That leaves only r[0], hence "1 unread", an empty list,
        // a hidden footer and a closed edit bar.
        click(f.getView(), R.id.tv_clear);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Messages (1 unread)".equals(label.getText().toString()));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tv_empty).getVisibility());
        assertEquals(0, rows(f));
        assertEquals(View.GONE, more.getVisibility());
        assertNull(cloud.alarms.record(r[2].id));
        assertNotNull(cloud.alarms.record(r[0].id));
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_edit_bar).getVisibility());
    }

    @Test
    public void repliesThatComeAfterTheScreenIsLeftAreDropped() {
        logIn("DL1005");
        AlarmStandIn.Record opened = cloud.alarms.add("DL1005", 0, 2, DAYS[0] + " 07:00:00");
        AlarmStandIn.Record deleted = cloud.alarms.add("DL1005", 0, 2, DAYS[1] + " 07:00:00");
        MainMessageListFragment f = messages();
        waitFor(() -> rows(f) == 2);
        failOnCrash();
        // The user opens one alarm (it is marked read), deletes the other, and leaves before the replies come.
        row(f, 0).findViewById(R.id.rl_right).performClick();
        f.getView().findViewById(R.id.tv_edit).performClick();
        row(f, 1).findViewById(R.id.iv_selected).performClick();
        f.getView().findViewById(R.id.tv_delete).performClick();
        // The main screen is destroyed before the read and delete replies arrive. The test waits
        // until the server has done both, then for another second of idling, so the late replies
        // land after the screen is gone.
        screen.pause().stop().destroy();
        waitFor(() -> opened.read && cloud.alarms.record(deleted.id) == null);
        // The condition never holds, so this always idles the main looper for the full 1000 ms.
        waitFor(() -> false, 1000);
        assertTrue(opened.read);
        assertNull(cloud.alarms.record(deleted.id));
    }

    @Test
    public void aLostAlarmSessionIsRetried() {
        logIn("DL1003");
        cloud.alarms.add("DL1003", 0, 2, DAYS[0] + " 06:00:00");
        cloud.alarms.failNext(1, 404);
        MainMessageListFragment f = messages();
        waitFor(() -> rows(f) == 1, 15000);
        assertEquals(1, rows(f));
    }

    @Test
    public void pushedAlarmAndShareRaiseNotificationsOpeningTheMessages() throws Exception {
        logIn("DL1004");
        assertNotNull(SDKVariates.CID);
        // The device reports an alarm; the alarm server pushes it to the client id the app logged in with.
        assertEquals(0, (int) QvAlarmCore.getInstance().alarmSendTestMessage("DL1004", DAYS[0] + " 05:30:00", 0, 2)
                .blockingFirst());
        // Peeks without taking the service intent, so runStartedServices still finds and runs it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The content text joins the device name, the alarm type text and the alarm time.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(DEVICE_NAME + " Motion detection (" + DAYS[0] + " 05:30:00)", shadowOf(n).getContentText().toString());
        assertEquals(1, cloud.alarms.count("DL1004"));
        // The main screen runs: the notification opens it at the messages tab, which shows the alarm.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("alarm", open.getStringExtra("toValue"));
        // A fresh main screen is opened from the notification's intent. Its "alarm" extra makes it
        // show the messages frame, which then lists the pushed alarm.
        MainTabActivity opened = (MainTabActivity) open(open);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.fl_messages).getVisibility());
        MainMessageListFragment f = page(opened, MainMessageListFragment.class);
        waitFor(() -> rows(f) == 1);
        assertEquals(DAYS[0] + " 05:30:00", header(row(f, 0)) + " " + text(row(f, 0), R.id.tv_time));

        assertTrue(PushManager.push(SDKVariates.CID, "{\"SrcAccountId\":\"7\",\"SrcName\":\"Ann\",\"RequestType\":1,\"RequestTime\":\"now\"}"));
        runStartedServices();
        // The share adds a second notification instead of replacing the alarm's.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        Notification share = shadowOf(nm).getAllNotifications().get(1);
        assertEquals("Ann shared a camera with you(now)", shadowOf(share).getContentText().toString());
        assertEquals("share", shadowOf(share.contentIntent).getSavedIntent().getStringExtra("toValue"));
        // The older notification still opens the alarms.
        assertEquals("alarm", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("toValue"));
    }

    @Test
    public void aNetworkChangeReleasesTheCachedCamerasPorts() {
        logIn(UMID);
        waitFor(() -> DeviceCache.findDevice(UMID) != null && DeviceCache.findDevice(UMID).getSubPort() > 0);
        Device device = DeviceCache.findDevice(UMID);
        int port = device.getSubPort();
        // Reporting "home" leaves the cached port as it was. Switching to "office", a network with
        // another name, sets both ports to -1.
        network("home");
        assertEquals(port, device.getSubPort());
        network("office");
        assertEquals(-1, device.getMainPort());
        assertEquals(-1, device.getSubPort());
    }

    /** Connects to this Wi-Fi network, as the system tells the app. */
    private void network(String name) {
        // The network's name travels in the extra info. The active network is set before the
        // broadcast so the app's receiver reads it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        info.setExtraInfo(name);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void openingAnAlarmMarksItReadPlaysItsRecordingAndDeletesIt() throws Exception {
        logIn(UMID);
        // The main screen's list has the camera, with the port to its CGI.
        waitFor(() -> DeviceCache.findDevice(UMID) != null && DeviceCache.findDevice(UMID).getSubPort() > 0);
        assertTrue(DeviceCache.findDevice(UMID).getSubPort() > 0);
        ActivityController<AlarmVideoPlaybackActivity> player = null;
        try {
            // The device keeps today's recordings: an event file at half past each hour.
            AlarmStandIn.Record recorded = cloud.alarms.add(UMID, 0, 2, DAYS[0] + " 10:30:20");
            AlarmStandIn.Record unrecorded = cloud.alarms.add(UMID, 0, 2, DAYS[1] + " 10:30:20");
            MainMessageListFragment f = messages();
            waitFor(() -> rows(f) == 2);
            // Row 0 is today's alarm, the newer one, which has a recording.
            click(row(f, 0), R.id.rl_right);
            Intent play = waitForStart();
            assertEquals(AlarmVideoPlaybackActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(String.valueOf(recorded.id), play.getStringExtra("id"));
            assertEquals(DAYS[0], play.getStringExtra("date"));
            assertEquals(UMID, ((Device) play.getParcelableExtra("device")).getCid());
            QvSearchMedia media = (QvSearchMedia) play.getSerializableExtra("alarmRecord");
            // The alarm is at 10:30:20, but the recording found starts at 10:30:00, the half hour
            // the device's event file begins.
            assertEquals(DAYS[0] + " 10:30:00", media.getFileList().get(0).getStartTime().parseXml());
            waitFor(() -> recorded.read);
            assertTrue(recorded.read);
            waitFor(() -> "Messages (1 unread)".equals(text(f.getView(), R.id.tv_unread)));
            // Once read, the alarm's unread mark is hidden and the label drops from 2 unread to 1.
            assertEquals(View.INVISIBLE, row(f, 0).findViewById(R.id.iv_read_state).getVisibility());

            // The player plays the alarm's day; deleting the alarm there takes it off the server and the list.
            player = Robolectric.buildActivity(AlarmVideoPlaybackActivity.class, play).setup();
            AlarmVideoPlaybackActivity screen = player.get();
            waitFor(() -> screen.isPlaying());
            assertTrue(screen.isPlaying());
            ((CommonTitleBar) screen.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
            waitFor(screen::isFinishing);
            assertNull(cloud.alarms.record(recorded.id));
            // The player's result is handed to the main screen by hand, and the list then drops
            // the deleted alarm, leaving 1 row.
            shadowOf(f.getActivity()).receiveResult(play, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            idle();
            assertEquals(1, rows(f));

            // An alarm the device holds no recording of.
            click(row(f, 0), R.id.rl_right);
            // Yesterday's alarm has no recording on the device, so only a toast shows. No screen
            // starts, and the alarm stays on the server.
            expectToast("No recording of this alarm was found");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNotNull(cloud.alarms.record(unrecorded.id));
        } finally {
            // The player is destroyed even when an assertion fails, so it does not outlive the
            // test.
            if (player != null) {
                player.pause().stop().destroy();
            }
        }
    }
}
