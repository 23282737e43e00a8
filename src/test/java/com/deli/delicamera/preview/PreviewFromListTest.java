package com.deli.delicamera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.deli.delicamera.R;
import com.deli.delicamera.main.MainRig;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvplayer.video.PreviewVideoPlayer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live view as the app reaches it: logged in, the camera's cover in the main list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PreviewFromListTest extends MainRig {

    @Test
    public void theListsCameraPlaysInTheLiveView() {
        MainTabActivity main = logInWithDevice();
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1, 30000);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        Intent intent = expectStart(PreviewActivity.class);
        ActivityController<PreviewActivity> live = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        PreviewActivity preview = live.get();
        assertEquals(DEVICE_NAME, ((CommonTitleBar) preview.findViewById(R.id.publico_titlebar)).getCenterTextView().getText().toString());
        View cell = ((PagedDragDropGrid) preview.findViewById(R.id.grid)).getPageView(0);
        waitFor(() -> PreviewVideoPlayer.getInstance().getPlayerState(0) == 4
                && cell.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE
                && cell.findViewById(R.id.iv_item_refresh).getVisibility() != View.VISIBLE, 20000);
        assertEquals(4, PreviewVideoPlayer.getInstance().getPlayerState(0));
        assertEquals(View.GONE, cell.findViewById(R.id.progressbar).getVisibility());
        // The title's back arrow leaves the live view.
        ((CommonTitleBar) preview.findViewById(R.id.publico_titlebar)).getLeftImageButton().performClick();
        assertTrue(preview.isFinishing());
        live.pause().stop().destroy();
        idle();
    }
}
