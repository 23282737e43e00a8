/*
 * Builds the device list for the signed-in account from the server's device records and delivers
 * it at once through DeviceListCallback. It then refreshes fields asynchronously. Each
 * online-status result and each motion-detection result mutates the shared Device objects and
 * re-delivers the whole list, so onLoadSuccess can fire once plus up to two times per device.
 * Alongside this, it fetches on-screen time-title layouts for cached devices that report motion
 * detection and stores them once in the local database. Friend-list loading is forwarded straight
 * to QvUserAuthCore.
 */
package com.taltalia.qvfun.main.impl;

import android.content.Context;
import android.util.Log;

import com.velvelix.mvpart.base.BaseModel;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.main.contract.DeviceListContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvfun.publico.entity.DeviceTable;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitleTable;
import com.taltalia.qvfun.publico.entity.PacketHeader;
import com.taltalia.qvfun.publico.http.callback.FriendListCallback;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceListModelImpl extends BaseModel implements DeviceListContract.DeviceListModel {

    private Context context;

    public DeviceListModelImpl(Context context) {
        this.context = context;
    }

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void loadDevices(DeviceListContract.DeviceListCallback callback) {
        // Without an auth URL nothing is requested, and neither callback method is invoked.
        if(SDKVariates.URL_AUTH_USER==null||SDKVariates.URL_AUTH_USER.length()==0){
            return;
        }
        QvUserAuthCore.getInstance().getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> qvDevices) {
                List<Device> devices = new ArrayList<>();
                String account = AppSession.getInstance().getAccount();
                for (QvDevice qvDevice : qvDevices) {
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    // The IP is fixed to the loopback address for every device, regardless of the
                    // server record.
                    device.setIp("127.0.0.1");
                    device.setName(qvDevice.getDevName());
                    device.setPassword(qvDevice.getPassword());
                    // The expiry value is stored as text by string concatenation.
                    device.setPwdExpiredTime(qvDevice.getPwdExpiredTime() + "");
                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                    device.setTransparentBaseData(qvDevice.getTransparentBasedata());
                    device.setFromShare(qvDevice.getFromShare());
                    device.setAccountId(qvDevice.getAccountId());
                    device.setMemoName(qvDevice.getMemoName());
                    device.setPeriods(qvDevice.getPeriods());

                    device.setPowers(qvDevice.getPowers());
                    device.setWeekdays(qvDevice.getWeekdays());

                    device.setIsRead(qvDevice.getIsRead());
                    device.setShareLimits(qvDevice.getShareLimits());
                    device.setShareNum(qvDevice.getShareNum());
                    // Seeds the flag with the last value saved in AppConfig; fetchMotionStates
                    // later overwrites it with the device's live answer.
                    device.setMotionDetectEnabled(AppConfig.getInstance().isMotionDetectEnabled(device.getCid()));
                    // Looks up this account's stored row for the CID; whether a row exists, not
                    // any network check, decides the online flag.
                    Device dbdevice = SQLite.select().from(Device.class).where(DeviceTable.USER_ACCOUNT.eq(account)).and(DeviceTable.CID.eq(device.getCid())).querySingle();
                    // online stays false unless dbdevice is non-null and its exists() check passes.
                    boolean online = false;
                    if (null != dbdevice && dbdevice.exists()) {
                        online = true;
                    }
                    device.setOnline(online);
                    device.setUserAccount(account);
                    devices.add(device);
                }
                // The first delivery happens before any async refresh, so the view gets the list
                // immediately and then receives updated copies of the same objects.
                callback.onLoadSuccess(devices);
                fetchDeviceStatus(callback, devices);
                long start=System.currentTimeMillis();
                // Walks DeviceCache.devices rather than the list just built, so it only covers
                // devices already in that cache.
                loadTimeTitles(DeviceCache.devices);
                Log.e("uuuuuuuuuuuuuu", " "+(System.currentTimeMillis()-start));
                fetchMotionStates(callback, devices);
            }

            @Override
            public void onFail(int i) {
                // The server's error code is passed through unchanged.
                callback.onLoadFail(i);
            }
        });
    }


    @Override
    public void getFriendsList(FriendListCallback callback) {
        // Results and the unread count are forwarded as received.
        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> friends, int unreadApply) {
                callback.onLoadSuccess(friends, unreadApply);
            }

            @Override
            public void onFail(int error) {
                callback.onLoadFail(error);
            }
        });
    }

    /**
     * Subscribes one status request per device on the io scheduler; results arrive on the main
     * thread in any order.
     */
    public void fetchDeviceStatus(DeviceListContract.DeviceListCallback callback, List<Device> devices) {
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            QvDeviceCore.getInstance().getDeviceStatus(device.getCid()).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Integer state) {
                    AppLog.info("umid:" + device.getCid() + "***state:" + state);
                    // Mutates the shared Device and re-sends the full list, so each status answer
                    // triggers its own redraw.
                    device.setState(state);
                    callback.onLoadSuccess(devices);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Status errors are only logged; the list is not re-delivered for that device.
                    AppLog.info("getDeviceState-----:" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * For each device, ensures P2P ports exist before asking it for its motion-detection state,
     * persisting the answer.
     */
    public void fetchMotionStates(DeviceListContract.DeviceListCallback callback, List<Device> devices) {
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                    // Main and sub ports are added in this order; only the sub port decides
                    // whether the query proceeds.
                    DeviceCache.addP2pMainPort(device);
                    DeviceCache.addP2pSubPort(device);
                    if (device.getSubPort() > 0) {
                        e.onNext(true);
                    } else {
                        // A device without a positive sub port ends in onError with code -1, which
                        // is ignored below.
                        EmitterUtils.onError(e, new EmitterUtils.ExtError(null, null, -1));
                    }
                }
            }).flatMap(new Function<Boolean, ObservableSource<QvDeviceMotionDetectionInfo>>() {
                @Override
                public ObservableSource<QvDeviceMotionDetectionInfo> apply(@NonNull Boolean result) throws Exception {
                    return QvDeviceCore.getInstance().getMotionDetectionState(device.getQvDevice());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvDeviceMotionDetectionInfo>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull QvDeviceMotionDetectionInfo info) {
                    // The live value is saved to AppConfig so the next loadDevices starts from it,
                    // then set on the shared Device.
                    boolean isOpen = info.isEnabled();
                    AppConfig.getInstance().setMotionDetectEnabled(device.getCid(), isOpen);
                    device.setMotionDetectEnabled(isOpen);
                    callback.onLoadSuccess(devices);
                }

                // Failures are dropped silently; the device keeps the flag seeded from AppConfig.
                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Fetches time-title layouts only for devices that report motion detection and have no stored
     * rows. Each qualifying device is therefore queried at most until its rows are saved.
     */
    private void loadTimeTitles(List<Device> devices) {
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            Observable.create(new ObservableOnSubscribe<Device>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Device> e) throws Exception {
                    PacketHeader packetHeader = device.getPacketHeader();
                    List<DeviceTimeTitle> table = SQLite.select().from(DeviceTimeTitle.class).where(DeviceTimeTitleTable.CID.eq(device.getCid())).queryList();
                    //支持移动侦测并且没有存到数据库
                    if (packetHeader != null && packetHeader.isMotionDetected() && table.size() == 0) {
                        // A sub port is added before the time-title request that the flatMap below
                        // makes.
                        DeviceCache.addP2pSubPort(device);
                        e.onNext(device);
                    }
                    // Completing without onNext for skipped devices leaves the flatMap with
                    // nothing to fetch.
                    e.onComplete();
                }
            }).flatMap(new Function<Device, ObservableSource<List<QvDeviceTimeTitleInfo>>>() {
                @Override
                public ObservableSource<List<QvDeviceTimeTitleInfo>> apply(@NonNull Device device) throws Exception {
                    return QvDeviceCore.getInstance().getDeviceTimeTitle(device.getQvDevice());
                }
            }).subscribeOn(Schedulers.io()).flatMap(new Function<List<QvDeviceTimeTitleInfo>, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(@NonNull List<QvDeviceTimeTitleInfo> qvDeviceTimeTitleInfos) throws Exception {
                    // A single DeviceTimeTitle instance receives every entry in turn. Its fields
                    // are overwritten before each save() call.
                    DeviceTimeTitle table = new DeviceTimeTitle();
                    for (QvDeviceTimeTitleInfo info : qvDeviceTimeTitleInfos) {
                        table.setVideoHeight(info.getVideoHeight());
                        table.setVideoWidth(info.getVideoWidth());
                        table.setTitleWidth(info.getTitleWidth());
                        table.setTitleHeight(info.getTitleHeight());
                        table.setStream(info.getStreamType());
                        table.setLocationY(info.getLocationY());
                        table.setLocationX(info.getLocationX());
                        // Uses the loop's device CID, which matches the device the titles were
                        // fetched for.
                        table.setCid(device.getCid());
                        table.save();
                    }
                    return Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                            e.onNext(0);
                            e.onComplete();
                        }
                    });
                }
            }).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Integer integer) {

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Errors are only printed; nothing is retried or reported to a callback.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
