/*
 * Exercises the photo album screen and its full-screen pager over real files. Each test points the
 * player's album, video and thumbnail paths into a fresh temporary folder and puts two devices in
 * DeviceCache. snapAndRecord plays the front-door device through PreviewVideoPlayer and writes two
 * snapshots and one recording. Tests cover filtering by device, type and date, multi-select save
 * and delete, the pager's counter, delete and save, and an empty album. UI work is pushed along by
 * stepping Robolectric's main looper: for 100 ms after a spinner change, fully after a
 * confirmation, or repeatedly in await until a condition holds.
 */
package com.deli.delicamera.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.DeviceRig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.view.ImagePagerActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The album over the files the live view's player writes (snapshots in the album folder,
 * recordings in the video folder, named by time, cid, stream and device name), and the
 * full-screen pager it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * A new temporary folder per test means each test starts with empty album and video folders,
     * and JUnit removes the folder afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The front door's cid is DeviceRig.UMID, the device the player actually plays, so its files
     * carry that cid; the garage has no files and serves as the filter that empties the grid.
     */
    private final Device frontDoor = new Device();
    private final Device garage = new Device();
    private File album;
    private File video;

    @Before
    public void setUp() {
        album = new File(folder.getRoot(), "album");
        video = new File(folder.getRoot(), "video");
        // As QvCore.initParams sets them from LoadingActivity.
        VideoPlayer.setAlbumPath(album.getPath() + File.separator);
        VideoPlayer.setVideoPath(video.getPath() + File.separator);
        VideoPlayer.setThumbnailPath(new File(folder.getRoot(), "thumbnail").getPath() + File.separator);
        frontDoor.setCid(DeviceRig.UMID);
        frontDoor.setName("Cam_1");
        garage.setCid("DL0002");
        garage.setName("Garage");
        // DeviceCache.devices is static and outlives a single test, so it is cleared before the
        // two devices are added.
        DeviceCache.devices.clear();
        DeviceCache.devices.add(frontDoor);
        DeviceCache.devices.add(garage);
    }

    /** Two snapshots and one recording of the front door, named as PreviewPresenter names them. */
    private void snapAndRecord() throws Exception {
        QvDevice dev = DeviceRig.device();
        PreviewVideoPlayer player = PreviewVideoPlayer.getInstance();
        // A video view must exist at index 0 before startPlayVideo can play into that slot.
        player.createVideoView(new MyGLSurfaceView(RuntimeEnvironment.getApplication()), 0, QvPlayParams.PLAYTYPEOFCOMMON);
        player.startPlayVideo(0, "quii://adminapp2:" + DeviceRig.PASSWORD + "@127.0.0.1:" + dev.getPort() + "/mode=real&idc=1&ids=1", "");
        // Polls for up to 100 × 20 ms = 2 s until index 0 reports state 4; the loop itself never
        // fails, so the file-count asserts below catch a player that never got there.
        for (int i = 0; i < 100 && player.getPlayerState(0) != 4; i++) Thread.sleep(20);
        for (int i = 0; i < 2; i++) {
            // Names follow "<millis>_cid<cid>_stream<stream>_name<name>.jpg", the fields the album
            // later reads back for its filters.
            player.snapShot(System.currentTimeMillis() + "_cid" + frontDoor.getCid() + "_stream" + frontDoor.getStream() + "_name" + frontDoor.getName() + ".jpg", 0);
            // The 5 ms pause gives the second snapshot a later timestamp, so the two names differ
            // and the second does not overwrite the first.
            Thread.sleep(5);
        }
        player.startRecordVideo(0, System.currentTimeMillis() + "_cid" + frontDoor.getCid() + "_stream" + frontDoor.getStream() + "_name" + frontDoor.getName() + ".mp4");
        // Recording stops right after it starts, yet the count check below still expects exactly
        // one mp4 in the video folder.
        player.stopRecordVideo(0);
        player.stopPlay(0);
        // Checks the files exist on disk before any album screen reads them.
        assertEquals(2, album.list().length);
        assertEquals(1, video.list().length);
    }

    private PhotoAlbumActivity openAlbum() throws Exception {
        // The live view opens the album with no extras.
        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent()).setup().get();
        GridView grid = activity.findViewById(R.id.gv_album);
        // Loading is done when either the grid has items or the empty view is visible, which
        // covers both the filled and the empty album.
        await(() -> grid.getAdapter().getCount() > 0 || activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void albumListsSnapshotsAndRecordingsAndFilters() throws Exception {
        snapAndRecord();
        PhotoAlbumActivity activity = openAlbum();
        GridView grid = activity.findViewById(R.id.gv_album);
        // 3 = two snapshots plus one recording.
        assertEquals(3, grid.getAdapter().getCount());

        // Garage owns no files, so the grid empties and the empty view shows.
        filter(activity, R.id.sp_device, "Garage");
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        filter(activity, R.id.sp_device, "Cam_1");
        assertEquals(3, grid.getAdapter().getCount());
        // Filters combine: with Cam_1 still selected, "Videos" leaves only the one recording.
        filter(activity, R.id.sp_type, "Videos");
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(path(grid, 0).endsWith(".mp4"));
        // The date label is today's yyyy-MM-dd, matching files written moments ago, so the
        // recording stays.
        filter(activity, R.id.sp_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(1, grid.getAdapter().getCount());
        // Switching back to pictures under the same device and date gives the two snapshots.
        filter(activity, R.id.sp_type, "Pictures");
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void selectedFilesAreSavedToThePhoneThenDeleted() throws Exception {
        snapAndRecord();
        PhotoAlbumActivity activity = openAlbum();
        GridView grid = activity.findViewById(R.id.gv_album);
        CommonTitleBar bar = activity.findViewById(R.id.publico_titlebar);
        // The select toggle is the title bar's last child view.
        TextView select = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        select.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_bar).getVisibility());
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Paths are recorded before each click, which in select mode toggles that item's
            // selection.
            picked.add(path(grid, i));
            grid.performItemClick(null, i, i);
        }

        activity.findViewById(R.id.tv_save).performClick();
        confirm();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DeliCamera");
        for (String path : picked) {
            File copy = new File(gallery, new File(path).getName());
            // Each copy in the public DCIM folder must match its source byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(copy.toPath()));
            // Every copy is also handed to the media scanner so the phone's gallery lists it.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        }

        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        // Deleting the two picked items leaves 3 − 2 = 1 in the grid.
        await(() -> grid.getAdapter().getCount() == 1);
        for (String path : picked) {
            assertFalse(new File(path).exists());
        }
    }

    @Test
    public void pagerFollowsThePageDeletesItAndSavesTheOneShownNext() throws Exception {
        snapAndRecord();
        PhotoAlbumActivity album = openAlbum();
        GridView grid = album.findViewById(R.id.gv_album);
        String first = path(grid, 0);
        String second = path(grid, 1);
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The pager receives all three items under "griditem", not only the one tapped.
        assertEquals(3, ((List<?>) intent.getSerializableExtra("griditem")).size());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        CommonTitleBar bar = pager.findViewById(R.id.publico_titlebar);
        // The title shows a 1-based page number.
        assertEquals("1", bar.getCenterTextView().getText().toString());
        android.support.v4.view.ViewPager viewPager = pager.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(1);
        assertEquals("2", bar.getCenterTextView().getText().toString());
        // Going back to page 0 makes the delete below target the first file.
        viewPager.setCurrentItem(0);

        pager.findViewById(R.id.iv_setting).performClick();
        confirm();
        assertFalse(new File(first).exists());
        assertEquals(2, viewPager.getAdapter().getCount());
        // After page 0 is deleted the adapter drops to 2 and the counter stays "1", because the
        // next file moves into position 0.
        assertEquals("1", bar.getCenterTextView().getText().toString());

        // The page now shown is the next file; saving takes it.
        pager.findViewById(R.id.iv_share).performClick();
        confirm();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DeliCamera");
        // The copy saved is the second file, the one shown after the delete, not the first.
        assertTrue(new File(gallery, new File(second).getName()).exists());
    }

    @Test
    public void emptyAlbumSaysSoAndDeletesNothing() throws Exception {
        PhotoAlbumActivity activity = openAlbum();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_album)).getAdapter().getCount());
        CommonTitleBar bar = activity.findViewById(R.id.publico_titlebar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        // With nothing selected, delete opens no confirmation dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String path(GridView grid, int position) {
        // Grid items are MediaFile objects; position must be within the adapter's count.
        return ((MediaFile) grid.getAdapter().getItem(position)).getPath();
    }

    /**
     * Matches the label with equals against each spinner item, so items must be strings equal to
     * it; after selecting, the main looper runs for 100 ms so the selection listener can refresh
     * the grid, and a missing label raises an AssertionError naming it.
     */
    private static void filter(Activity activity, int spinnerId, String label) throws Exception {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no filter " + label);
    }

    private static void confirm() {
        // Presses the positive button of the latest alert dialog and then runs the main looper
        // until idle; a dialog must have been shown first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15000 ms of wall-clock time from the call.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each round steps the looper 20 ms and then sleeps 10 ms of real time, so work on
            // other threads can post results back to the main thread.
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails here.
        assertTrue(done.getAsBoolean());
    }
}
