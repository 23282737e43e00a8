/*
 * Keeps a long-polling down channel to the auth server open: start runs a loop on an io thread
 * that issues blocking requests one after another and hands each 200 body to a Handler, which
 * calls the listener on the Handler's thread. Callers must call init with a non-empty URL before
 * start, since the loop uses the proxy init builds, and the shared isRunning flag is what ends the
 * loop. HTTP errors leave the loop through onError, where 404 and other failures restart it after
 * a 1 s pause, while 502 stops it and asks the native layer to query server addresses again.
 */
package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.api.UserApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownChannelManager {
    private static final int DOWN_CHANNEL_HANDLE = 1;
    private static final int DOWN_CHANNEL_INIT_COMPLETE = 2;
    private Context mContext;
    private OnDownChannelListener downChannelListener;
    private onDownChannelInitListener downChannelInitListener;
    private UserApi userApi;
    /**
     * True from init until the first successful response, and set again after a 404, so
     * initComplete fires once per such cycle.
     */
    private boolean isInit;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private long latestFailTime = 0;
    private long currentFailTime = 0;
    /**
     * Volatile because start and stop may run on threads other than the polling loop, which checks
     * it before and after each blocking request.
     */
    private volatile boolean isRunning = false;
    /**
     * Handler() without a Looper binds to the thread that first calls getInstance, so listener
     * callbacks run there; that thread must have a Looper or construction throws.
     */
    private MyHandler myHandler = new MyHandler(this);

    private DownChannelManager() {
    }

    private static class SingletonHolder {
        private static final DownChannelManager instance = new DownChannelManager();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<DownChannelManager> weakReference;

        private MyHandler(DownChannelManager downChannelManager) {
            weakReference = new WeakReference<>(downChannelManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // downChannelListener must have been set through init before any message arrives; the
            // init listener is optional and checked for null.
            DownChannelManager downChannelManager = weakReference.get();
            if (downChannelManager != null) {
                switch (msg.what) {
                    case DOWN_CHANNEL_HANDLE:
                        downChannelManager.downChannelListener.onReceiveMessage((ResponseBody) msg.obj);
                        break;
                    case DOWN_CHANNEL_INIT_COMPLETE:
                        if (downChannelManager.downChannelInitListener != null)
                            downChannelManager.downChannelInitListener.initComplete();
                        break;
                }
            }
        }
    }

    public static DownChannelManager getInstance() {
        return DownChannelManager.SingletonHolder.instance;
    }

    /**
     * An empty URL returns early after storing the context, leaving isInit, userApi and the
     * listener unchanged. Otherwise it builds a fresh UserApi with the auth cookie client and arms
     * isInit so the next successful poll reports initComplete.
     */
    public void init(Context context, String authUrl, OnDownChannelListener downChannelListener) {
        this.mContext = context;
        if (TextUtils.isEmpty(authUrl)) {
            LogUtil.e("url is null!!!");
            return;
        }
        this.isInit = true;
        this.userApi = RetrofitUtil.getAuthRetrofit(authUrl, context).create(UserApi.class);
        this.downChannelListener = downChannelListener;
    }

    public void setDownChannelInitListener(onDownChannelInitListener downChannelInitListener) {
        this.downChannelInitListener = downChannelInitListener;
    }

    public boolean isInit() {
		// 事实上应该通过 !isInit 判断是否已经初始化
        return !isInit;
    }

    /**
     * Each call clears the disposables and subscribes a new loop; it is also re-entered from
     * onError through waitAndStart, which is how the loop restarts after a failure.
     */
    public void start() {
        isRunning = true;
        compositeDisposable.clear();
        // 循环请求下通道，每次收到的消息交给主线程处理
        Observable.create((ObservableOnSubscribe<ResponseBody>) e -> {
            while (isRunning) {
                LogUtil.i("Down Channel start");
                // The login mode is read on every iteration, so changing SDKConfig.isAccountLogin
                // switches endpoints at the next request. An IOException from execute escapes the
                // lambda and reaches onError with a non-numeric message, which leads to the plain
                // retry.
                Response<ResponseBody> response = (SDKConfig.isAccountLogin ? userApi.buildDownChannel() : userApi.buildDownChannelForFreeLogin()).execute();
                // stop cannot interrupt the blocking call, so a response that arrives after stop
                // is dropped here.
                if (!isRunning) {
                    break;
                }
                int code = response.code();
                LogUtil.i("ret: code" + code);
                if (response.code() != 200) {
                    //Http错误，抛给onError后停止
                    EmitterUtils.onError(e, code);
                    break;
                }
                // Bodies go through the Handler instead of the emitter, so the observer's onNext
                // never runs.
                Message message = Message.obtain();
                message.what = DOWN_CHANNEL_HANDLE;
                message.obj = response.body();
                myHandler.sendMessage(message);
                latestFailTime = 0;
                // After init, the first 200 response posts its body and then
                // DOWN_CHANNEL_INIT_COMPLETE; later 200 responses only post bodies, until a 404
                // sets isInit again.
                if (isInit) {
                    LogUtil.i("down channel init complete");
                    myHandler.sendEmptyMessage(DOWN_CHANNEL_INIT_COMPLETE);
                    isInit = false;
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                LogUtil.i("Down Channel :");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("connect error : " + e.getMessage());
                // The message is taken as an HTTP status only when it is all digits: "404" goes to
                // the cookie branch, while a message such as "timeout", or none at all, falls to
                // the plain retry.
                if (!TextUtils.isEmpty(e.getMessage()) && TextUtils.isDigitsOnly(e.getMessage())) {
                    int code = Integer.valueOf(e.getMessage());
                    switch (code) {
                        case 404:
                            CookieHelper.getInstance().clearAuthCookie();
                            downChannelListener.onCookieClear();
                            isInit = true;
                            waitAndStart();
                            break;
                        // stop clears isRunning and the auth cookie, so the loop stays stopped
                        // until start is called again; the sleep blocks the io thread that
                        // delivered the error for 9 s.
                        case 502:
                            stop();
                            QvJniApi.reStartQuerySvrAddr(1);
                            SpUtil.getInstance().setAuthUrl("");
                            SystemClock.sleep(9 * 1000);
                            break;
                        default:
                            waitAndStart();
                            break;
                    }
                } else {
                    waitAndStart();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Blocks the io thread that delivered onError for 1 s, then starts a new loop unless stop was
     * called meanwhile. Retries have no limit.
     */
    private void waitAndStart() {
        SystemClock.sleep(1000);
        if (!isRunning) {
            return;
        }
        LogUtil.i("retry");
        start();
    }

    /**
     * A request already in flight is not cancelled; the loop exits once it returns. Every call
     * also clears the auth cookie.
     */
    public void stop() {
        isRunning = false;
        compositeDisposable.clear();
        CookieHelper.getInstance().clearAuthCookie();
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * onReceiveMessage is called on the Handler's thread, but onCookieClear is called from onError
     * on an io thread.
     */
    public interface OnDownChannelListener {
        void onCookieClear();
        void onReceiveMessage(ResponseBody responseBody);
    }

    public interface onDownChannelInitListener {
        void initComplete();
    }
}
