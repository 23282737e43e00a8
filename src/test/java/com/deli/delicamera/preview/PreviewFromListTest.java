package com.deli.delicamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.deli.delicamera.R;
import com.deli.delicamera.main.MainRig;
import com.deli.delicamera.standin.PlayerRecord;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live view as the app reaches it: logged in, the camera's cover in the main list, what the
 * camera offers read from the transparent base data the cloud hands out with the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PreviewFromListTest extends MainRig {
    private final PreviewTest view = new PreviewTest(); // the live view's helpers, on the screen opened here
    private ActivityController<PreviewActivity> live;

    @After
    public void leave() {
        if (live != null) {
            if (view.activity.isFullScreen()) {
                view.click(R.id.iv_full_back);
            }
            live.pause().stop().destroy();
            idle();
        }
    }

    /** Logs in owning the camera, with this base data in the cloud, and opens its live view from the list. */
    private Device openFromList(String basedata) {
        String phone = newUserWithDevice("secret1");
        cloud.device(UMID).basedata = basedata;
        DeviceCache.devices.clear(); // the app's process starts anew: no list from the test before
        MainTabActivity main = logIn(phone, "secret1");
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1, 30000);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        live = Robolectric.buildActivity(PreviewActivity.class, expectStart(PreviewActivity.class)).setup();
        view.activity = live.get();
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4 && view.playing(0), 20000);
        return DeviceCache.findDevice(UMID);
    }

    @Test
    public void theListsCameraPlaysInTheLiveView() {
        openFromList(null);
        CommonTitleBar title = view.activity.findViewById(R.id.publico_titlebar);
        assertEquals(DEVICE_NAME, title.getCenterTextView().getText().toString());
        assertEquals(View.GONE, view.cell(0).findViewById(R.id.progressbar).getVisibility());
        // Without base data the camera offers no pan-tilt, and talk is push-to-talk.
        assertFalse(view.shown(R.id.circle_wheel));
        assertEquals("Hold to talk", view.text(R.id.tv_talking));
        // The title's back arrow leaves the live view.
        title.getLeftImageButton().performClick();
        assertTrue(view.activity.isFinishing());
    }

    @Test
    public void twoWayTalkWhereTheDeviceAllowsIt() {
        view.grant(Manifest.permission.RECORD_AUDIO);
        Device door = openFromList(PreviewTest.header(0, 0x08, 0));
        assertEquals("Tap to talk", view.text(R.id.tv_talking));
        view.talkChannelOpen(door);
        long before = PlayerRecord.voiceBytes();
        View talk = view.activity.findViewById(R.id.ll_talking);
        view.touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        view.waitFor(() -> PlayerRecord.voiceBytes() > before);
        assertEquals(R.drawable.preview_btn_two_way_talk_focus, view.image(R.id.iv_talking));
        view.settle(400);
        view.touch(talk, MotionEvent.ACTION_UP, 1, 1);
        view.settle(400);
        view.touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.preview_btn_two_way_talk_normal, view.image(R.id.iv_talking));
    }

    @Test
    public void panTiltByTheWheelAndBySwipingTheGrid() {
        openFromList(PreviewTest.header(0x10, 0, 0));
        View wheel = view.activity.findViewById(R.id.circle_wheel);
        assertTrue(wheel.isShown());
        view.touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 1);
        assertEquals(2, PlayerRecord.lastPtz(0));
        view.touch(wheel, MotionEvent.ACTION_MOVE, 1, wheel.getHeight() / 2f);
        assertEquals(0, PlayerRecord.lastPtz(0));
        view.touch(wheel, MotionEvent.ACTION_UP, 1, wheel.getHeight() / 2f);
        assertEquals(4, PlayerRecord.lastPtz(0));
        // In full screen the PTZ button lets a swipe on the video turn the camera.
        view.click(R.id.iv_fullscreen);
        view.click(R.id.iv_full_ptz);
        assertTrue(view.shown(R.id.circle_full_wheel));
        view.touch(view.grid(), MotionEvent.ACTION_DOWN, 300, 100);
        view.touch(view.grid(), MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, PlayerRecord.lastPtz(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, PlayerRecord.lastPtz(0));
    }

    @Test
    public void fisheyeModesAndTimeTitle() {
        Device fish = openFromList(PreviewTest.header(0, 0, 0x20));
        // The list fetched the camera's time titles (main stream: 384 x 48 at 1526, 10), scaled for one portrait window.
        view.waitFor(() -> view.subtitle()[2] == 384 * 0.8f);
        assertEquals(48 * 0.8f, view.subtitle()[3], 0f);
        assertEquals(1526f, view.subtitle()[6], 0f);
        assertTrue(view.shown(R.id.rl_fish_func));
        view.click(R.id.iv_fish_btn);
        assertTrue(view.shown(R.id.ll_show_type_func));
        assertTrue(view.shown(R.id.ll_install_func));
        view.click(R.id.iv_fish_4to1);
        assertEquals(R.drawable.preview_btn_fish_41_focus, view.image(R.id.iv_fish_4to1));
        assertEquals(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE, fish.getFishEyePlayerType());
        // A wall install cannot show four-to-one: the view falls back to the ball.
        view.click(R.id.iv_fish_wall_install);
        assertEquals(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL, fish.getFishEyeFixType());
        assertEquals(R.drawable.preview_btn_fish_wall_focus, view.image(R.id.iv_fish_wall_install));
        assertEquals(R.drawable.preview_btn_fish_ball_focus, view.image(R.id.iv_fish_ball));
        assertFalse(view.shown(R.id.iv_fish_4to1));
    }
}
