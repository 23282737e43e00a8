package com.deli.delicamera.share;

import static com.taltalia.core.CloudRig.CLOUD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.core.CloudRig;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvweb.publico.entity.QvUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The share screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private final CloudRig.Reply reply = new CloudRig.Reply();

    @Before
    public void startSdk() throws Exception {
        CloudRig.start();
    }

    @Test
    public void shareByLinkThenAcceptItAsAnotherAccount() throws Exception {
        QvUser owner = CloudRig.login("kit", null);
        ownDevice("DEV600", owner);
        ShareMoreActivity more = Robolectric.buildActivity(ShareMoreActivity.class,
                new Intent().putExtra("deviceId", "DEV600")).setup().get();
        TextView url = more.findViewById(R.id.tv_url);
        CloudRig.await(() -> url.getText().length() > 0);
        ImageView qr = more.findViewById(R.id.iv_qrcode);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(((TextView) more.findViewById(R.id.tv_code_desc)).getText().toString().contains("30 minutes"));
        more.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(url.getText().toString(), link);

        CloudRig.login("lou", null);
        ShareAcceptActivity accept = startAccept(link);
        accept.findViewById(R.id.bt_accept).performClick();
        CloudRig.await(accept::isFinishing);
        QvUserAuthCore.getInstance().getDevList(reply);
        QvDevice shared = reply.<List<QvDevice>>take().get(0);
        assertEquals("DEV600", shared.getUmid());
        assertEquals(1, shared.getFromShare());

        // The link is single-use.
        ShareAcceptActivity again = startAccept(link);
        again.findViewById(R.id.bt_accept).performClick();
        String invalid = again.getString(R.string.key_share_invitation_invalid);
        CloudRig.await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void shareToAFriendThenStop() throws Exception {
        QvUser friend = CloudRig.login("max", null);
        QvUser owner = CloudRig.login("nia", null);
        ownDevice("DEV700", owner);
        QvUserAuthCore core = QvUserAuthCore.getInstance();
        core.FriendsAdd("account", "max", "Maxi", "hi", reply);
        assertEquals(0, reply.result());
        loginAs("max");
        core.FriendsAuth(owner.getId(), 1, reply);
        assertEquals(0, reply.result());
        loginAs("nia");

        FriendsDeviceShareActivity screen = Robolectric.buildActivity(FriendsDeviceShareActivity.class,
                new Intent().putExtra("deviceId", "DEV700")).setup().get();
        ListView list = screen.findViewById(R.id.lv_friends);
        CloudRig.await(() -> list.getCount() == 1);
        assertEquals("Maxi", list.getItemAtPosition(0));
        assertFalse(list.isItemChecked(0));
        shadowOf(list).performItemClick(0);
        CloudRig.await(() -> screen.getString(R.string.key_share_shared).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(friend.getId()), CLOUD.shares.sharedWith("DEV700"));
        assertTrue(list.isItemChecked(0));

        shadowOf(list).performItemClick(0);
        CloudRig.await(() -> screen.getString(R.string.key_share_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CLOUD.shares.sharedWith("DEV700").isEmpty());
        assertFalse(list.isItemChecked(0));
    }

    private static ShareAcceptActivity startAccept(String link) {
        return Robolectric.buildActivity(ShareAcceptActivity.class, new Intent().putExtra("shareUrl", link)).setup().get();
    }

    private static void loginAs(String account) throws Exception {
        new CloudRig.Reply().login(new QvUser(account, null, null, "pw-" + account, 0, null, null, null, null, null));
    }

    private static void ownDevice(String id, QvUser owner) {
        CLOUD.addDevice(id, "auth-" + id);
        CLOUD.device(id).owner = owner.getId();
        CLOUD.device(id).name = "Cam " + id;
    }
}
