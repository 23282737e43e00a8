/*
 * Exposes the native live_player library to Java as static methods and keeps the Java-side state
 * that native results feed into. LAN search results arrive one device at a time through
 * setLanSearchDevices into a shared static list, which getLanSearchDevices empties, fills by
 * running the native search, and returns. Server address reports go to a listener held in
 * ServerAdress on the Android main thread, and connection modes are kept per umid in a static map.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.common.ServerAdress;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QvJniApi {

    /**
     * The same list object is returned to every caller, so the next search empties and refills a
     * list that a caller may still hold.
     */
    private static List<QvDevice> mLanDevices = new ArrayList<>();
    /**
     * A plain HashMap with no locking, filled by setDevConnMode and read by getDevConnMode.
     */
    private static HashMap<String, Integer> devMode = new HashMap<>();

    static {
        // Loaded when the class is initialized, so the first use of any member here loads it, and
        // a missing library makes that first use fail with an error.
        System.loadLibrary("live_player");
    }

    @Deprecated
    public static native QvSearchMedia searchRemoteMedia(String umid, QvSearchParam searchParam, int nPageSize);

    @Deprecated
    public static QvSearchMedia searchRemoteMedia(String umid, QvSearchParam searchParam) {
        // Uses a fixed page size of 512.
        return searchRemoteMedia(umid, searchParam, 512);
    }

    public static native int init(String ksRemotePath);

    public static native int reStartQuerySvrAddr(int type);

    public static native int SetUdpTransConn(boolean flag);

    public static native int pausePlayRecord(int channel);

    public static native int resumePlayRecord(int channel);

    public static native int stopPlayRecord(int channel);

    public static native int startPlaybackRecord(int channel, String fileName, String url);

    public static native int stopPlayBackRecord(int channel);

    public static native int seekTimePlay(int channel, QvDateTime desTime);

    public static native QvDateTime getPlaybackTime(int channel);

    public static native long getPlayerRate(int channel);

    public static native int getPlayerState(int channel);

    private static native int lanSearchDevice();

    public static native int stopLanSearchDevice();

    public static native int getDevState(String umid);

    public static native int getP2pState();

    public static native int clearDevState();

    public static native int showLog(boolean show);

    public static native int stopRecordVideo(int channel);

    public static native int startRecordVideo(int channel, String szFileName, String szUrl);

    public static native boolean snapshot(int channel, String path);

    public static native int ResetNetPortServer();

    public static native int addPortByP2P(String umid, int local, int remote);

    public static native int deletePortByP2P(int local);

    public static native int creatP2PClient(String serverAddress, int serverPort, String ustAddress, int ustPort, String udpAddress, int udpPort, String caPemPath, String clientTxtPath, String clientPemPath, String key, String androidId);

    public static native int destroyP2PClient();

    public static native int transparent(int channel, int nCommand, int nValue);

    public static native int transparentEx(int channel, int nTmsgid, byte[] pptrBuffer, int nBufferLen);

    // 由native层在局域网搜索时逐个回调
    public static void setLanSearchDevices(String deviceId, String oemId, String localIp, int port, int mode, String remoteIp, int remotePort){
        QvDevice device = new QvDevice();
        device.setUmid(deviceId);
        device.setOemid(oemId);
        device.setIp(localIp);
        device.setCgiPort(port);
        // Only a mode of 1 sets direct mode; any other value clears it.
        device.setDerectMode(mode == 1);
        // The remote IP is stored through setDevName and the remote port through
        // setPasswordSHA256.
        device.setDevName(remoteIp);
        device.setPasswordSHA256(remotePort);
        // Appends without checking for duplicates, so a device reported twice appears twice.
        mLanDevices.add(device);
    }

    /**
     * Synchronized on the class so two searches cannot clear and fill the list at the same time;
     * the list holds the devices that were reported before lanSearchDevice returned.
     */
    public synchronized static List<QvDevice> getLanSearchDevices(){
        mLanDevices.clear();
        lanSearchDevice();
        return mLanDevices;
    }

    public static void getServerData(final int type, final String httpsUrl, final int httpsPort, final String udpUrl, final int udpPort) {
        // With no listener set, nothing is built or delivered, but the address is still logged
        // below.
        if (ServerAdress.mJniServerListener != null) {
            // No subscribeOn is applied, so the info object is built on the calling thread and
            // only delivery to the listener moves to the main thread.
            Observable.create(new ObservableOnSubscribe<QvServerInfo>() {
                @Override
                public void subscribe(ObservableEmitter<QvServerInfo> emitter) throws Exception {
                    QvServerInfo qvServerInfo = new QvServerInfo();
                    qvServerInfo.setType(type);
                    qvServerInfo.setHttpsPort(httpsPort);
                    qvServerInfo.setHttpsUrl(httpsUrl);
                    qvServerInfo.setUdpPort(udpPort);
                    qvServerInfo.setUdpUrl(udpUrl);
                    emitter.onNext(qvServerInfo);
                    emitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvServerInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(QvServerInfo qvServerInfo) {
                    // The listener is read again here, on the main thread, at delivery time.
                    ServerAdress.mJniServerListener.onServerAdressListener(qvServerInfo);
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
        LogUtil.i("服务器地址--->type=" + type + "--httpsUrl=" + httpsUrl + "--httpsPort=" + httpsPort + "--udpUrl=" + udpUrl + "--udpPort=" + udpPort);
    }

    public static void devConnModeCallBack(String umid, int connType){
        LogUtil.e("设备连接方式回调：" + umid + ":" + connType);
    }

    public static void setDevConnMode(String umid, int connType){
        LogUtil.e("-------umid-------->>>> " + umid + "---" + connType);
        // A later report for the same umid replaces the earlier mode.
        devMode.put(umid, connType);
    }

    public static int getDevConnMode(String umid){
        LogUtil.e("--------------->>>> " + devMode);
        // Returns -1 for an umid never reported through setDevConnMode. Entries are never
        // removed, so the last mode reported for each umid is kept.
        if(devMode.containsKey(umid)){
            return devMode.get(umid);
        }
        return -1;
    }

}
