package com.taltalia.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.deli.delicamera.standin.CloudStandIn;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The cloud stand-in on loopback and the SDK started on it the way the app starts it: initParams,
 * then start, whose native P2P client reports the auth and alarm servers at that address.
 */
public final class CloudRig {
    public static final CloudStandIn CLOUD = new CloudStandIn();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        CLOUD.pollWaitMillis = 3000;
        CLOUD.start();
        Context app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getPath();
        QvCore.getInstance().initParams(app, "127.0.0.1", CLOUD.port(), dir + "/album", dir + "/video", dir + "/thumbnail");
        QvCore.getInstance().start(app, "key");
        started = true;
        // When the native side's server report came before the SDK listened (a slow, shared host),
        // ask for it again, as the SDK itself does after losing its server.
        for (int i = 0; i < 4 && !waitUntil(() -> SDKVariates.URL_ALARM != null, 5000); i++) {
            QvJniApi.reStartQuerySvrAddr(0);
        }
        // isInit() turns true once the down channel has its first answer.
        await(() -> SDKVariates.URL_ALARM != null && DownChannelManager.getInstance().isRunning()
                && DownChannelManager.getInstance().isInit());
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(waitUntil(done, 15000));
    }

    private static boolean waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A registered account, logged in by password. */
    public static QvUser login(String account, String mobile) throws Exception {
        CloudStandIn.Account a = CLOUD.addAccount(account, account + "@mail.test", mobile, "pw-" + account);
        Object[] reply = new Reply().login(new QvUser(account, null, null, a.password, 0, null, null, null, null, null));
        QvUser user = (QvUser) reply[1];
        user.setAccount(account);
        return user;
    }

    /**
     * Takes every SDK callback; take() runs the main looper until the next one arrives. A failure
     * arrives as the text "fail " + code.
     */
    public static class Reply implements QvUserAuthCore.LoginCallBack, QvUserAuthCore.CallBack,
            QvUserAuthCore.ResponseCallBack, QvUserAuthCore.GetDevListCallBack, QvUserAuthCore.DeviceBindCallBack,
            QvUserAuthCore.DevBindingStatusCallBack, QvUserAuthCore.DevUnbindCallBack,
            QvUserAuthCore.UserFreeRegisterCallBack, QvUserAuthCore.DevDynamicPwdGetCallBack,
            QvUserAuthCore.DeviceResponseCallBack, QvUserAuthCore.GetFriendsCallBack, QvUserAuthCore.GetFriendsListCallBack,
            QvUserAuthCore.FriendsSearchCallBack {
        private final BlockingQueue<Object> values = new LinkedBlockingQueue<>();

        @SuppressWarnings("unchecked")
        public <T> T take() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            Object value = null;
            while (value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                value = values.poll(10, TimeUnit.MILLISECONDS);
            }
            return (T) value;
        }

        public Object[] login(QvUser user) throws InterruptedException {
            QvUserAuthCore.getInstance().userLogin(user, this);
            return take();
        }

        /** The result code of a header-only reply. */
        public int result() throws InterruptedException {
            Object value = take();
            if (value instanceof String || value == null) {
                throw new AssertionError("no result: " + value);
            }
            return value instanceof QvRespHeader ? ((QvRespHeader) value).getResult() : (Integer) value;
        }

        @Override public void onSuccess(QvRespHeader header, QvUser user) { values.add(new Object[]{header, user}); }
        @Override public void onSuccess(QvRespHeader header) { values.add(header); }
        @Override public void onResult(int result) { values.add(result); }
        @Override public void onGetDevList(List<QvDevice> list) { values.add(list); }
        @Override public void onBindDevice(QvDevBindResp resp) { values.add(resp); }
        @Override public void onQueryDevBindingStatus(int status) { values.add(status); }
        @Override public void onUnbindDevice(int result) { values.add(result); }
        @Override public void onSuccess(QvUserFreeRegisterResp resp) { values.add(resp); }
        @Override public void onResult(QvDevice device) { values.add(device); }
        @Override public void onResult(List<QvUser> users, int unread) { values.add(new Object[]{users, unread}); }
        @Override public void onResult(List<QvUser> users) { values.add(users); }
        @Override public void onResult(QvUser user) { values.add(user == null ? "no user" : user); }
        @Override public void onFail(int error) { values.add("fail " + error); }
    }

    private CloudRig() {
    }
}
