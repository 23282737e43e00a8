/*
 * Sends account, device-binding, friend and device-sharing commands to a remote user service. Each
 * public method turns its arguments into a RequestBody through UserAuthRequestHelper and hands it
 * to one private dispatcher. The dispatcher obtains the UserApi through an Observable and posts
 * the body to one of two upload endpoints, chosen by the shared SDKConfig.isAccountLogin flag.
 * Results are delivered on the Android main thread. Callers hear back only through
 * OnConnectListener.onFail: network or stream errors give -1, and accountRegister's own argument
 * checks give -101 to -103 before anything is sent.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Holds no fields besides the singleton, and every method only builds a body and starts a call, so
 * this class imposes no call order between its methods.
 */
public class HttpUserAuthManager {

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private HttpUserAuthManager() {}

    private static class SingletonHolder {
        /**
         * Created by the JVM the first time SingletonHolder is touched, which happens only inside
         * getInstance, so creation is lazy and class initialisation runs it once even with
         * concurrent callers.
         */
        private static final HttpUserAuthManager instance = new HttpUserAuthManager();
    }

    public static HttpUserAuthManager getInstance(){
        return HttpUserAuthManager.SingletonHolder.instance;
    }

    /**
     * Only failures are reported through this interface; a successful command produces no callback
     * from this class, so through it a caller cannot tell success from a request still in flight.
     */
    public interface OnConnectListener {
        void onFail(int errorCode);
    }

    /**
     * 登录
     * @param user
     * @param connectListener
     */
    public void userLogin(QvUser user, final OnConnectListener connectListener){
        // Like the methods below, this builds the request body on the calling thread and hands it
        // to upChannelCommand; any failure comes back later on the main thread.
        upChannelCommand(UserAuthRequestHelper.getLoginReq(user), connectListener);
    }

    /**
     * 通过令牌登录
     * @param user
     * @param connectListener
     */
    public void authorizeTokenLogin(QvUser user, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getAuthorizeTokenLoginReq(user);
        upChannelCommand(body, connectListener);
    }

    /**
     * 获取设备列表
     * @param connectListener
     */
    public void getDevList(final OnConnectListener connectListener) {
        upChannelCommand(UserAuthRequestHelper.getDevList(), connectListener);
    }

    /**
     * 绑定设备
     * @param device
     * @param connectListener
     */
    public void bindDevice(QvDevice device, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getBindDeviceReqBody(device);
        upChannelCommand(body, connectListener);
    }
    /**
     * 查询用户和设备的绑定关系
     * @param device
     * @param connectListener
     */
    public void queryDevBindingStatus(QvDevice device, final OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.getDevBindingStatusReqBody(device);
        upChannelCommand(body, connectListener);
    }

    /**
     * 解绑设备
     * @param device
     * @param connectListener
     */
    public void unbindDevice(QvDevice device, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getDevUnbindReqBody(device);
        upChannelCommand(body, connectListener);
    }


    /**
     * 注册账号
     * @param user
     * @param way
     * @param connectListener
     */
    public void accountRegister(QvUser user, int way, final OnConnectListener connectListener){
        // Holds the activation channel name put into the request; every switch branch either
        // assigns it or returns, so it is always set when the body is built.
        String active_way;
        // way selects the activation channel: 0 means email, 1 means mobile. For example, way=1
        // with a non-empty mobile sets active_way to "auth-mobile" and continues to the request.
        switch (way){
            case 0:
                if(TextUtils.isEmpty(user.getEmail())){
                    LogUtil.e("email is empty");
                    // Validation failures call onFail synchronously on the caller's thread and
                    // return before any body is built, unlike network failures, which arrive on
                    // the main thread; -101 means way 0 was chosen with no email.
                    connectListener.onFail(-101);
                    return;
                }
                active_way = "email";
                break;
            case 1:
                if(TextUtils.isEmpty(user.getMobile())){
                    LogUtil.e("mobile is empty");
                    // -102 means way 1 was chosen but the mobile number is null or empty, which
                    // TextUtils.isEmpty treats alike.
                    connectListener.onFail(-102);
                    return;
                }
                active_way = "auth-mobile";
                break;
            default:
                LogUtil.e("active way error");
                // Any way other than 0 or 1, such as 2 or -1, ends here with -103 and sends
                // nothing.
                connectListener.onFail(-103);
                return;
        }
        // Only reached with a validated channel, so the helper receives either "email" or
        // "auth-mobile".
        RequestBody body = UserAuthRequestHelper.getAccountRegisterReqBody(user, active_way);
        upChannelCommand(body, connectListener);
    }

