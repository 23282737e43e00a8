package com.taltalia.core;

import static com.taltalia.core.CloudRig.CLOUD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.deli.delicamera.preview.RealSleepClock;
import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QvUserAuthCoreTest {
    private final QvUserAuthCore core = QvUserAuthCore.getInstance();
    private final CloudRig.Reply reply = new CloudRig.Reply();

    @Before
    public void startSdk() throws Exception {
        CloudRig.start();
    }

    @Test
    public void startAddressesBothServersAndOpensTheDownChannel() throws Exception {
        String url = "https://127.0.0.1:" + CLOUD.port() + "/";
        assertEquals(url, SDKVariates.URL_AUTH_USER);
        assertEquals(url, SDKVariates.URL_ALARM);
        assertEquals(url, SpUtil.getInstance().getAuthUrl());
        boolean[] complete = {false};
        // The flag is already true on the next line, so the init listener has been called by the
        // time setInitListener returns.
        QvCore.getInstance().setInitListener(() -> complete[0] = true);
        assertTrue(complete[0]);
    }

    @Test
    public void passwordLoginAndItsErrors() throws Exception {
        CloudStandIn.Account a = CLOUD.addAccount("ann", "ann@mail.test", "8613800000001", "secret1");
        // login returns the response header and the user. Result 0 also fills ACCOUNT_ID and
        // SESSION_ID in SDKVariates.
        Object[] ok = reply.login(new QvUser("ann", null, null, "secret1", 0, null, null, null, null, null));
        assertEquals(0, ((QvRespHeader) ok[0]).getResult());
        QvUser user = (QvUser) ok[1];
        assertEquals(a.id, user.getId());
        assertEquals(a.id, SDKVariates.ACCOUNT_ID);
        assertEquals(a.token, user.getToken());
        assertNotNull(SDKVariates.SESSION_ID);

        Object[] wrong = reply.login(new QvUser("ann", null, null, "other", 0, null, null, null, null, null));
        assertEquals(CloudStandIn.BAD_PASSWORD, ((QvRespHeader) wrong[0]).getResult());
        Object[] unknown = reply.login(new QvUser("nobody", null, null, "x", 0, null, null, null, null, null));
        assertEquals(CloudStandIn.NO_ACCOUNT, ((QvRespHeader) unknown[0]).getResult());
    }

    @Test
    public void smsCodeLoginAndUnknownPhone() throws Exception {
        CloudStandIn.Account a = CLOUD.addAccount("bob", null, "8613800000002", "secret2");
        core.sendLoginMsgAuthCodeToPhone("8613800000002", "auth-mobile", reply);
        assertEquals(0, reply.result());
        String code = CLOUD.lastCode("8613800000002");
        Object[] ok = reply.login(new QvUser("8613800000002", null, null, null, 1, code, null, null, null, null));
        assertEquals(0, ((QvRespHeader) ok[0]).getResult());
        assertEquals(a.id, ((QvUser) ok[1]).getId());

        core.sendLoginMsgAuthCodeToPhone("8613899999999", "auth-mobile", reply);
        // For an unknown phone the header carries SEE_EXTCODE, and the reason is in extcode 117.
        QvRespHeader unknown = reply.take();
        assertEquals(CloudStandIn.SEE_EXTCODE, unknown.getResult());
        assertEquals("117", unknown.getExtcode());
    }

    @Test
    public void tokenLoginAndReloginAfterTheSessionIsGone() throws Exception {
        QvUser user = CloudRig.login("cid", null);
        QvUser byToken = new QvUser(null, user.getId(), user.getToken(), null, 0, null, null, null, null, null);
        core.authorizeTokenLogin(byToken, reply);
        Object[] ok = reply.take();
        assertEquals(0, ((QvRespHeader) ok[0]).getResult());

        // The down channel answers 404: the client drops its cookie and logs in again with the token.
        core.setRetryUser(new QvUser(null, user.getId(), ((QvUser) ok[1]).getToken(), null, 0, null, null, null, null, null));
        // The session id is kept before the forced failure. await waits until the id differs,
        // which shows the token relogin ran.
        String session = SDKVariates.SESSION_ID;
        CLOUD.failNextPoll(user.getId(), 404);
        CloudRig.await(() -> !session.equals(SDKVariates.SESSION_ID));
        // After the relogin a device list call still answers, with an empty list for this account.
        core.getDevList(reply);
        assertTrue(reply.<List<QvDevice>>take().isEmpty());
    }

    @Test
    public void deviceBindCheckListRenamePasswordAndUnbind() throws Exception {
        CloudRig.login("dan", null);
        CLOUD.addDevice("DEV100", "auth100");
        QvDevice device = new QvDevice();
        device.setUmid("DEV100");
        device.setDevName("Door");
        device.setAuthCode("auth100");
        device.setTypeOfPwdEncrypted(0);
        core.bindDevice(device, reply);
        QvDevBindResp bound = reply.take();
        assertEquals(CLOUD.device("DEV100").password, bound.getDynamicPassword());
        core.queryDevBindingStatus(device, reply);
        assertEquals(1, (int) reply.take());

        core.deviceModifyName("DEV100", "Garden", reply);
        assertEquals(0, reply.result());
        core.getDevList(reply);
        List<QvDevice> list = reply.take();
        assertEquals(1, list.size());
        assertEquals("Garden", list.get(0).getDevName());
        assertEquals(bound.getDynamicPassword(), list.get(0).getPassword());

        core.getDevDynamicPwd(device, reply);
        assertEquals(CLOUD.device("DEV100").password, reply.<QvDevice>take().getPassword());
        CloudRig.Reply pushed = new CloudRig.Reply();
        core.receiveDevDynamicPwd(pushed);
        CLOUD.pushDevicePassword("DEV100");
        assertEquals(CLOUD.device("DEV100").password, pushed.<QvDevice>take().getPassword());
        core.receiveDevDynamicPwd(null);

        // After unbinding, the binding status reads 0 and the device list is empty.
        core.unbindDevice(device, reply);
        assertEquals(0, reply.result());
        core.queryDevBindingStatus(device, reply);
        assertEquals(0, (int) reply.take());
        core.getDevList(reply);
        assertTrue(reply.<List<QvDevice>>take().isEmpty());
    }

    @Test
    public void registerByEmailAndByPhone() throws Exception {
        core.accountRegister(new QvUser("eve", "pw-eve", 0, "", "eve", "", "eve@mail.test", ""), 0, reply);
        assertEquals(0, reply.result());
        assertEquals("pw-eve", CLOUD.account("eve@mail.test").password);

        core.sendAuthCodeToPhone("8613800000005", "auth-mobile", reply);
        assertEquals(0, reply.result());
        // The type 1 phone registration carries, as its last argument, the SMS code sent by
        // sendAuthCodeToPhone.
        QvUser byPhone = new QvUser("fay", "pw-fay", 0, "", "fay", "8613800000005", "", CLOUD.lastCode("8613800000005"));
        core.accountRegister(byPhone, 1, reply);
        assertEquals(0, reply.result());
        assertEquals("pw-fay", CLOUD.account("8613800000005").password);

        // Type 0 with an empty email fails, and the Reply holds the text fail -101 rather than a
        // header.
        core.accountRegister(new QvUser("gus", "pw", 0, "", "gus", "", "", ""), 0, reply);
        assertEquals("fail -101", reply.take());
    }

    @Test
    public void freeRegisterThroughADevice() throws Exception {
        CLOUD.addDevice("DEV200", "auth200");
        QvDevice device = new QvDevice();
        device.setUmid("DEV200");
        device.setDevName("Hall");
        device.setAuthCode("auth200");
        device.setTypeOfPwdEncrypted(0);
        core.userFreeRegister(device, "pw-free", reply);
        QvUserFreeRegisterResp resp = reply.take();
        // Free registration through a device creates an account named dev- and the UMID, with the
        // given password.
        assertEquals("dev-DEV200", resp.getAccountName());
        assertEquals("pw-free", CLOUD.account("dev-DEV200").password);
    }

    @Test
    public void passwordChangeAndAccountInfo() throws Exception {
        CloudRig.login("hal", null);
        // The old password is checked: a wrong one gives BAD_PASSWORD, while pw-hal, the password
        // CloudRig.login gave hal, succeeds.
        core.passwordModify("wrong", "new-hal", reply);
        assertEquals(CloudStandIn.BAD_PASSWORD, reply.result());
        core.passwordModify("pw-hal", "new-hal", reply);
        assertEquals(0, reply.result());
        assertEquals("new-hal", CLOUD.account("hal").password);
        // AccountInfoModify stores the given text as the account's nickname.
        core.AccountInfoModify("Hal", reply);
        assertEquals(0, reply.result());
        assertEquals("Hal", CLOUD.account("hal").nick);
    }

    @Test
    public void resetByEmailAndByPhone() throws Exception {
        CLOUD.addAccount("ivy", "ivy@mail.test", "8613800000009", "old-ivy");
        QvUser byEmail = new QvUser();
        byEmail.setAccount("ivy@mail.test");
        // An email reset needs only the account field of the user.
        core.resetUserPwd(byEmail, "email", reply);
        assertEquals(0, reply.result());

        core.sendLoginMsgAuthCodeToPhone("8613800000009", "auth-mobile", reply);
        assertEquals(0, reply.result());
        // A phone reset takes the SMS code sent by sendLoginMsgAuthCodeToPhone and sets the new
        // password.
        core.resetUserPwdByPhone("8613800000009", CLOUD.lastCode("8613800000009"), "new-ivy", reply);
        assertEquals(0, reply.result());
        assertEquals("new-ivy", CLOUD.account("ivy").password);

        // An unknown phone ends in extcode 117.
        core.resetUserPwdByPhone("8613899999990", "123456", "x", reply);
        assertEquals("117", reply.<QvRespHeader>take().getExtcode());
    }

    @Test
    @Config(shadows = RealSleepClock.class)
    public void stopEndsPollingAndStartResumesIt() throws Exception {
        // A failed poll waits 1 s before the channel polls again; a stop meanwhile keeps it stopped.
        CLOUD.failNextPoll(500);
        // The stop comes 300 ms after the failure, inside the 1 s wait.
        Thread.sleep(300);
        core.stop();
        assertFalse(DownChannelManager.getInstance().isRunning());
        // 1.5 s more goes past that wait, so isRunning still being false shows the wait did not
        // restart the channel.
        Thread.sleep(1500);
        assertFalse(DownChannelManager.getInstance().isRunning());
        core.start();
        // The restarted channel's first poll gives the client its new cookie before the request.
        Thread.sleep(500);
        CLOUD.addAccount("jon", null, "8613800000010", "pw");
        core.sendLoginMsgAuthCodeToPhone("8613800000010", "auth-mobile", reply);
        assertEquals(0, reply.result());
        assertNotNull(CLOUD.lastCode("8613800000010"));
    }
}
