/*
 * Exercises the SDK's friend, device-share and invitation calls through QvUserAuthCore against the
 * loopback cloud CLOUD, checking each call's callback value and the cloud state that later calls
 * and other accounts then see. All tests share one Reply, whose queue holds callbacks in arrival
 * order, so each SDK call must be followed by exactly one take() or result() before the next call;
 * otherwise a later read returns an earlier call's value. The session switches between accounts
 * with loginAs, which works only for accounts first registered with CloudRig.login.
 */
package com.deli.delicamera.share;

import static com.taltalia.core.CloudRig.CLOUD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.deli.delicamera.standin.CloudStandIn;
import com.deli.delicamera.standin.ShareStandIn;
import com.taltalia.core.CloudRig;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The SDK's friend, share and invitation calls against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendShareCloudTest {
    /**
     * The SDK singleton acts for whichever account logged in last.
     */
    private final QvUserAuthCore core = QvUserAuthCore.getInstance();
    /**
     * result() throws when the callback is a failure text or nothing arrives within 15 s, so an
     * unexpected onFail shows up as an assertion error.
     */
    private final CloudRig.Reply reply = new CloudRig.Reply();

    @Before
    public void startSdk() throws Exception {
        // CloudRig.start returns at once after its first call, so the cloud and the SDK stay up
        // across tests, along with the accounts and devices added earlier.
        CloudRig.start();
    }

    @Test
    public void friendRequestAcceptMemoSearchAndDelete() throws Exception {
        QvUser bea = CloudRig.login("bea", null);
        QvUser ada = CloudRig.login("ada", null);
        // ada logged in last, so the request goes from ada to bea with the memo name "Bea".
        core.FriendsAdd("account", "bea", "Bea", "hello", reply);
        assertEquals(0, reply.result());
        core.FriendsAdd("account", "nobody", "x", "hi", reply);
        assertEquals(CloudStandIn.NO_ACCOUNT, reply.result());

        loginAs("bea");
        core.getNewFriendsList(reply);
        // A List<QvUser> here means the cloud holds ada's pending request for bea.
        List<QvUser> applies = reply.take();
        assertEquals(1, applies.size());
        assertEquals(ada.getId(), applies.get(0).getId());
        core.getFriendsList(reply);
        // getFriendsList answers through onResult(users, unread), which Reply queues as
        // Object[]{users, unread}.
        Object[] before = reply.take();
        assertTrue(((List<?>) before[0]).isEmpty());
        assertEquals(0, before[1]); // the apply list was read
        // A second argument of 1 accepts ada's request; ada then appears in bea's friend list.
        core.FriendsAuth(ada.getId(), 1, reply);
        assertEquals(0, reply.result());
        core.getFriendsList(reply);
        List<QvUser> friends = (List<QvUser>) reply.<Object[]>take()[0];
        assertEquals("ada", friends.get(0).getAccount());

        loginAs("ada");
        core.getFriendsList(reply);
        friends = (List<QvUser>) reply.<Object[]>take()[0];
        assertEquals(bea.getId(), friends.get(0).getId());
        // The memo name given in FriendsAdd is kept on ada's side after bea accepts.
        assertEquals("Bea", friends.get(0).getMemoName());
        core.FriendsMemoNameEdit("account", "bea", "Beatrice", reply);
        assertEquals(0, reply.result());
        core.FriendsSearch("bea", reply);
        QvUser found = reply.take();
        assertEquals(bea.getId(), found.getId());
        assertEquals("Beatrice", found.getMemoName());
        core.FriendsSearch("nobody", reply);
        // FriendsSearch reports an unknown account as onResult(null), which Reply turns into "no
        // user".
        assertEquals("no user", reply.take());

        core.FriendsDelete("account", "bea", reply);
        assertEquals(0, reply.result());
        core.getFriendsList(reply);
        assertTrue(((List<?>) reply.<Object[]>take()[0]).isEmpty());
        // Deleting the same friend again fails with NO_ACCOUNT, because the friendship is gone.
        core.FriendsDelete("account", "bea", reply);
        assertEquals(CloudStandIn.NO_ACCOUNT, reply.result());
    }

    @Test
    public void shareToAFriendSetItsScheduleAndPowersThenCancel() throws Exception {
        // cal logs in last, so cal owns DEV300 and makes the share calls until loginAs switches
        // accounts.
        QvUser dee = CloudRig.login("dee", null);
        QvUser cal = CloudRig.login("cal", null);
        ownDevice("DEV300", cal);
        // The three trailing nulls leave the share's schedule and permissions unset.
        FriendsDeviceAddShareReqContent.Item item = new FriendsDeviceAddShareReqContent.Item(dee.getId(), "dee", null, null, null);
        core.FriendsDeviceAddShare("DEV300", Collections.singletonList(item), reply);
        assertEquals(0, reply.result());
        core.FriendsDeviceShared("DEV300", reply);
        List<QvUser> to = reply.take();
        assertEquals(dee.getId(), to.get(0).getId());

        core.FriendsShareTimeModify(dee.getId(), "dee", "DEV300", "1,2", "08:00-18:00", reply);
        assertEquals(0, reply.result());
        core.FriendsSharePermissionModify(dee.getId(), "dee", "DEV300", "1", reply);
        assertEquals(0, reply.result());
        loginAs("dee");
        core.getDevList(reply);
        QvDevice shared = reply.<List<QvDevice>>take().get(0);
        assertEquals("DEV300", shared.getUmid());
        // The friend's device list marks the shared entry with fromShare 1 and the owner's id as
        // accountId.
        assertEquals(1, shared.getFromShare());
        assertEquals(cal.getId(), shared.getAccountId());
        assertEquals("cal", shared.getMemoName()); // the owner's name, as the list shows it
        assertEquals("1", shared.getPowers());
        assertEquals("08:00-18:00", shared.getPeriods());

        loginAs("cal");
        FriendsCancelDeviceShareReqContent.Item gone = new FriendsCancelDeviceShareReqContent.Item(dee.getId(), "dee");
        // The wrapper's first argument is 1, with one friend item in the list.
        core.FriendsCancelDeviceShare("DEV300", new FriendsCancelDeviceShareReqContent.FriendsContent(1, Collections.singletonList(gone)), reply);
        assertEquals(0, reply.result());
        core.FriendsDeviceShared("DEV300", reply);
        assertTrue(reply.<List<QvUser>>take().isEmpty());
        loginAs("dee");
        core.getDevList(reply);
        // Cancelling the share removes the device from dee's list as well.
        assertTrue(reply.<List<QvDevice>>take().isEmpty());

        loginAs("cal");
        // A null id with an unregistered account name makes the cloud answer NO_ACCOUNT.
        FriendsDeviceAddShareReqContent.Item nobody = new FriendsDeviceAddShareReqContent.Item(null, "nobody", null, null, null);
        core.FriendsDeviceAddShare("DEV300", Collections.singletonList(nobody), reply);
        assertEquals(CloudStandIn.NO_ACCOUNT, reply.result());
        core.FriendsDeviceAddShare("DEV999", Collections.singletonList(item), reply);
        assertEquals(CloudStandIn.NO_DEVICE, reply.result());
    }

    @Test
    public void defaultShareConfigAndDevicesSharedWithOneAccount() throws Exception {
        // eli logs in last and owns DEV400, so the default-share calls act as the owner.
        QvUser fin = CloudRig.login("fin", null);
        QvUser eli = CloudRig.login("eli", null);
        ownDevice("DEV400", eli);
        core.FriendsDefaultShareTimeModify("DEV400", "6,7", "10:00-12:00", reply);
        assertEquals(0, reply.result());
        core.FriendsDefaultSharePermissionModify("DEV400", "1,4", reply);
        assertEquals(0, reply.result());
        core.FriendsGetDefaultSharePermissionAndTime("DEV400", reply);
        QvDevice config = reply.take();
        assertEquals("1,4", config.getPowers());
        // The weekdays "6,7" come back through getWeekdays, and the powers "1,4" as set.
        assertEquals("6,7", config.getWeekdays());

        // With its schedule fields null, the share picks up the defaults set above.
        FriendsAddSharedDevicesReqContent.Item dev = new FriendsAddSharedDevicesReqContent.Item("DEV400", null, null, null);
        core.FriendsAddSharedDevices(fin.getId(), "fin", new FriendsAddSharedDevicesReqContent.Devices(1, Collections.singletonList(dev)), reply);
        assertEquals(0, reply.result());
        core.FriendsGetSharedDevices(fin.getId(), "fin", reply);
        QvDevice shared = reply.<List<QvDevice>>take().get(0);
        assertEquals("DEV400", shared.getUmid());
        assertEquals("10:00-12:00", shared.getPeriods()); // the defaults apply
        FriendsCancelSharedDevicesContent.Item undo = new FriendsCancelSharedDevicesContent.Item("DEV400");
        core.FriendsCancelSharedDevices(fin.getId(), "fin", new FriendsCancelSharedDevicesContent.Devices(1, Collections.singletonList(undo)), reply);
        assertEquals(0, reply.result());
        core.FriendsGetSharedDevices(fin.getId(), "fin", reply);
        assertTrue(reply.<List<QvDevice>>take().isEmpty());

        // The friend leaves a share itself; a device not shared with it cannot be left.
        core.FriendsAddSharedDevices(fin.getId(), "fin", new FriendsAddSharedDevicesReqContent.Devices(1, Collections.singletonList(dev)), reply);
        assertEquals(0, reply.result());
        loginAs("fin");
        core.FriendsDeleteDevice(Collections.singletonList("DEV400"), reply);
        assertEquals(0, reply.result());
        core.getDevList(reply);
        assertTrue(reply.<List<QvDevice>>take().isEmpty());
        core.FriendsDeleteDevice(Collections.singletonList("DEV400"), reply);
        // The share was already left, so the second attempt answers NO_DEVICE.
        assertEquals(CloudStandIn.NO_DEVICE, reply.result());
    }

    @Test
    public void invitationIsAcceptedOnceAndExpires() throws Exception {
        QvUser hob = CloudRig.login("hob", null);
        QvUser gil = CloudRig.login("gil", null);
        ownDevice("DEV500", gil);
        // The owner asks for a code; it is returned as a QvDevice carrying the code, the page and
        // the owner's id.
        core.shareDeviceGetInvitationCode("DEV500", reply);
        QvDevice invitation = reply.take();
        assertEquals(gil.getId(), invitation.getAccountId());
        assertTrue(invitation.getInvitePage().contains(invitation.getInviteCode()));

        loginAs("hob");
        core.shareDeviceAcceptInvitationCode("DEV500", gil.getId(), invitation.getInviteCode(), "link", reply);
        assertEquals(0, reply.result());
        core.getDevList(reply);
        assertEquals("DEV500", reply.<List<QvDevice>>take().get(0).getUmid());
        // Reusing an accepted code answers BAD_INVITATION, so each code works once.
        core.shareDeviceAcceptInvitationCode("DEV500", gil.getId(), invitation.getInviteCode(), "link", reply);
        assertEquals(ShareStandIn.BAD_INVITATION, reply.result());

        loginAs("gil");
        // With inviteMinutes at 0 the new code is already expired when issued; the value goes back
        // to 30 at once, because CLOUD is static and later tests read it.
        CLOUD.shares.inviteMinutes = 0;
        core.shareDeviceGetInvitationCode("DEV500", reply);
        QvDevice expired = reply.take();
        CLOUD.shares.inviteMinutes = 30;
        loginAs("hob");
        core.shareDeviceAcceptInvitationCode("DEV500", gil.getId(), expired.getInviteCode(), "link", reply);
        assertEquals(ShareStandIn.BAD_INVITATION, reply.result());
        core.shareDeviceGetInvitationCode("DEV500", reply); // not the owner
        // The error comes through onFail as text, so take() is read here instead of result(),
        // which throws on text.
        assertEquals("fail " + CloudStandIn.NO_DEVICE, reply.take());
    }

    private void loginAs(String account) throws Exception {
        // The password follows CloudRig.login's "pw-" + account rule, so only accounts registered
        // that way can log in here.
        new CloudRig.Reply().login(new QvUser(account, null, null, "pw-" + account, 0, null, null, null, null, null));
    }

    private static void ownDevice(String id, QvUser owner) {
        // The device is registered with "auth-" + id, then given its owner and name on the cloud's
        // own record, so the SDK's calls see it as owned by that account.
        CLOUD.addDevice(id, "auth-" + id);
        CLOUD.device(id).owner = owner.getId();
        CLOUD.device(id).name = "Cam " + id;
    }
}