    /**
     * 免费登录
     * @param device
     * @param password
     * @param connectListener
     */
    public void userFreeRegister(QvDevice device, String password, final OnConnectListener connectListener){
        // The device and password go straight to the helper; the choice between account and
        // free-login endpoints is made later by the dispatcher, not here.
        RequestBody body = UserAuthRequestHelper.getUserFreeRegisterReqBody(device, password);
        upChannelCommand(body, connectListener);
    }

    /**
     * 修改用户密码
     * @param oldPwd
     * @param newPwd
     * @param connectListener
     */
    public void passwordModify(String oldPwd, String newPwd, final OnConnectListener connectListener){
        // Neither password is checked in this method; both are passed on unchanged, including
        // empty values.
        RequestBody body = UserAuthRequestHelper.getPasswordModifyReqBody(oldPwd, newPwd);
        upChannelCommand(body, connectListener);
    }

    /**
     * 获取设备动态密码
     * @param device
     * @param connectListener
     */
    public void getDevDynamicPwd(QvDevice device, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getDevDynamicPwd(device);
        upChannelCommand(body, connectListener);
    }

    /**
     * 重置用户密码
     * @param user
     * @param resetWay
     * @param connectListener
     */
    public void resetUserPwd(QvUser user, String resetWay, final OnConnectListener connectListener){
        // resetWay is forwarded as a string with no check, unlike accountRegister's int way, which
        // is validated against 0 and 1.
        RequestBody body = UserAuthRequestHelper.resetUserPwd(user, resetWay);
        upChannelCommand(body, connectListener);
    }
    /**
     * 通过手机重置密码
     * @param mobile
     * @param authCode
     * @param newPassword
     * @param connectListener
     */
    public void resetUserPwdByPhone(String mobile, String authCode, String newPassword , final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.resetUserPwdByPhone(mobile,authCode,newPassword);
        upChannelCommand(body, connectListener);
    }
    /**
     * 手机用户认证
     * @param mobile
     * @param way
     * @param connectListener
     */
    public void userAuthByPhone(String mobile, String way, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.userAuthByPhone(mobile, way);
        upChannelCommand(body, connectListener);
    }
    /**
     * 给指定account发送登录验证码到手机
     * @param mobile
     * @param way
     * @param connectListener
     */
    public void sendLoginMsgAuthCodeToPhone(String mobile, String way, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.sendLoginMsgAuthCodeToPhone(mobile, way);
        upChannelCommand(body, connectListener);
    }
    /**
     * 修改设备昵称
     * @param deviceId
     * @param deviceName
     * @param connectListener
     */
    public void deviceModifyName(String deviceId, String deviceName ,final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.deviceModifyName(deviceId,deviceName);
        upChannelCommand(body,connectListener);
    }

    public void FriendsAdd(String accountType, String account, String memoName, String applyMessage , final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsAdd(accountType,account,memoName,applyMessage);
        upChannelCommand(body,connectListener);
    }

    /**
     * accept is forwarded as an int with no range check in this class.
     */
    public void FriendsAuth(String accountId, int accept  , final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsAuth(accountId,accept);
        upChannelCommand(body,connectListener);
    }

    public void FriendsDel(String accountType, String account , final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsDel(accountType,account);
        upChannelCommand(body,connectListener);
    }

    public void getFriendsList(final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getFriendsList();
        upChannelCommand(body,connectListener);
    }
    public void getNewFriendsList(final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.getNewFriendsList();
        upChannelCommand(body,connectListener);
    }

    public void FriendsMemoEdit(String accountType, String account, String memoName, final OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.friendMemoEdit(accountType,account,memoName);
        upChannelCommand(body,connectListener);
    }

    public void FriendsSearch(String keyword, final OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.friendSearch(keyword);
        upChannelCommand(body,connectListener);
    }

    public void FriendsDeviceShared(String deviceId, final OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.friendDeviceShared(deviceId);
        upChannelCommand(body,connectListener);
    }

    /**
     * Neither the device id nor the list is checked here; an empty or null list goes straight to
     * the helper.
     */
    public void FriendsDeviceAddShare(String deviceId, List<FriendsDeviceAddShareReqContent.Item> list, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.friendDeviceAddShare(deviceId, list);
        upChannelCommand(body,connectListener);
    }

    public void FriendsDeleteDevice(List<String> deviceIds, OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.friendDelDevice(deviceIds);
        upChannelCommand(body,connectListener);
    }

