/*
 * Sets up the SDK in two phases: initParams stores the server address, media paths and native
 * config, then start copies certificate assets into the cache directory, creates the native P2P
 * client and listens for server addresses. Addresses arrive through ServerAdress callbacks on the
 * main thread and are cached in SpUtil, so a later start with both the auth and alarm URLs cached
 * can open the user-auth down channel at once. initDownChannel starts QvUserAuthCore. When the
 * channel reports ready, it notifies the InitListener, or, with no listener in local mode, asks
 * for a re-login. Shared state lives in SDKVariates statics, SpUtil and this singleton's listener
 * and mode flag.
 */
package com.taltalia.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.common.ServerAdress;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QvCore {
    /**
     * Asset file names that SetCertificatePath replaces all at once, so it has to run before
     * start, where createP2PClient reads the PEM and TXT names to copy and locate the files.
     */
    public static String CLIENT_PRI_KEY = "client.bks";
    public static String TRUSTSTORE_PUB_KEY = "server.bks";
    private static String PATH_CA_PEM = "ca.pem";
    private static String PATH_CLIENT_PEM = "client.pem";
    private static String PATH_CLIENT_TXT = "client.txt";
    /**
     * Read when the down channel finishes initialising, not when initDownChannel is called, so a
     * listener set afterwards is still notified.
     */
    private InitListener initListener;
    /**
     * Only consulted when no InitListener is set; then a completed down-channel init triggers
     * reLogin.
     */
    private boolean isLocalMode = false;

    private QvCore() {

    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialisation makes that happen once across threads.
     */
    private static class SingletonHolder {
        private static final QvCore instance = new QvCore();
    }

    public static QvCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 设置客户端证书和服务器证书
     * @param clientPem     客户端证书路径
     * @param caPem         服务器证书路径
     */
    public static void SetCertificatePath(String clientTxt, String clientPem, String caPem, String clientPriKey, String trustStorePubKey) {
        // These fields are static, so the new names apply to every later start call on the
        // singleton.
        PATH_CLIENT_TXT = clientTxt;
        PATH_CLIENT_PEM = clientPem;
        PATH_CA_PEM = caPem;
        CLIENT_PRI_KEY = clientPriKey;
        TRUSTSTORE_PUB_KEY = trustStorePubKey;
    }

    /**
     * 初始化参数
     * @param applicationContext 应用上下文
     * @param ip                 服务器地址
     * @param port               服务器端口
     * @param albumPath          相册路径
     * @param videoPath          录像路径
     * @param thumbnailPath      缩略图路径
     */
    public void initParams(Context applicationContext, String ip, int port, String albumPath,
                           String videoPath, String thumbnailPath) {
        // Delegates to the seven-argument form with an empty domain.
        initParams(applicationContext, "", ip, port, albumPath, videoPath, thumbnailPath);
    }

    /**
     * 初始化参数
     * @param applicationContext 应用上下文
     * @param ip                 服务器地址
     * @param port               服务器端口
     * @param albumPath          相册路径
     * @param videoPath          录像路径
     * @param thumbnailPath      缩略图路径
     * @deprecated 建议换用{@link QvCore#initParams(Context, String,int, String, String, String)}
     */
    @Deprecated
    public void initParams(Context applicationContext, String domain, String ip, int port, String albumPath,
                           String videoPath, String thumbnailPath) {
        // ADDRESS and PORT are read later by createP2PClient, so this method must run before
        // start.
        SDKVariates.ADDRESS = ip;
        SDKVariates.PORT = port;
        SDKVariates.applicationContext = applicationContext;
        // 服务器地址变化时清除缓存的鉴权和报警地址
        String serverAdress = ip + ":" + port;
        if (!SpUtil.getInstance().getLocalUrl().equals(serverAdress)) {
            SpUtil.getInstance().setAuthUrl("");
            SpUtil.getInstance().setAlarmUrl("");
            SpUtil.getInstance().setLocalUrl(serverAdress);
        }

        VideoPlayer.setAlbumPath(albumPath);
        VideoPlayer.setVideoPath(videoPath);
        VideoPlayer.setThumbnailPath(thumbnailPath);

        // If the CBBConfig.xml asset cannot be read, the stack trace is printed and QvJniApi.init
        // still runs with an empty string.
        String configPath = "";
        try {
            configPath = DataUtils.getInputStream2String(applicationContext.getAssets().open("CBBConfig.xml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        QvJniApi.init(configPath);
    }

    /**
     * 设置音频参数
     * @param aecm
     * @param ns
     * @param agc
     */
    public void setAudioParam(boolean aecm, boolean ns, boolean agc) {
        // Stored only in SDKVariates, so readers of these flags see whatever was set most
        // recently.
        SDKVariates.STATE_AUDIO_AECM = aecm;
        SDKVariates.STATE_AUDIO_NS = ns;
        SDKVariates.STATE_AUDIO_AGC = agc;
    }

    /**
     * 启动
     * 调用前请初始化参数
     */
    public void start(Context context, String key) {
        // Expects initParams to have run, since the P2P client is built from SDKVariates.ADDRESS
        // and PORT.
        checkSavedConnect(context, key);
    }

    /**
     * 设置局域网模式
     */
    public void setLocalMode(boolean localMode) {
        isLocalMode = localMode;
    }

    /**
     * 重置加密
     */
    public void setAesKey(byte[] key) {
        // An empty array leaves the current key unchanged; a null array throws
        // NullPointerException on the length check.
        if (key.length > 0) {
            EncryptUtil.initAesKey(key);
            LogUtil.i("init encrypt");
        }
    }

    /**
     * 清除UST服务器地址
     */
    public void clearUstAddress() {
        // With an empty UST string, the next createP2PClient passes empty addresses and zero ports
        // until a SERVER_TYPE_P2PUST address is stored again.
        SpUtil.getInstance().setUstUrl("");
    }

    /**
     * 设置初始化完成监听
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
        // Fires at once if the down channel has already finished, so a listener registered late
        // does not miss completion.
        if (initListener != null && DownChannelManager.getInstance().isInit()) {
            initListener.onComplete();
        }
    }

    /**
     * 启动用户鉴权服务器
     */
    public void initDownChannel(Context context, String url) {
        // Guards against starting QvUserAuthCore twice, since both checkSavedConnect and the
        // SERVER_TYPE_USER callback call this method.
        if(DownChannelManager.getInstance().isRunning()){
            LogUtil.i("auth serve already init ");
            return;
        }
        final QvUserAuthCore qvUserAuthCore = QvUserAuthCore.getInstance();
        qvUserAuthCore.initParams(context, url);
        qvUserAuthCore.start();
        // The completion listener is registered after start; its initComplete reads initListener
        // and isLocalMode at callback time.
        DownChannelManager.getInstance().setDownChannelInitListener(new DownChannelManager.onDownChannelInitListener() {
            @Override
            public void initComplete() {
                if (initListener != null) {
                    initListener.onComplete();
                } else {
                    if (isLocalMode) {
                        //重连
                        qvUserAuthCore.reLogin();
                    }
                }
            }
        });
    }

    private void addressingServer(Context context) {
        // The emitter is handed to ServerAdress as a callback, and each non-null server info
        // becomes one onNext. Nothing completes the stream, so it keeps delivering for as long as
        // callbacks arrive.
        Observable.create(new ObservableOnSubscribe<QvServerInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<QvServerInfo> emiter) throws Exception {
                ServerAdress.setServerListener(new ServerAdress.SetSeverAdressListener() {
                    @Override
                    public void onServerAdressListener(QvServerInfo qvServerInfo) {
                        if (qvServerInfo == null) {
                            return;
                        }
                        emiter.onNext(qvServerInfo);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvServerInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QvServerInfo qvServerInfo) {
                LogUtil.d("address " + qvServerInfo.getType() + " " + qvServerInfo.getHttpsUrl() + " " + qvServerInfo.getHttpsPort());
                switch (qvServerInfo.getType()) {
                    case SDKConst.SERVER_TYPE_USER://用户鉴权服务器地址
                        if ("".equals(SpUtil.getInstance().getAuthUrl())) {
                            SDKVariates.URL_AUTH_USER = "https://" + qvServerInfo.getHttpsUrl() + ":" +
                                    qvServerInfo.getHttpsPort() + "/";

                            SpUtil.getInstance().setAuthUrl(SDKVariates.URL_AUTH_USER);
                            initDownChannel(context, SDKVariates.URL_AUTH_USER);
                        } else {
                            SDKVariates.URL_AUTH_USER = SpUtil.getInstance().getAuthUrl();
                            initDownChannel(context, SDKVariates.URL_AUTH_USER);
                        }
                        break;
                    case SDKConst.SERVER_TYPE_ALARM:
                        //报警服务器地址
                        if ("".equals(SpUtil.getInstance().getAlarmUrl())) {
                            SDKVariates.URL_ALARM = "https://" + qvServerInfo.getHttpsUrl() + ":" +
                                    qvServerInfo.getHttpsPort() + "/";
                            LogUtil.i("SDKVariates.URL_ALARM:" + SDKVariates.URL_ALARM);
                            SpUtil.getInstance().setAlarmUrl(SDKVariates.URL_ALARM);
                        } else {
                            SDKVariates.URL_ALARM = SpUtil.getInstance().getAlarmUrl();
                            LogUtil.i("SDKVariates.URL_ALARM:" + SDKVariates.URL_ALARM);
                        }
                        break;
                    // Unlike the auth and alarm addresses, the UST address always overwrites the
                    // cache, in the form "ustHost,ustPort:udpHost,udpPort". createP2PClient reads
                    // it on the next start, not the current one.
                    case SDKConst.SERVER_TYPE_P2PUST:
                        //UST服务器地址
                        String ustUrl = qvServerInfo.getHttpsUrl() + "," + qvServerInfo.getHttpsPort() + ":" +
                                qvServerInfo.getUdpUrl() + "," + qvServerInfo.getUdpPort();
                        SpUtil.getInstance().setUstUrl(ustUrl);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the P2P client first, then registers for server addresses. When both the auth and
     * alarm URLs are cached, the down channel starts immediately from cache, and a later
     * SERVER_TYPE_USER callback returns early at the isRunning guard if the channel is running.
     */
    private void checkSavedConnect(Context context, String key) {
        LogUtil.i("qvCore start");
        createP2PClient(context, key);
        addressingServer(context);
        String url = SpUtil.getInstance().getAuthUrl();
        String alarmUrl = SpUtil.getInstance().getAlarmUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(alarmUrl)) {
            LogUtil.i("read cached url");
            // Uses the context stored by initParams, not the one passed to start.
            initDownChannel(SDKVariates.applicationContext, url);
            SDKVariates.URL_ALARM = alarmUrl;
        }

    }

    private void createP2PClient(Context context, String key) {
        // Copies the certificate assets into the cache directory so native code can open them by
        // file path.
        copyAssetAndWrite(context, PATH_CA_PEM);
        copyAssetAndWrite(context, PATH_CLIENT_TXT);
        copyAssetAndWrite(context, PATH_CLIENT_PEM);

        // 缓存格式: "ustAddress,ustPort:udpAddress,udpPort"
        String ustUrlStr = SpUtil.getInstance().getUstUrl();
        String ustAddress = "";
        String udpAddress = "";
        int ustPort = 0;
        int udpPort = 0;
        // Parses the cached UST string. For example, "h1,7000:h2,7001" splits on ":" into
        // "h1,7000" and "h2,7001", giving ustAddress h1, ustPort 7000, udpAddress h2 and udpPort
        // 7001. Without a cached string, the addresses stay empty and both ports stay 0.
        if (ustUrlStr.length() > 0 && ustUrlStr.contains(",") && ustUrlStr.contains(":")) {
            String[] urlArr = ustUrlStr.split(":");
            String ustUrl = urlArr[0];
            String udpUrl = urlArr[1];
            ustAddress = ustUrl.split(",")[0];
            ustPort = Integer.parseInt(ustUrl.split(",")[1]);
            udpAddress = udpUrl.split(",")[0];
            udpPort = Integer.parseInt(udpUrl.split(",")[1]);
        }
        // ANDROID_ID is passed to the native client together with the caller's key.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        QvJniApi.creatP2PClient(SDKVariates.ADDRESS, SDKVariates.PORT, ustAddress, ustPort, udpAddress, udpPort,
                getCachePath(context, PATH_CA_PEM), getCachePath(context, PATH_CLIENT_TXT), getCachePath(context, PATH_CLIENT_PEM), key, android_id);
    }

    /**
     * Returns true when the cached copy already exists with more than 10 bytes, or when the asset
     * was copied. A file of 10 bytes or fewer, such as an empty one left by an earlier failed
     * copy, is rewritten from the asset. Failures print a stack trace and return false, and
     * createP2PClient ignores the result.
     */
    private static boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }
            }
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            // Copies in 1 KB chunks, writing only as many bytes as each read returned.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the absolute path only if the file exists; otherwise it returns an empty string,
     * which createP2PClient passes to native code in place of the path.
     */
    private String getCachePath(Context context, String path) {
        File file = new File(context.getCacheDir() + File.separator + path);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * 设置是否显示SDK的log
     */
    public void setLogShown(boolean state) {
        // Switches both the native library's logging and the Java-side LogUtil output.
        QvJniApi.showLog(state);
        LogUtil.LogSwitch(state);
    }

    /**
     * Callback fired once the user-auth down channel reports that its initialisation is complete.
     */
    public interface InitListener {
        void onComplete();
    }
}
