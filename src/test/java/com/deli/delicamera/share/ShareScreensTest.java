/*
 * Drives the share screens through the app's UI on top of MainRig, whose helpers start accounts,
 * log in, click views and wait for activity starts and toasts. One test shares a device by link
 * and accepts it as a second account through the clipboard offer on that account's main screen.
 * The other makes two accounts friends through QvUserAuthCore, then shares and unshares the device
 * by clicking the friend's row. shareFromRow and logOut take the same path through the screens
 * each time, so each test expects its activities to start in a fixed order.
 */
package com.deli.delicamera.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.deli.delicamera.R;
import com.deli.delicamera.main.MainRig;
import com.taltalia.core.CloudRig;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The share screens as the app opens them, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest extends MainRig {

    /** The device row's share icon, then one of the dialog's two ways. */
    private Intent shareFromRow(MainTabActivity main, int way) {
        // The row is built through the adapter, and the click goes to the share icon on that row
        // view.
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_share).performClick();
        idle();
        // way is the id of the dialog's option: the link screen or the friend screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way);
        return waitForStart();
    }

    /** Logs out through "me", as another account's user would before logging in. */
    private void logOut(MainTabActivity main) {
        click(main.getWindow().getDecorView(), R.id.tv_tab_me);
        Activity me = open(expectStart(MeSettingActivity.class));
        click(me.getWindow().getDecorView(), R.id.bt_logout);
        expectStart(LoginActivity.class);
    }

    @Test
    public void shareByLinkThenAcceptItAsAnotherAccount() {
        String owner = newUserWithDevice("secret1");
        MainTabActivity ownerMain = logIn(owner, "secret1");
        Intent more = shareFromRow(ownerMain, R.id.tv_share_to_more);
        assertEquals(ShareMoreActivity.class.getName(), more.getComponent().getClassName());
        Activity screen = open(more);
        // The link is filled in after the screen opens, so the test waits for non-empty text
        // before reading it.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_url).length() > 0);
        String link = text(screen.getWindow().getDecorView(), R.id.tv_url);
        assertTrue(((ImageView) screen.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        // The description states the 30-minute validity that the invitation carries.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_code_desc).contains("30 minutes"));
        click(screen.getWindow().getDecorView(), R.id.bt_copy);
        expectToast(screen.getString(R.string.key_share_link_copied));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the exact shown link on the system clipboard, which the next account's main
        // screen reads.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Another account's main screen finds the link on the clipboard and offers to accept it.
        String friend = newUser("secret2");
        // Logging out before the friend logs in keeps the link on the clipboard for the new
        // session.
        logOut(ownerMain);
        logIn(friend, "secret2");
        Intent offer = expectStart(ShareAcceptActivity.class);
        assertEquals(link, offer.getStringExtra("shareUrl"));
        Activity accept = open(offer);
        click(accept.getWindow().getDecorView(), R.id.bt_accept);
        expectToast(accept.getString(R.string.key_share_accepted));
        MainTabActivity main = (MainTabActivity) open(expectStart(MainTabActivity.class));
        ListView list = main.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // A shared device's row shows its name, three spaces, the "from" text and the owner's
        // account.
        assertEquals(DEVICE_NAME + "   " + main.getString(R.string.key_main_device_from) + owner, text(row, R.id.tv_device_name));
        // Rows for shared devices hide the share icon, so only owners can share further.
        assertEquals(View.GONE, row.findViewById(R.id.iv_share).getVisibility());

        // The link is single-use.
        Activity again = open(offer);
        // The same intent is opened again, so the same code is offered a second time.
        click(again.getWindow().getDecorView(), R.id.bt_accept);
        expectToast(again.getString(R.string.key_share_invitation_invalid));
        // A refused code leaves the accept screen open instead of going back to the main screen.
        assertFalse(again.isFinishing());
    }

    @Test
    public void shareToAFriendThenStop() throws Exception {
        String owner = newUserWithDevice("secret3");
        String friend = newUser("secret4");
        CloudRig.Reply reply = new CloudRig.Reply();
        MainTabActivity friendMain = logIn(friend, "secret4");
        // The friend request goes through the SDK directly while the friend is logged in, since no
        // screen is opened for it.
        QvUserAuthCore.getInstance().FriendsAdd("account", owner, "Owner", "hi", reply);
        assertEquals(0, reply.result());
        logOut(friendMain);
        MainTabActivity main = logIn(owner, "secret3");
        // The owner accepts by the friend's account id, read from the cloud's own record.
        QvUserAuthCore.getInstance().FriendsAuth(cloud.account(friend).id, 1, reply);
        assertEquals(0, reply.result());

        Intent share = shareFromRow(main, R.id.tv_share_to_friends);
        assertEquals(UMID, share.getStringExtra("deviceId"));
        Activity screen = open(share);
        ListView list = screen.findViewById(R.id.lv_friends);
        waitFor(() -> list.getCount() == 1);
        assertEquals(friend, list.getItemAtPosition(0));
        // The friend's row starts unchecked because nothing is shared with them yet.
        assertFalse(list.isItemChecked(0));
        // A click on an unchecked row shares the device; a click on a checked row cancels the
        // share.
        shadowOf(list).performItemClick(0);
        expectToast(screen.getString(R.string.key_share_shared));
        // The cloud now lists exactly the friend's id as sharing UMID.
        assertEquals(Collections.singletonList(cloud.account(friend).id), cloud.shares.sharedWith(UMID));
        assertTrue(list.isItemChecked(0));

        shadowOf(list).performItemClick(0);
        expectToast(screen.getString(R.string.key_share_cancelled));
        assertTrue(cloud.shares.sharedWith(UMID).isEmpty());
        assertFalse(list.isItemChecked(0));
    }
}