    public void FriendsCancelDeviceShare(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent content, OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.friendsDeleteDevice(deviceId, content);
        upChannelCommand(body,connectListener);
    }

    public void AccountinfoModify(String nick, final OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.AccountInfoModify(nick);
        upChannelCommand(body,connectListener);
    }


    /**
     * weekdays and periods are passed as raw strings, and their format is not checked in this
     * class.
     */
    public void FriendsShareTimeModify(String accountId, String account, String deviceId, String weekdays, String periods, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsShareTimeModify(accountId, account, deviceId, weekdays, periods);
        upChannelCommand(body,connectListener);
    }

    public void FriendsDefaultShareTimeModify(String deviceId, String weekdays, String periods, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsDefaultShareTimeModify(deviceId, weekdays, periods);
        upChannelCommand(body,connectListener);
    }

    /**
     * powers is passed through unchanged; the default-share variants take only a device id, while
     * the per-friend variants also identify the other account by accountId and account.
     */
    public void FriendsDefaultSharePermissionModify(String deviceId, String powers, OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.FriendsDefaultSharePermissionModify(deviceId, powers);
        upChannelCommand(body,connectListener);
    }

    public void FriendsSharePermissionModify(String accountId, String account, String deviceId, String powers, OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.FriendsSharePermissionModify(accountId, account, deviceId, powers);
        upChannelCommand(body,connectListener);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String deviceId ,OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(deviceId);
        upChannelCommand(body,connectListener);
    }

    public void FriendsGetSharedDevices(String accountId, String account, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsGetSharedDevices(accountId, account);
        upChannelCommand(body,connectListener);
    }

    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices devices, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsAddSharedDevices(accountId, account, devices);
        upChannelCommand(body,connectListener);
    }

    public void FriendsCancelSharedDevices(String accountId, String account, FriendsCancelSharedDevicesContent.Devices devices, OnConnectListener connectListener){
        RequestBody body = UserAuthRequestHelper.FriendsCancelSharedDevices(accountId, account, devices);
        upChannelCommand(body,connectListener);
    }

    /**
     * Builds a share-code request for one device.
     */
    public void shareDeviceGetInvisitationCode(String deviceId, final OnConnectListener connectListener) {
        // Only the device id is given to the helper for this request.
        RequestBody body = UserAuthRequestHelper.shareDeviceGetCode(deviceId);
        upChannelCommand(body,connectListener);
    }

    /**
     * Builds an accept-invitation request from the device id, owner id, invite code and way-from.
     */
    public void shareDeviceAcceptInvitation(String deviceId, String ownerId, String inviteCode, String wayFrom, final OnConnectListener connectListener) {
        RequestBody body = UserAuthRequestHelper.shareDeviceAcceptInvitation(deviceId, ownerId, inviteCode, wayFrom);
        upChannelCommand(body,connectListener);
    }

    /**
     * Central sender shared by every public method. It takes an already built body, so any
     * argument checks must happen before it is called, as accountRegister does.
     */
    private void upChannelCommand(final RequestBody requestBody, final OnConnectListener connectListener){
        // getUserApi yields the API through an Observable, so the endpoint choice below runs only
        // when it emits, not when the body was built.
        RetrofitUtil.getUserApi()
                .flatMap(new Function<UserApi, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(UserApi api) throws Exception {
                        // The login mode is read from the shared SDKConfig.isAccountLogin flag at
                        // this moment. If the flag changes between building the body and this
                        // point, the body goes to the endpoint for the new mode: true uses
                        // upChannel and false uses upChannelForFreeLogin.
                        return SDKConfig.isAccountLogin ? api.upChannel(requestBody) : api.upChannelForFreeLogin(requestBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, so a started command cannot be cancelled
                    // through this class.
                    @Override
                    public void onSubscribe(Disposable d) { }

                    // The response body is ignored, so whatever the server replies, no success
                    // callback is made here.
                    @Override
                    public void onNext(ResponseBody responseBody) { }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from getUserApi, from the chosen endpoint and from the flatMap
                        // function all end in this method.
                        e.printStackTrace();
                        // All such failures collapse into the single code -1, so the cause shows
                        // only in the printed stack trace. The validation codes -101 to -103 never
                        // come from this path. onFail is called without a null check on the
                        // listener.
                        connectListener.onFail(-1);
                    }

                    // Completion carries no callback either, so callers see nothing when a command
                    // finishes without error.
                    @Override
                    public void onComplete() { }
                });
    }

}
