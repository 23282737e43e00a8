package com.deli.delicamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.DeviceRig;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The live view, opened on a device of the list, against the native and device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PreviewTest {
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;
    private String dir;

    @Before
    public void setUp() throws Exception {
        dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        QvCore.getInstance().initParams(RuntimeEnvironment.getApplication(), "127.0.0.1", 1,
                dir + "/album/", dir + "/video/", dir + "/thumbnail/");
        DeviceRig.device();
        DeviceCache.devices.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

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
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private View cell(int index) {
        return ((com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid) activity.findViewById(R.id.grid)).getPageView(index);
    }

    private boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A window is playing once none of its overlays shows. */
    private boolean playing(int index) {
        View cell = cell(index);
        return !shown(cell, R.id.progressbar) && !shown(cell, R.id.iv_item_play) && !shown(cell, R.id.iv_item_refresh)
                && !shown(cell, R.id.iv_item_add);
    }

    private void click(int id) {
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
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceRig.UMID, ((Device) next.getParcelableExtra("device")).getCid());
    }
}
