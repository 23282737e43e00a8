/*
 * Exposes device operations through a singleton with no fields of its own: almost every method
 * forwards its arguments unchanged to the HttpDeviceManager singleton and returns its Observable,
 * its direct result or nothing. The exceptions are the three getDeviceStatus overloads and
 * getLanSearchDevices. getDeviceStatus queries QvJniApi.getDevState by UMID inside an Observable
 * subscribed on the io scheduler, so results arrive on an io thread unless the subscriber adds
 * observeOn. getLanSearchDevices calls the native LAN search under this object's lock.
 */
package com.taltalia.core;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class QvDeviceCore {

    private QvDeviceCore() {}

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialisation makes that happen once across threads.
     */
    private static class SingletonHolder{
        private final static QvDeviceCore instance = new QvDeviceCore();
    }

    public static QvDeviceCore getInstance() {
        return QvDeviceCore.SingletonHolder.instance;
    }

    /**
     * 获取录像列表
     */
    public Observable<QvSearchMedia> getRecord(QvDevice qvDevice, QvSearchParam qvSearchParam) {
        // Record search: the QvSearchParam goes to the manager as is, and results come back as
        // QvSearchMedia. getDeviceRecordAlarm takes the same types but calls the manager's
        // alarm-record query instead.
        return HttpDeviceManager.getInstance().getRecordMessage(qvDevice, qvSearchParam);
    }

    /**
     * 获取屏幕翻转状态
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getScreenFlipState(qvDevice);
    }

    /**
     * 设置屏幕翻转状态
     */
    public Observable<Integer> setScreenFlipState(QvDevice qvDevice, int enabledFlip) {
        // Two-argument form; the overload below also passes a rotation angle through the manager's
        // three-argument method.
        return HttpDeviceManager.getInstance().setScreenFlipState(qvDevice, enabledFlip);
    }

    /**
     * 设置屏幕翻转状态
     */
    public Observable<Integer> setScreenFlipState(QvDevice qvDevice, int enabledFlip, int angle) {
        // This overload also passes a rotation angle. The two-argument form passes -1, which sends
        // no angle.
        return HttpDeviceManager.getInstance().setScreenFlipState(qvDevice, enabledFlip, angle);
    }

    /**
     * 获取视频开关状态
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getVideoSwitchState(qvDevice);
    }

    /**
     * 设置视频开关状态
     */
    public Observable<Integer> setVideoSwitchState(QvDevice qvDevice, int videoSwitchState) {
        // Emits the manager's Integer result for the state written; getVideoSwitchState above
        // reads the state back as a QvDeviceVideoSwitchState.
        return HttpDeviceManager.getInstance().setVideoSwitchState(qvDevice, videoSwitchState);
    }

    /**
     * 获取云台控制状态
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice qvDevice) {
        // Only reads the pan-tilt state; moves go through setPTZ, which reports through a listener
        // rather than an Observable.
        return HttpDeviceManager.getInstance().getPTZState(qvDevice);
    }

    /**
     * 云台控制。
     */
    public void setPTZ(QvDevice qvDevice,int ptzAction, boolean isClick, OnPTZRunningListener listener) {
        // Returns nothing. The action code and isClick flag are passed to the manager unchanged,
        // and outcomes are reported through the OnPTZRunningListener.
        HttpDeviceManager.getInstance().setPTZ(qvDevice, ptzAction, isClick, listener);
    }

    /**
     * 停止云台控制。
     */
    @Deprecated
    public void stopPanTiltControl() {
        // Takes no device argument and only calls the manager's stopPTZ.
        HttpDeviceManager.getInstance().stopPTZ();
    }

    /**
     * 设置设备所连接的wifi名称和密码
     */
    public Observable<Integer> setDeviceWifiInfo(QvDevice qvDevice, String ssid, String password) {
        // Same arguments as setDeviceWifiInfos, but each of the two methods calls a different
        // manager method: setWifiInfo here, setWifiInfos there.
        return HttpDeviceManager.getInstance().setWifiInfo(qvDevice,ssid,password);
    }

    /**
     * 设置设备所连接的wifi名称和密码
     */
    public Observable<Integer> setDeviceWifiInfos(QvDevice qvDevice, String ssid, String password) {
        return HttpDeviceManager.getInstance().setWifiInfos(qvDevice, ssid, password);
    }

    /**
     * 获取 sd 卡信息
     */
    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getTfCardInfo(qvDevice);
    }

    /**
     * 获取 SD 卡格式化进度
     */
    public int getTfCardFormatProcess(QvDevice qvDevice, int diskId) throws IOException {
        // Returns the progress as a plain int on the caller's thread instead of through an
        // Observable, so the caller handles IOException itself. The diskId is passed the same way
        // as in setDeviceTfCardFormat.
        return HttpDeviceManager.getInstance().getTfCardFormatProcess(qvDevice, diskId);
    }

    /**
     * 设置 SD 卡格式化
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice qvDevice, int diskId) {
        // Starts formatting the card chosen by diskId and emits the manager's Integer result;
        // progress is read separately with getTfCardFormatProcess.
        return HttpDeviceManager.getInstance().setDeviceTfCardFormat(qvDevice, diskId);
    }

    /**
     * 获取能力集
     */
    public Observable<QvDeviceAbilityInfo> getDeviceAbility(QvDevice qvDevice) {
        // Public name differs from the manager method it calls, getSystemAbilityInfo.
        return HttpDeviceManager.getInstance().getSystemAbilityInfo(qvDevice);
    }

    /**
     * 获取报警录像列表
     */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice qvDevice, QvSearchParam qvSearchParam) {
        // Alarm-record counterpart of getRecord, with the same parameter and result types.
        return HttpDeviceManager.getInstance().getRecordAlarmMessage(qvDevice, qvSearchParam);
    }

    /**
     * 获取设备信息
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getDeviceInfo(qvDevice);
    }

    /**
     * 获取在线升级状态
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getDeviceUpgradeStatus(qvDevice);
    }

    /**
     * 获取最新在线版本
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getDeviceLatestVersion(qvDevice);
    }

    /**
     * 获取设备升级进度
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice qvDevice) {
        // Emits upgrade progress through an Observable. getDeviceUpgradeDirectProcess below
        // returns the same kind of value directly.
        return HttpDeviceManager.getInstance().getDeviceUpgradeProcess(qvDevice);
    }

    /**
     * Runs on the caller's thread, returns an int and propagates IOException instead of wrapping
     * the call in an Observable.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice qvDevice) throws IOException {
        return HttpDeviceManager.getInstance().getDeviceUpgradeDirectProcess(qvDevice);
    }

    /**
     * 设置设备升级
     */
    public Observable<Integer> setDeviceUpgrade(QvDevice qvDevice) {
        // Only the device is passed; no version or package is given by the caller.
        return HttpDeviceManager.getInstance().setDeviceUpgrade(qvDevice);
    }

    /**
     * 获取移动侦测状态
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice qvDevice) {
        // Reads the state that setMotionDetectionState and setMotionDetectionSensitivity below
        // write per channel.
        return HttpDeviceManager.getInstance().getMotionDetectionState(qvDevice);
    }

    /**
     * 设置移动侦测状态
     */
    public Observable<Integer> setMotionDetectionState(QvDevice qvDevice, int channel, boolean open) {
        // Forwards to setMotionDetectionState with the channel and the open flag.
        return HttpDeviceManager.getInstance().setMotionDetectionState(qvDevice, channel, open);
    }

    /**
     * 设置夏令时状态
     */
    public Observable<Integer> setSummerTime(QvDevice qvDevice, int summerTimeState) {
        // Forwards to setSummerTimeState with the state value to apply.
        return HttpDeviceManager.getInstance().setSummerTimeState(qvDevice, summerTimeState);
    }

    /**
     * 设置移动侦测灵敏度
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice qvDevice, int channel, boolean open, int level) {
        // Forwards to setMotionDetectionSensitivity with the channel, open flag and level to
        // apply.
        return HttpDeviceManager.getInstance().setMotionDetectionSensitivity(qvDevice, channel, open, level);
    }

    /**
     * 获取时区信息
     */
    public Observable<String> getTimeZone(QvDevice qvDevice) {
        // Emits the time zone as a plain String, the same form setTimeZone accepts.
        return HttpDeviceManager.getInstance().getTimeZone(qvDevice);
    }

    /**
     * 设置时区信息
     */
    public Observable<Integer> setTimeZone(QvDevice qvDevice, String timeZone) {
        // Passes an empty date and time.
        return HttpDeviceManager.getInstance().setTimeZone(qvDevice, timeZone, "");
    }

    /**
     * 设置时区信息
     */
    public Observable<Integer> setTimeZone(QvDevice qvDevice, String timeZone, String datetime) {
        // Passes the caller's datetime unchanged, whereas the two-argument overload passes an
        // empty string in its place.
        return HttpDeviceManager.getInstance().setTimeZone(qvDevice, timeZone, datetime);
    }

    /**
     * 获取设备所有的信息，批量获取
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice qvDevice) {
        // One batched call that emits a single QvDeviceAllInfo instead of several separate
        // queries.
        return HttpDeviceManager.getInstance().getDeviceAllInfo(qvDevice);
    }

    /**
     * 修改设备用户名和密码
     */
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice qvDevice, String oldAuthCode, String newAuthCode, String repeatedAuthCode) {
        // Four-argument form that emits an Integer result. The five-argument overload adds the
        // encode flag and emits a QvDevice instead.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(qvDevice, oldAuthCode, newAuthCode, repeatedAuthCode);
    }

    /**
     * 修改设备用户名和密码
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice qvDevice, String oldAuthCode, String newAuthCode, String repeatedAuthCode, boolean isPasswordencode) {
        // The password-encode flag is passed through. This overload emits a QvDevice instead of an
        // Integer code.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(qvDevice, oldAuthCode, newAuthCode, repeatedAuthCode, isPasswordencode);
    }

    /**
     * 设置录像模式
     */
    public Observable<Integer> setDeviceVideoProgram(QvDevice qvDevice, VideoProgramContent videoProgramContent) {
        // Writes a VideoProgramContent, while getVideoProgram reads back a list of
        // QvDeviceVideoProgramInfo, a different type.
        return HttpDeviceManager.getInstance().setVideoProgram(qvDevice, videoProgramContent);
    }

    /**
     * 获取录像模式
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getVideoProgram(qvDevice);
    }

    /**
     * 获取设备二维码信息
     */
    public Observable<String> getDeviceQrCode(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getDeviceQrCode(qvDevice);
    }

    /**
     * 开锁
     */
    public Observable<Integer> openLock(QvDevice qvDevice, int lockId, String devPassword) {
        // The lock is chosen by lockId, and devPassword is passed to the manager as given.
        return HttpDeviceManager.getInstance().openLock(qvDevice, lockId, devPassword);
    }

    /**
     * 设置帧率
     */
    public Observable<Integer> setFps(QvDevice qvDevice, QvDeviceFpsInfo qvDeviceFpsInfo) {
        // setFps takes a whole QvDeviceFpsInfo, while getFps below selects the value by channel
        // and stream numbers.
        return HttpDeviceManager.getInstance().setFps(qvDevice, qvDeviceFpsInfo);
    }

    /**
     *获取帧率
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice qvDevice, int channel, int stream) {
        return HttpDeviceManager.getInstance().getFps(qvDevice, channel, stream);
    }

    /**
     * 获取设备密码。
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice qvDevice) {
        // Emits a QvDevice rather than a bare string, so the secret comes back inside a device
        // object.
        return HttpDeviceManager.getInstance().getDeviceSecret(qvDevice);
    }

    /**
     * 获取布防信息
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice qvDevice) {
        // Reads a list of QvDeviceAlarmProgramInfo, the same type setAlarmProgram writes, so a
        // list read here can be edited and sent back.
        return HttpDeviceManager.getInstance().getAlarmMotiondetectionSchedule(qvDevice);
    }

    /**
     * 设置布防信息
     */
    public Observable<Integer> setAlarmProgram(QvDevice qvDevice, List<QvDeviceAlarmProgramInfo> alarmProgramInfos) {
        return HttpDeviceManager.getInstance().setAlarmProgram(qvDevice, alarmProgramInfos);
    }

    /**
     * 设置设备连接模式
     */
    public Observable<Integer> setDeviceConnectMode(QvDevice qvDevice, int mode) {
        // The mode integer is passed through unchanged.
        return HttpDeviceManager.getInstance().setDeviceConnectMode(qvDevice, mode);
    }

    /**
     * 发送配网设置信息
     */
    public Observable<Integer> setDeviceNetworkConfig(QvDevice qvDevice) {
        // Sends whatever network configuration the QvDevice itself carries, as there is no
        // separate parameter; getDeviceNetworkConfig returns the configuration as a QvDevice too.
        return HttpDeviceManager.getInstance().setDeviceNetworkConfig(qvDevice);
    }

    /**
     * 获取配网设置信息
     */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice qvDevice) {
        return HttpDeviceManager.getInstance().getDeviceNetworkConfig(qvDevice);
    }

    /**
     * 获取时间标题信息
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice qvDevice) {
        // Emits one list of QvDeviceTimeTitleInfo for the device.
        return HttpDeviceManager.getInstance().getDeviceTimeTitle(qvDevice);
    }

    /**
     * 通过SDK连通性检测设备是否在线
     */
    public Observable<List<QvDevice>> getDeviceStatus(final List<QvDevice> qvDeviceList) {
        // On an io thread, queries each device in list order and writes getDevState's result into
        // that QvDevice in place, then emits the same list object once and completes. The caller's
        // objects are therefore modified, and an empty list is emitted unchanged.
        return Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                for (int i = 0; i < qvDeviceList.size(); i++) {
                    QvDevice qvDevice = qvDeviceList.get(i);
                    qvDevice.setState(QvJniApi.getDevState(qvDevice.getUmid()));
                }
                emitter.onNext(qvDeviceList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过SDK连通性检测设备是否在线
     */
    public Observable<QvDevice> getDeviceStatus(final QvDevice qvDevice) {
        // Single-device form of the list overload: the device's state is overwritten in place and
        // the same object is emitted.
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
                qvDevice.setState(QvJniApi.getDevState(qvDevice.getUmid()));
                emitter.onNext(qvDevice);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过SDK连通性检测设备是否在线
     */
    public Observable<Integer> getDeviceStatus(final String umid) {
        // Emits the raw state value for the UMID without creating or changing any QvDevice.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(QvJniApi.getDevState(umid));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 返回局域网搜索设备列表。
     */
    public synchronized List<QvDevice> getLanSearchDevices() {
        // Synchronized on this singleton, so concurrent callers run the native LAN search one at a
        // time.
        return QvJniApi.getLanSearchDevices();
    }

}
