/*
 * Client-side coordinator for an XML account and device-sharing service. Each public request
 * stores the caller's callback in a field for that request kind. It then waits for the connection,
 * and for most device and friend operations also for a completed login, before asking
 * HttpUserAuthManager to send the request. Successful replies do not come back through that call:
 * they arrive as XML bodies on the DownChannelManager stream, where handleDownChannelResponse
 * picks a parser by command name and invokes the stored callback. The islogined flag and the
 * stored QvUser link the login, wait and automatic re-login paths.
 */
package com.taltalia.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.HttpUserAuthManager;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AccountInfoModifyResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceModifyNameResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAuthResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsCancelSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDefaultShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeleteResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceAddShareResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsMemoEditResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceAcceptInvitationResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Single process-wide coordinator reached only through getInstance. Its callback fields, the login
 * flag and the stored user are shared by every caller and every down-channel reply, so two
 * requests of the same kind in flight at once compete for the same field.
 */
public class QvUserAuthCore {
    /**
     * Lazily assigned by getInstance and never reset, so the same object and its registered
     * callbacks live for the rest of the process.
     */
    private static QvUserAuthCore instance;
    /**
     * Each callback field below is a single slot for one kind of request. A public method writes
     * the caller's callback into it, and the matching response handler reads it when the reply
     * arrives. Calling the same method again before the reply comes replaces the slot, so only the
     * latest caller is told. Failure paths set the slot back to null. Most success paths leave it
     * set, so a later reply carrying the same command reaches the same callback again.
     */
    private UserAuthCallBack mUserAuthCallBack;
    /**
     * Set by all three login methods. Read by getLoginResult; while it is null, login replies are
     * dropped and islogined stays false.
     */
    private LoginCallBack mLoginCallBack;
    /**
     * One slot shared by accountRegister, passwordModify, resetUserPwd, resetUserPwdByPhone,
     * sendAuthCodeToPhone and sendLoginMsgAuthCodeToPhone. Their replies are all reported through
     * it, so only the most recently started of these requests receives an answer.
     */
    private CallBack mCallBack;
    /**
     * The first slot belongs to a single getDevDynamicPwd request and is cleared after each parsed
     * reply. The second is a standing listener set by receiveDevDynamicPwd that nothing in this
     * class clears. It is told of every dynamic-password reply, including replies to requests made
     * by other callers.
     */
    private DevDynamicPwdGetCallBack mDevDynamicPwdGetCallBack, mReceiveDevDynamicPwdGetCallBack;
    private DeviceBindCallBack mDeviceBindCallBack;
    private DevBindingStatusCallBack mDevBindingStatusCallBack;
    private DevUnbindCallBack mDevUnbindCallBack;
    private UserFreeRegisterCallBack mUserFreeRegisterCallBack;
    private PasswordModifyCallBack mPasswordResetCallBack, mPasswordResetByPhoneCallBack, mPasswordModifyCallBack;
    private AccountRegisterCallBack mAccountRegisterCallBack;
    /**
     * All of these slots receive only the header result code on a parsed reply. A non-zero server
     * code still arrives through onResult; onFail is used for parse errors (-1), transport errors
     * and wait timeouts.
     */
    private ResponseCallBack mDeviceModifyNameResponseCallBack, mFriendsAddCallBack, mFriendsAuthCallBack, mFriendsMemoEditCallBack, mFriendsAddShareCallBack, mFriendsDeleteCallBack,
            mFriendsDeleteDeviceCallBack, mFriendsCancelDeviceShareCallBack, mModifyAccountInfoCallBack, mFriendsShareTimeCallBack,
            mFriendsDefaultShareTimeCallBack, mFriendsSharePermissionCallBack, mFriendsDefaultSharePermissionCallBack,
            mFriendsAddSharedDevicesCallBack, mFriendsCancelSharedDevicesCallBack, mShareDeviceAcceptInvitationCallBack;
    private GetFriendsCallBack mGetFriendsListCallBack;
    /**
     * Both slots share the interface but are filled by different replies: the first by the
     * device-list command, the second by the reply listing devices shared with a friend.
     */
    private GetDevListCallBack mGetDevListCallBack, mFriendsGetSharedDevice;
    /**
     * Both slots receive a QvDevice built from only the fields in their own reply: share schedule
     * and powers in one case, invitation data in the other.
     */
    private DeviceResponseCallBack mFriendsGetDefaultSharePermissionAndTimeCallBack, mShareDeviceGetInvitationCodeCallBack;
    /**
     * The first slot receives the friends a device is shared to, the second the pending friend
     * applications; each is filled by its own handler.
     */
    private GetFriendsListCallBack mFriendsDeviceSharedCallBack, mGetNewFriendsListCallBack;
    private FriendsSearchCallBack mFriendsSearchCallBack;
    /**
     * Simple XML Persister created once and reused by every response handler to turn reply XML
     * into the response bean classes.
     */
    private Persister persister;
    /**
     * Last user passed to a login method or to setRetryUser. The re-login listener reads it, and a
     * null value means no automatic re-login is attempted.
     */
    private QvUser qvUser;
    /**
     * Created in initParams; until then it is null, which reLogin checks before use.
     */
    private DownChannelManager.onDownChannelInitListener initListener;
    /**
     * Cleared at the start of every login call and set only when a login reply with result 0 is
     * parsed. checkAuthConnect polls it, so every request that needs a session waits until a login
     * has succeeded.
     */
    private boolean islogined;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private QvUserAuthCore() {
        persister = new Persister();
    }

    /**
     * Must run before any request. Both wait helpers poll for a non-empty auth URL and an
     * initialised down channel, and replies are only dispatched through the listener registered
     * here. Calling it again replaces the URL and the re-login listener and initialises
     * DownChannelManager again.
     */
    public void initParams(Context context, String url) {
        // Stored in a static shared field rather than on this object, so other SDK classes read
        // the same address. checkConnect and checkAuthConnect treat an empty value as not ready.
        SDKVariates.URL_AUTH_USER = url;
        // Re-login hook that logs in again with the stored user. The result is only logged, and
        // the anonymous LoginCallBack it passes replaces any login callback a caller had
        // registered.
        initListener = new DownChannelManager.onDownChannelInitListener() {
            @Override
            public void initComplete() {//重新登录
                // Without a stored user (no login yet and no setRetryUser call), there is nothing
                // to log in with, so the hook does nothing.
                if (qvUser == null) {
                    LogUtil.e("未有账号, 不重新登录");
                    return;
                }
                LogUtil.e("重新登录");
                // Goes through userReLogin, which clears islogined first. Requests using
                // checkAuthConnect therefore wait again until this new login reply reports result
                // 0.
                userReLogin(qvUser, new LoginCallBack() {
                    @Override
                    public void onSuccess(QvRespHeader pResult, QvUser user) {
                        LogUtil.e("重新登录成功");
                    }

                    @Override
                    public void onFail(int error) {
                        LogUtil.e("重新登录失败");
                    }
                });
            }
        };
        // Every body received on the down channel is passed to handleDownChannelResponse. That is
        // the only place where success replies reach the stored callbacks.
        DownChannelManager.getInstance().init(context, url, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onReceiveMessage(ResponseBody body) {
                handleDownChannelResponse(body);
            }

            @Override
            public void onCookieClear() {
                LogUtil.e("onCookieClear");
                // Rather than logging in again at once, the re-login listener is handed to
                // DownChannelManager. The new login therefore depends on DownChannelManager
                // calling initComplete once it is ready again.
                DownChannelManager.getInstance().setDownChannelInitListener(initListener);
            }

        });
    }

    /**
     * Records the user for later automatic re-login without sending anything and without touching
     * islogined.
     */
    public void setRetryUser(QvUser user) {
        qvUser = user;
    }

    /**
     * Runs the re-login hook at once, on the calling thread. It only logs an error when initParams
     * has not run yet.
     */
    void reLogin() {
        if (initListener != null) {
            initListener.initComplete();
        } else {
            LogUtil.e("initListener is null!!!");
        }
    }

    /**
     * Lazily creates the single instance under a class lock, re-checking inside the lock so that
     * two first callers do not each build one.
     */
    public static QvUserAuthCore getInstance() {
        if (instance == null) {
            synchronized (QvUserAuthCore.class) {
                if (instance == null) {
                    instance = new QvUserAuthCore();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the down channel. The wait helpers also start it whenever they find it not running,
     * so a later request can restart a channel stopped with stop().
     */
    public void start() {
        DownChannelManager.getInstance().start();
    }

    public void stop() {
        DownChannelManager.getInstance().stop();
    }

    /**
     * Routes one down-channel reply to its parser by testing, in a fixed order, whether the XML
     * text contains each known command constant. Only the first match is handled, and each parser
     * invokes whatever callback is stored for that command at that moment.
     */
    private void handleDownChannelResponse(ResponseBody body) {
        // A null body is only logged. No callback is invoked, so the request it would have
        // answered stays pending with its slot still set.
        if (null == body) {
            LogUtil.i("response is null");
            return;
        }
        String xml = "";
        // body.string() reads the whole OkHttp body into memory and closes it, so the body cannot
        // be read a second time. A read error is only printed and dispatch continues with the
        // initial value.
        try {
            xml = body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Matching is by substring, not by parsing the command element. If one command name occurs
        // inside another, whichever constant is tested first captures both kinds of reply, so the
        // order of these branches decides the routing.
        if (xml.contains(UserAuthConst.COMMAND_LOGIN)) {
            // Password login and token login replies share the same parser, and therefore the same
            // LoginCallBack slot and the same islogined update.
            getLoginResult(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_AUTHORIZE_TOKEN_LOGIN)) {
            getLoginResult(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_DEV_LIST)) {
            getDeviceList(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_BIND_DEV)) {
            getBindDevResult(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_USER_FREE_REGISTER)) {
            getUserFreeRegister(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_QUERY_DEV_BINDING_STATUS)) {
            queryDevBindingResult(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_UNBIND_DEV)) {
            getUnbindDevResult(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_ACCOUNT_REGISTER)) {
            getAccountRegister(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_PASSWORD_MODIFY)) {
            getPasswordModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_DEV_DYNAMIC_PWD)) {
            getDevDynamicPwdResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_RESET_USER_PWD)) {
            // Two reset paths are told apart here: COMMAND_RESET_USER_PWD goes to
            // getPasswordResetResp, while COMMAND_RESET_PASSWORD goes to the generic getComResp
            // through getPasswordResetByPhoneResp.
            getPasswordResetResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_SEND_REGISHTER_AUTH_CODE)) {
            // Registration and login auth-code replies both end in getComResp and thus in the
            // shared mCallBack slot.
            getAuthCodeByPhoneResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_SEND_LOGIN_AUTH_CODE)) {
            getAuthCodeByPhoneResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_RESET_PASSWORD)) {
            getPasswordResetByPhoneResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_DEVICE_NAME)) {
            getDeviceModifyNameResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_FRIEND_APPLY)) {
            getFriendsAddResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_FRIEND_AUDIT)) {
            getFriendsAuthResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_FRIEND_DEL)) {
            getFriendsDelResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_FRIEND_LIST)) {
            getFriendsListResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_FRIEND_MEMO)) {
            getFriendMemoNameEditResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_FRIEND_SEARCH)) {
            getFriendSearchResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_FRIEND_APPLY_LIST)) {
            getFriendsApplyListResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_ADD_FRIEND_SHARE)) {
            // Add-share, exit-share and cancel-share replies are all parsed with
            // FriendsDeviceAddShareResp. Each one answers through its own ResponseCallBack slot.
            getFriendAddShareResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EXIT_DEVICE_SHARE)) {
            getFriendDeleteDeviceResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_CANCEL_FRIEND_SHARE)) {
            getFriendCancelDeviceResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_FRIENDS_SHARE_TO)) {
            getFriendsDeviceSharedListResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_ACCOUNT_INFO)) {
            getAccountInfoModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_SHARE_TIME)) {
            getFriendsShareTimeModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_DEFAULT_SHARE_TIME)) {
            // The default share-time and default share-power commands are tested before the
            // per-friend share-power command, so moving them below it can change which handler
            // receives a reply.
            getFriendsDefaultShareTimeModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_DEFAULT_SHARE_POWER)) {
            getFriendsDefaultSharePermissionModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_EDIT_SHARE_POWER)) {
            getFriendsSharePermissionModifyResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_DEVICE_SHARE_CONFIG)) {
            getFriendsDefaultSharePermissionAndTimeResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GET_DEVICE_SHARED)) {
            getFriendsSharedDevicesResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_ADD_DEVICE_SHARE)) {
            getFriendsAddShareDevicesResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_CANCEL_DEVICE_SHARE)) {
            getFriendsCancelShareDevicesResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_GENERATE_SHARE_INVITATION)) {
            getShareDevicesInvitationCodeResp(xml);
        } else if (xml.contains(UserAuthConst.COMMAND_ACCEPT_SHARE_INVITATION)) {
            // A body that matches none of the constants is dropped silently with no callback and
            // no log.
            getShareDevicesAcceptInvitationResp(xml);
        }
    }

    /**
     * 登录响应
     */
    private void getLoginResult(String xml) {
        // Without a registered login callback the reply is ignored entirely. The session id, the
        // account id and islogined stay unchanged even when the server accepted the login.
        if (mLoginCallBack == null) {
            LogUtil.e("mLoginCallBack is null");
            return;
        }
        try {
            // Any mismatch between the XML and UserLoginResp makes read throw, which lands in the
            // catch below and reports -1.
            UserLoginResp userLoginResp = persister.read(UserLoginResp.class, xml);// 返回参数
            LogUtil.i(userLoginResp.toString());
            // The session id and account id are written to the global SDKVariates before the
            // result code is checked, so they are stored from any reply that carries them,
            // including rejected logins.
            if (userLoginResp.getHeader().getSession() != null) {
                SDKVariates.SESSION_ID = userLoginResp.getHeader().getSession().getId();// session
            }
            if (userLoginResp.getContent() != null) {
                SDKVariates.ACCOUNT_ID = userLoginResp.getContent().getAccountId();
            }
            // The caller receives a copy of the server's result, extcode and extmsg rather than
            // the parsed bean. The command field is not copied here.
            QvRespHeader qvRespHeader = new QvRespHeader();
            int result = userLoginResp.getHeader().getResult();
            qvRespHeader.setResult(result);
            qvRespHeader.setExtcode(userLoginResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userLoginResp.getHeader().getExtmsg());
            QvUser qvUser = new QvUser();
            // Only result 0 marks the session as logged in and fills the user. For example, a
            // reply with result 0 sets islogined, copies id, nick, token and expire, and starts
            // the alarm login. A reply with result 3 skips all of that, and the caller gets a
            // header with 3 and a QvUser whose fields were never set.
            if (result == 0) {
                islogined = true;
                qvUser.setId(userLoginResp.getContent().getAccountId());
                qvUser.setNick(userLoginResp.getContent().getNick());
                qvUser.setToken(userLoginResp.getContent().getToken());
                qvUser.setExpire(userLoginResp.getContent().getExpire());
                // Starts the alarm-server login once a user login succeeds. Its outcome is only
                // logged and does not affect the LoginCallBack result, which is delivered straight
                // after this call.
                QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("报警服务器初始化成功 " + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("报警服务器初始化失败: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
            // onSuccess is called for every reply that parses, whether or not the login was
            // accepted, so callers must check the header result. mLoginCallBack is left set
            // afterwards.
            mLoginCallBack.onSuccess(qvRespHeader, qvUser);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure reports -1 and leaves islogined false, so requests waiting in
            // checkAuthConnect keep waiting until their time runs out.
            mLoginCallBack.onFail(-1);
        }
    }

    /**
     * 获取设备列表响应
     */
    private void getDeviceList(String xml) {
        // Converts the device-list reply into QvDevice objects for the caller, field by field.
        if (mGetDevListCallBack == null) {
            LogUtil.e("mGetDevListCallBack is null");
            return;
        }
        try {
            // The parsed list is copied into a fresh list before conversion, so the loop below
            // never iterates the response bean's own collection.
            DeviceListResp deviceListResp = persister.read(DeviceListResp.class, xml);// 返回参数
            LogUtil.i(deviceListResp.toString());
            List<DeviceListResp.Device> deviceList = new ArrayList<>();
            if (deviceListResp != null) {
                deviceList.addAll(deviceListResp.getContent().getDeviceList());
            }
            List<QvDevice> qvDeviceList = new ArrayList<>();
            for (DeviceListResp.Device device : deviceList) {
                QvDevice qvDevice = new QvDevice();
                qvDevice.setUmid(device.getId());
                qvDevice.setDevName(device.getName());
                // authCode and dataEncodeKey are both filled from getDataEncodeKey, so callers see
                // the same value in the two fields.
                qvDevice.setAuthCode(device.getDataEncodeKey());
                qvDevice.setPassword(device.getDynamicPassword());
                qvDevice.setPwdExpiredTime(device.getPasswordExpired());
                qvDevice.setDataEncodeKey(device.getDataEncodeKey());
                qvDevice.setTransparentBasedata(device.getTransparentBasedata());
                qvDevice.setIsDefaultOutAuthcode(device.getIsDefaultOutAuthcode());
                qvDevice.setDefaultOutAuthcode(device.getDefaultOutAuthCode());
                qvDevice.setFromShare(device.getFromShare());
                qvDevice.setAccountId(device.getAccountId());
                qvDevice.setMemoName(device.getMemoName());
                qvDevice.setPowers(device.getPowers());
                qvDevice.setPeriods(device.getPeriods());
                qvDevice.setWeekdays(device.getWeekdays());
                qvDevice.setIsRead(device.getIsRead());
                qvDevice.setShareNum(device.getShareNum());
                qvDevice.setShareLimits(device.getShareLimits());
                qvDeviceList.add(qvDevice);
            }
            // A reply that parses always reaches onGetDevList; the header result is not checked. A
            // list element missing from the reply makes the loop throw, which reports -1 instead.
            mGetDevListCallBack.onGetDevList(qvDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
            mGetDevListCallBack.onFail(-1);
        }
    }

    /**
     * 绑定设备响应
     */
    private void getBindDevResult(String xml) {
        // Delivers the binding credentials on result 0 and otherwise the server's own result code.
        if (mDeviceBindCallBack == null) {
            LogUtil.e("mDeviceBindCallBack is null");
            return;
        }
        try {
            DevBindResp devBindResp = persister.read(DevBindResp.class, xml);// 返回参数
            // Result 0 builds a QvDevBindResp from the content; any other value is passed
            // unchanged to onFail. A parse error reports -1, so a caller cannot tell it apart from
            // a server code of -1.
            int result = devBindResp.getHeader().getResult();
            if (result == 0) {
                DevBindResp.Content content = devBindResp.getContent();
                QvDevBindResp qvDevBindResp = new QvDevBindResp(content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentBasedata(),
                        content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode());
                mDeviceBindCallBack.onBindDevice(qvDevBindResp);
            } else {
                mDeviceBindCallBack.onFail(devBindResp.getHeader().getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDeviceBindCallBack.onFail(-1);
        }
    }

    /**
     * 免费注册响应
     */
    private void getUserFreeRegister(String xml) {
        // Mirrors the bind handler. On result 0 the account created by the server is delivered
        // together with the device credentials; any other result goes to onFail unchanged.
        if (mUserFreeRegisterCallBack == null) {
            LogUtil.e("mUserFreeRegisterCallBack is null");
            return;
        }
        try {
            UserFreeRegisterResp userFreeRegisterResp = persister.read(UserFreeRegisterResp.class, xml);// 返回参数
            int result = userFreeRegisterResp.getHeader().getResult();
            if (result == 0) {
                UserFreeRegisterResp.Content content = userFreeRegisterResp.getContent();
                QvUserFreeRegisterResp qvUserFreeRegisterResp = new QvUserFreeRegisterResp(content.getAccount(),
                        content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentbasedata(),
                        content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode());
                mUserFreeRegisterCallBack.onSuccess(qvUserFreeRegisterResp);
            } else {
                mUserFreeRegisterCallBack.onFail(userFreeRegisterResp.getHeader().getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUserFreeRegisterCallBack.onFail(-1);
        }
    }

    /**
     * 查询设备绑定状态
     */
    private void queryDevBindingResult(String xml) {
        // The header result is not checked: the content status is passed on as is. A reply without
        // content makes the getStatus call throw, and the catch reports -1.
        if (mDevBindingStatusCallBack == null) {
            LogUtil.e("mDevBindingStatusCallBack is null");
            return;
        }
        try {
            DevBindingStatusQueryResp devBindingStatusQueryResp = persister.read(DevBindingStatusQueryResp.class, xml);
            DevBindingStatusQueryResp.Content content = devBindingStatusQueryResp.getContent();
            mDevBindingStatusCallBack.onQueryDevBindingStatus(content.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
            mDevBindingStatusCallBack.onFail(-1);
        }
    }


    /**
     * 解绑设备响应
     */
    private void getUnbindDevResult(String xml) {
        // The unbind result code is delivered through onUnbindDevice whether it is 0 or not. Only
        // a parse error uses onFail.
        if (mDevUnbindCallBack == null) {
            LogUtil.e("mDevUnbindCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, xml);// 返回参数
            int result = userAuthComResp.getHeader().getResult();
            mDevUnbindCallBack.onUnbindDevice(result);
        } catch (Exception e) {
            e.printStackTrace();
            mDevUnbindCallBack.onFail(-1);
        }
    }

    /**
     * 注册账号响应
     */
    private void getAccountRegister(String xml) {
        // Account registration has no reply type of its own: it goes through the generic header
        // handler and the shared mCallBack slot.
        getComResp(xml);
    }

    /**
     * Generic handler for replies that carry only a header. It also copies the command name, which
     * is the only way a caller sharing mCallBack can tell which request this reply answers.
     */
    private void getComResp(String xml) {
        if (mCallBack == null) {
            LogUtil.e("mCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, xml);// 返回参数
            QvRespHeader qvRespHeader = new QvRespHeader();
            qvRespHeader.setResult(userAuthComResp.getHeader().getResult());
            qvRespHeader.setExtcode(userAuthComResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userAuthComResp.getHeader().getExtmsg());
            qvRespHeader.setCommand(userAuthComResp.getHeader().getCommand());
            mCallBack.onSuccess(qvRespHeader);
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.onFail(-1);
        }
    }

    /**
     * 修改密码响应
     */
    private void getPasswordModifyResp(String xml) {
        // Password modification uses the generic header handler, so its reply goes to whichever
        // caller last set mCallBack.
        getComResp(xml);
    }

    /**
     * 获取设备动态密码响应
     */
    private void getDevDynamicPwdResp(String xml) {
        // Unlike the other handlers, there is no early return when no callback is set; the reply
        // is parsed and offered to both dynamic-password slots.
        try {
            DevDynamicPwdResp devDynamicPwdResp = persister.read(DevDynamicPwdResp.class, xml);// 返回参数
            // An empty QvDevice is built first so that something is always delivered. For example,
            // a reply with result 2, or with result 0 and no content, reaches onResult as a device
            // with no fields set.
            QvDevice qvDevice = new QvDevice();
            if (devDynamicPwdResp.getHeader().getResult() == 0) {
                DevDynamicPwdResp.Content content = devDynamicPwdResp.getContent();
                if (content != null) {
                    qvDevice.setUmid(content.getDeviceid());
                    qvDevice.setDataEncodeKey(content.getDataEncodeKey());
                    qvDevice.setPwdExpiredTime(content.getPwdExpired());
                    qvDevice.setPassword(content.getDynamicPwd());
                    qvDevice.setTransparentBasedata(content.getTransparentBasedata());
                    qvDevice.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                    qvDevice.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
                    qvDevice.setPowers(content.getPowers());
                    qvDevice.setWeekdays(content.getWeekdays());
                    qvDevice.setPeriods(content.getPeriods());
                }
            }
            // The per-request callback and the standing listener are told independently. Either
            // one may be absent.
            if (mDevDynamicPwdGetCallBack != null) {
                mDevDynamicPwdGetCallBack.onResult(qvDevice);
            }
            if (mReceiveDevDynamicPwdGetCallBack != null) {
                mReceiveDevDynamicPwdGetCallBack.onResult(qvDevice);
            }
            //返回获取设备动态密码响应后，释放
            mDevDynamicPwdGetCallBack = null;
        } catch (Exception e) {
            // On a parse error both slots receive -1, and the per-request slot is left set, unlike
            // after a successful parse.
            e.printStackTrace();
            if (mDevDynamicPwdGetCallBack != null) {
                mDevDynamicPwdGetCallBack.onFail(-1);
            }
            if (mReceiveDevDynamicPwdGetCallBack != null) {
                mReceiveDevDynamicPwdGetCallBack.onFail(-1);
            }
        }
    }

    /**
     * 重置密码响应
     */
    private void getPasswordResetResp(String xml) {
        // Same slot as getComResp but parsed as UserPswResetResp. The command name is not copied,
        // and nothing is logged when the slot is empty.
        if (mCallBack == null) {
            return;
        }
        try {
            UserPswResetResp userPswResetResp = persister.read(UserPswResetResp.class, xml);// 返回参数
            QvRespHeader qvRespHeader = new QvRespHeader();
            qvRespHeader.setResult(userPswResetResp.getHeader().getResult());
            qvRespHeader.setExtcode(userPswResetResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userPswResetResp.getHeader().getExtmsg());
            mCallBack.onSuccess(qvRespHeader);
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.onFail(-1);
        }
    }

    /**
     * 手机重置密码响应
     */
    private void getPasswordResetByPhoneResp(String xml) {
        // The phone-based reset reply is handled like any header-only reply and reported through
        // mCallBack.
        getComResp(xml);
    }

    /**
     * 通过手机发送授权码响应
     */
    private void getAuthCodeByPhoneResp(String xml) {
        // Auth-code replies for both registration and login arrive here and share mCallBack with
        // the other account requests.
        getComResp(xml);
    }

    /**
     * 设备修改名称响应
     */
    private void getDeviceModifyNameResp(String xml) {
        // Pattern shared by the single-result handlers that follow: return when no callback is
        // registered, parse, pass the header result to onResult, and report -1 if parsing throws.
        if (mDeviceModifyNameResponseCallBack == null) {
            return;
        }
        try {
            DeviceModifyNameResp deviceModifyNameResp = persister.read(DeviceModifyNameResp.class, xml);
            mDeviceModifyNameResponseCallBack.onResult(deviceModifyNameResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mDeviceModifyNameResponseCallBack.onFail(-1);
        }
    }

    /**
     * 好友添加响应
     */
    private void getFriendsAddResp(String xml) {
        // The result of a friend application is delivered as its raw header code.
        if (mFriendsAddCallBack == null) {
            return;
        }
        try {
            FriendsAddResp friendsAddResp = persister.read(FriendsAddResp.class, xml);
            mFriendsAddCallBack.onResult(friendsAddResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsAddCallBack.onFail(-1);
        }
    }

    private void getFriendsAuthResp(String xml) {
        // Reports the outcome of a friend audit as the header result code.
        if (mFriendsAuthCallBack == null) {
            return;
        }
        try {
            FriendsAuthResp friendsAuthResp = persister.read(FriendsAuthResp.class, xml);
            mFriendsAuthCallBack.onResult(friendsAuthResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsAuthCallBack.onFail(-1);
        }
    }

    private void getFriendsDelResp(String xml) {
        // Reports the outcome of deleting a friend as the header result code.
        if (mFriendsDeleteCallBack == null) {
            return;
        }
        try {
            FriendsDeleteResp friendsDeleteResp = persister.read(FriendsDeleteResp.class, xml);
            mFriendsDeleteCallBack.onResult(friendsDeleteResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsDeleteCallBack.onFail(-1);
        }
    }

    /**
     * Converts the friend list into QvUser objects and forwards the count of unread applications.
     */
    private void getFriendsListResp(String xml) {
        if (mGetFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsListResp friendsListResp = persister.read(FriendsListResp.class, xml);
            List<FriendsListResp.Item> friendsList = new ArrayList<>();
            // -1 is the unread count passed on when the parsed response object is null; otherwise
            // the server's value replaces it.
            int unreadApply = -1;
            if (friendsListResp != null) {
                FriendsListResp.Friends friends = friendsListResp.getContent().getFriends();
                unreadApply = friends.getUnreadApply();
                friendsList.addAll(friends.getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            // Only id, nick, memo name, status and account are copied for each friend. For
            // example, a reply holding two items yields two QvUsers with just those five fields
            // set.
            for (FriendsListResp.Item item : friendsList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setNick(item.getNick());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setStatus(item.getStatus());
                qvUser.setAccount(item.getAccount());
                qvUserList.add(qvUser);
            }
            mGetFriendsListCallBack.onResult(qvUserList, unreadApply);
        } catch (Exception e) {
            e.printStackTrace();
            mGetFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * Like the friend-list handler, but each QvUser also carries the application message and the
     * read flag, and no unread count is passed.
     */
    private void getFriendsApplyListResp(String xml) {
        if (mGetNewFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsApplyListResp friendsListResp = persister.read(FriendsApplyListResp.class, xml);
            List<FriendsApplyListResp.Item> friendsList = new ArrayList<>();
            if (friendsListResp != null) {
                friendsList.addAll(friendsListResp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            for (FriendsApplyListResp.Item item : friendsList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setNick(item.getNick());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setStatus(item.getStatus());
                qvUser.setAccount(item.getAccount());
                qvUser.setMsg(item.getApplyMessage());
                qvUser.setIsRead(item.getIsRead());
                qvUserList.add(qvUser);
            }
            mGetNewFriendsListCallBack.onResult(qvUserList);
        } catch (Exception e) {
            e.printStackTrace();
            mGetNewFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * Each friend the device is shared with becomes a QvUser carrying powers, weekdays and periods
     * instead of nick and status.
     */
    private void getFriendsDeviceSharedListResp(String xml) {
        if (mFriendsDeviceSharedCallBack == null) {
            return;
        }
        try {
            FriendsDeviceSharedListResp friendsListResp = persister.read(FriendsDeviceSharedListResp.class, xml);
            List<FriendsDeviceSharedListResp.Item> friendsList = new ArrayList<>();
            if (friendsListResp != null) {
                friendsList.addAll(friendsListResp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            for (FriendsDeviceSharedListResp.Item item : friendsList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setAccount(item.getAccount());
                qvUser.setPowers(item.getPowers());
                qvUser.setWeekdays(item.getWeekdays());
                qvUser.setPeriods(item.getPeriods());
                qvUserList.add(qvUser);
            }
            mFriendsDeviceSharedCallBack.onResult(qvUserList);
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsDeviceSharedCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of editing a friend's memo name as the header result code.
     */
    private void getFriendMemoNameEditResp(String xml) {
        if (mFriendsMemoEditCallBack == null) {
            return;
        }
        try {
            FriendsMemoEditResp friendsMemoEditResp = persister.read(FriendsMemoEditResp.class, xml);
            mFriendsMemoEditCallBack.onResult(friendsMemoEditResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsMemoEditCallBack.onFail(-1);
        }
    }

    /**
     * Delivers at most one matching user from a search reply.
     */
    private void getFriendSearchResp(String xml) {
        if (mFriendsSearchCallBack == null) {
            return;
        }
        try {
            FriendsSearchResp friendsSearchResp = persister.read(FriendsSearchResp.class, xml);
            FriendsSearchResp.Content content = friendsSearchResp.getContent();
            // Missing content is reported as onResult(null) before the result code is read, so
            // callers must treat a null user as a possible answer. Content with a non-zero result
            // goes to onFail with that code.
            if (content == null) {
                mFriendsSearchCallBack.onResult(null);
                return;
            }
            int result = friendsSearchResp.getHeader().getResult();
            if (result == 0) {
                QvUser item = new QvUser();
                item.setNick(content.getNick());
                item.setAccount(content.getAccount());
                item.setAvatar(content.getAvatar());
                item.setId(content.getAccountId());
                item.setMemoName(content.getMemoName());
                item.setStatus(content.getStatus());
                mFriendsSearchCallBack.onResult(item);
            } else {
                mFriendsSearchCallBack.onFail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsSearchCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of sharing a device with friends as the header result code.
     */
    private void getFriendAddShareResp(String xml) {
        if (mFriendsAddShareCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, xml);
            mFriendsAddShareCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsAddShareCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of leaving a device share. It reuses the add-share response class, since
     * only the header result is read.
     */
    private void getFriendDeleteDeviceResp(String xml) {
        if (mFriendsDeleteDeviceCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, xml);
            mFriendsDeleteDeviceCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsDeleteDeviceCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of cancelling a device share. It also uses the add-share response class
     * and reads only the header result.
     */
    private void getFriendCancelDeviceResp(String xml) {
        if (mFriendsCancelDeviceShareCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, xml);
            mFriendsCancelDeviceShareCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsCancelDeviceShareCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of editing account information as the header result code.
     */
    private void getAccountInfoModifyResp(String xml) {
        if (mModifyAccountInfoCallBack == null) {
            return;
        }
        try {
            AccountInfoModifyResp accountInfoModifyResp = persister.read(AccountInfoModifyResp.class, xml);
            mModifyAccountInfoCallBack.onResult(accountInfoModifyResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mModifyAccountInfoCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of changing one friend's share schedule as the header result code.
     */
    private void getFriendsShareTimeModifyResp(String xml) {
        if (mFriendsShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp friendsShareTimeResp = persister.read(FriendsShareTimeResp.class, xml);
            mFriendsShareTimeCallBack.onResult(friendsShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of changing a device's default share schedule as the header result code.
     */
    private void getFriendsDefaultShareTimeModifyResp(String xml) {
        if (mFriendsDefaultShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsDefaultShareTimeResp friendsShareTimeResp = persister.read(FriendsDefaultShareTimeResp.class, xml);
            mFriendsDefaultShareTimeCallBack.onResult(friendsShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsDefaultShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of changing a device's default share powers. It is parsed as
     * FriendsShareTimeResp because only the header result is read.
     */
    private void getFriendsDefaultSharePermissionModifyResp(String xml) {
        if (mFriendsDefaultSharePermissionCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp friendsShareTimeResp = persister.read(FriendsShareTimeResp.class, xml);
            mFriendsDefaultSharePermissionCallBack.onResult(friendsShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsDefaultSharePermissionCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of changing one friend's share powers. It is also parsed as
     * FriendsShareTimeResp, with only the header result read.
     */
    private void getFriendsSharePermissionModifyResp(String xml) {
        if (mFriendsSharePermissionCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp friendsShareTimeResp = persister.read(FriendsShareTimeResp.class, xml);
            mFriendsSharePermissionCallBack.onResult(friendsShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsSharePermissionCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 a QvDevice carrying only the device id, weekdays, periods and powers is
     * delivered. Other codes go to onFail unchanged.
     */
    private void getFriendsDefaultSharePermissionAndTimeResp(String xml) {
        if (mFriendsGetDefaultSharePermissionAndTimeCallBack == null) {
            return;
        }
        try {
            FriendsGetDefaultSharePermissionAndTimeResp resp = persister.read(FriendsGetDefaultSharePermissionAndTimeResp.class, xml);
            int result = resp.getHeader().getResult();
            if (result == 0) {
                FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content = resp.getContent();
                QvDevice qvDevice = new QvDevice();
                qvDevice.setWeekdays(content.getWeekdays());
                qvDevice.setUmid(content.getDeviceId());
                qvDevice.setPeriods(content.getPeriods());
                qvDevice.setPowers(content.getPowers());
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onResult(qvDevice);
            } else {
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 each shared device becomes a QvDevice with id, name, weekdays, periods and
     * powers. Other codes go to onFail, and a reply without a device list throws and reports -1.
     */
    private void getFriendsSharedDevicesResp(String xml) {
        if (mFriendsGetSharedDevice == null) {
            return;
        }
        try {
            FriendsGetSharedDevicesResp resp = persister.read(FriendsGetSharedDevicesResp.class, xml);
            int result = resp.getHeader().getResult();
            if (result == 0) {
                List<FriendsGetSharedDevicesResp.Item> list = resp.getContent().getDevices().getDeviceList();
                List<QvDevice> listItem = new ArrayList<>();
                for (FriendsGetSharedDevicesResp.Item item : list) {
                    QvDevice qvDevice = new QvDevice();
                    qvDevice.setUmid(item.getDeviceId());
                    qvDevice.setDevName(item.getDeviceName());
                    qvDevice.setWeekdays(item.getWeekdays());
                    qvDevice.setPeriods(item.getPeriods());
                    qvDevice.setPowers(item.getPowers());
                    listItem.add(qvDevice);
                }
                mFriendsGetSharedDevice.onGetDevList(listItem);
            } else {
                mFriendsGetSharedDevice.onFail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsGetSharedDevice.onFail(-1);
        }
    }

    private void getFriendsAddShareDevicesResp(String xml) {
        if (mFriendsAddSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsAddSharedDevicesResp friendsAddSharedDevicesResp = persister.read(FriendsAddSharedDevicesResp.class, xml);
            mFriendsAddSharedDevicesCallBack.onResult(friendsAddSharedDevicesResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsAddSharedDevicesCallBack.onFail(-1);
        }
    }

    private void getFriendsCancelShareDevicesResp(String xml) {
        if (mFriendsCancelSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsCancelSharedDevicesResp friendsCancelSharedDevicesResp = persister.read(FriendsCancelSharedDevicesResp.class, xml);
            mFriendsCancelSharedDevicesCallBack.onResult(friendsCancelSharedDevicesResp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mFriendsCancelSharedDevicesCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 the invitation is returned inside a QvDevice. The owner id is stored in the
     * accountId field, and the invite page, code and expiry minutes are stored alongside the
     * device id.
     */
    private void getShareDevicesInvitationCodeResp(String xml) {
        if (mShareDeviceGetInvitationCodeCallBack == null) {
            return;
        }
        try {
            ShareDeviceGetInvitationCodeResp resp = persister.read(ShareDeviceGetInvitationCodeResp.class, xml);
            int result = resp.getHeader().getResult();
            if (result == 0) {
                ShareDeviceGetInvitationCodeResp.Content content = resp.getContent();
                QvDevice device = new QvDevice();
                device.setInvitePage(content.getInvitePage());
                device.setUmid(content.getDeviceId());
                device.setAccountId(content.getOwnerId());
                device.setInviteCode(content.getInviteCode());
                device.setExpireMinutes(content.getExpireMinutes());
                mShareDeviceGetInvitationCodeCallBack.onResult(device);
            } else {
                mShareDeviceGetInvitationCodeCallBack.onFail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mShareDeviceGetInvitationCodeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the outcome of accepting a share invitation as the header result code.
     */
    private void getShareDevicesAcceptInvitationResp(String xml) {
        if (mShareDeviceAcceptInvitationCallBack == null) {
            return;
        }
        try {
            ShareDeviceAcceptInvitationResp resp = persister.read(ShareDeviceAcceptInvitationResp.class, xml);
            mShareDeviceAcceptInvitationCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            e.printStackTrace();
            mShareDeviceAcceptInvitationCallBack.onFail(-1);
        }
    }

    /**
     * 重新登录
     */
    public void userReLogin(final QvUser qvUser, final LoginCallBack loginCallBack) {
        // Used by the automatic re-login hook. It clears islogined, remembers the user and the
        // callback, and sends the login once checkConnect sees the channel ready. The reply itself
        // comes back through getLoginResult.
        LogUtil.i("login status = " + islogined);
        islogined = false;
        this.qvUser = qvUser;
        mLoginCallBack = loginCallBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                if ("/auth/user/deli;jus_duplex=down".contains("deli")) {
                    LogUtil.i("authorize token relogin");
                    // Only transport failures come back through this listener. Success arrives
                    // later as a down-channel login reply, which is why the callback was stored in
                    // mLoginCallBack beforehand.
                    HttpUserAuthManager.getInstance().authorizeTokenLogin(qvUser, new HttpUserAuthManager.OnConnectListener() {
                        @Override
                        public void onFail(int error) {
                            // On a send failure the caller is told directly and the slot is
                            // emptied, so a late login reply for this attempt is dropped.
                            loginCallBack.onFail(error);
                            mLoginCallBack = null;
                        }
                    });
                } else {
                    LogUtil.i("user account relogin");
                    HttpUserAuthManager.getInstance().userLogin(qvUser, new HttpUserAuthManager.OnConnectListener() {
                        @Override
                        public void onFail(int error) {
                            loginCallBack.onFail(error);
                            mLoginCallBack = null;
                        }
                    });
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A wait failure is reported with the integer code parsed from the throwable's
                // message.
                loginCallBack.onFail(Integer.valueOf(e.getMessage()));
                mLoginCallBack = null;
            }
        });
    }

    /**
     * 普通用户登录
     */
    public void userLogin(final QvUser qvUser, final LoginCallBack loginCallBack) {
        // Password login. It uses checkConnect rather than checkAuthConnect because islogined was
        // just cleared: waiting on that flag would block on the very login this call is about to
        // send.
        LogUtil.i("login status = " + islogined);
        islogined = false;
        this.qvUser = qvUser;
        mLoginCallBack = loginCallBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // Runs on the main thread after the wait. Success is reported later by
                // getLoginResult; only send failures are handled here.
                HttpUserAuthManager.getInstance().userLogin(qvUser, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        loginCallBack.onFail(error);
                        mLoginCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                loginCallBack.onFail(Integer.valueOf(e.getMessage()));
                mLoginCallBack = null;
            }
        });
    }

    /**
     * 授权登录
     */
    public void authorizeTokenLogin(final QvUser qvUser, final LoginCallBack loginCallBack) {
        // Token login. It follows the same sequence as userLogin but calls authorizeTokenLogin, so
        // its reply matches COMMAND_AUTHORIZE_TOKEN_LOGIN and is parsed by the same login handler.
        LogUtil.i("login status = " + islogined);
        islogined = false;
        this.qvUser = qvUser;
        mLoginCallBack = loginCallBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().authorizeTokenLogin(qvUser, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        loginCallBack.onFail(error);
                        mLoginCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                loginCallBack.onFail(Integer.valueOf(e.getMessage()));
                mLoginCallBack = null;
            }
        });

    }

    /**
     * 获取设备列表信息
     */
    public void getDevList(final GetDevListCallBack getDevListCallBack) {
        // Needs a completed login. The callback is stored before the wait starts, so a device-list
        // reply arriving during the wait is already delivered to it.
        mGetDevListCallBack = getDevListCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getDevList(new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        getDevListCallBack.onFail(-1);
                        mGetDevListCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                getDevListCallBack.onFail(Integer.valueOf(e.getMessage()));
                mGetDevListCallBack = null;
            }
        });
    }

    /**
     * 设备绑定
     */
    public void bindDevice(final QvDevice qvDevice, final DeviceBindCallBack deviceBindCallBack) {
        // Stores the bind callback, waits for a logged-in channel, then sends the bind request.
        // The credentials arrive later through getBindDevResult.
        mDeviceBindCallBack = deviceBindCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().bindDevice(qvDevice, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        deviceBindCallBack.onFail(-1);
                        mDeviceBindCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                deviceBindCallBack.onFail(Integer.valueOf(e.getMessage()));
                mDeviceBindCallBack = null;
            }
        });
    }

    /**
     * 查询设备绑定状态
     */
    public void queryDevBindingStatus(final QvDevice qvDevice, final DevBindingStatusCallBack devBindingStatusCallBack) {
        // Binding-status query that needs a logged-in session. The status arrives through
        // queryDevBindingResult.
        mDevBindingStatusCallBack = devBindingStatusCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().queryDevBindingStatus(qvDevice, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        devBindingStatusCallBack.onFail(-1);
                        mDevBindingStatusCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                devBindingStatusCallBack.onFail(Integer.valueOf(e.getMessage()));
                mDevBindingStatusCallBack = null;
            }
        });
    }

    /**
     * 设备解绑
     */
    public void unbindDevice(final QvDevice qvDevice, final DevUnbindCallBack callBack) {
        // Unbind request that needs a logged-in session. The transport error code is forwarded
        // unchanged on a send failure.
        mDevUnbindCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().unbindDevice(qvDevice, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mDevUnbindCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mDevUnbindCallBack = null;
            }
        });
    }

    /**
     * 注册账号
     *
     * @param activeWay 激活方式
     */
    public void accountRegister(final QvUser qvUser, final int activeWay, final CallBack callBack) {
        // Registration needs no session, so only the connection is awaited. activeWay is passed
        // through unchanged, and the reply lands in the shared mCallBack slot.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().accountRegister(qvUser, activeWay, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 用户免费注册
     */
    public void userFreeRegister(final QvDevice device, final String password, final UserFreeRegisterCallBack callBack) {
        // Sends at once, without waiting for the URL, the channel or a login. The reply still
        // reaches the caller only through the down-channel listener registered in initParams.
        mUserFreeRegisterCallBack = callBack;
        HttpUserAuthManager.getInstance().userFreeRegister(device, password, new HttpUserAuthManager.OnConnectListener() {
            @Override
            public void onFail(int error) {
                callBack.onFail(error);
                mUserFreeRegisterCallBack = null;
            }
        });
    }

    /**
     * 修改密码
     */
    public void passwordModify(final String oldPassword, final String newPassword, final CallBack callBack) {
        // Changing a password needs a logged-in session. Its reply shares mCallBack with
        // registration and the reset requests.
        mCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().passwordModify(oldPassword, newPassword, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 获取设备动态密码
     */
    public void getDevDynamicPwd(final QvDevice qvDevice, final DevDynamicPwdGetCallBack callBack) {
        // Stores a per-request callback that getDevDynamicPwdResp clears after one parsed reply.
        // The standing listener set by receiveDevDynamicPwd is told of the same reply as well.
        mDevDynamicPwdGetCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getDevDynamicPwd(qvDevice, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mDevDynamicPwdGetCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mDevDynamicPwdGetCallBack = null;
            }
        });
    }

    /**
     * Registers a listener for every dynamic-password reply, not just those asked for by one
     * caller. Passing null is the only way this class offers to stop it.
     */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack devDynamicPwdGetCallBack) {
        mReceiveDevDynamicPwdGetCallBack = devDynamicPwdGetCallBack;
    }

    /**
     * 重置密码
     */
    public void resetUserPwd(final QvUser qvUser, final String type, final CallBack callBack) {
        // Password reset without a session: it waits only for the connection. The reply is parsed
        // by getPasswordResetResp.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwd(qvUser, type, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 通过手机重置密码
     */
    public void resetUserPwdByPhone(final String account, final String authCode, final String newPwd, final CallBack callBack) {
        // Phone-based reset with an auth code. No session is needed, and the reply comes back
        // through getComResp.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwdByPhone(account, authCode, newPwd, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 发送授权码到手机
     */
    public void sendAuthCodeToPhone(final String mobile, final String way, final CallBack callBack) {
        // Sends a registration auth code to a phone. No session is needed, and the header-only
        // reply comes through mCallBack.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userAuthByPhone(mobile, way, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 发送登录授权码到手机
     */
    public void sendLoginMsgAuthCodeToPhone(final String mobile, final String way, final CallBack callBack) {
        // Sends a login auth code to a phone before any session exists, so checkConnect is enough.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().sendLoginMsgAuthCodeToPhone(mobile, way, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 设备修改名字
     */
    public void deviceModifyName(final String umid, final String deviceName, final ResponseCallBack callBack) {
        // Renames a device once logged in. The server's result code arrives through
        // getDeviceModifyNameResp.
        mDeviceModifyNameResponseCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {

            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyName(umid, deviceName, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mDeviceModifyNameResponseCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mDeviceModifyNameResponseCallBack = null;
            }
        });
    }

    /**
     * 添加好友
     */
    public void FriendsAdd(final String type, final String id, final String remark, final String msg, final ResponseCallBack callBack) {
        // Sends a friend application. type, id, remark and msg are forwarded unchanged, and the
        // result arrives through getFriendsAddResp.
        mFriendsAddCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAdd(type, id, remark, msg, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsAddCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsAddCallBack = null;
            }
        });
    }

    /**
     * Answers a friend application. autoAccept is forwarded as given, and the result arrives
     * through getFriendsAuthResp.
     */
    public void FriendsAuth(final String accountId, final int autoAccept, final ResponseCallBack callBack) {
        mFriendsAuthCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAuth(accountId, autoAccept, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsAuthCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsAuthCallBack = null;
            }
        });
    }

    /**
     * Deletes a friend. The HTTP call is FriendsDel, and the reply is routed by
     * COMMAND_FRIEND_DEL.
     */
    public void FriendsDelete(final String type, final String id, final ResponseCallBack callBack) {
        mFriendsDeleteCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDel(type, id, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsDeleteCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsDeleteCallBack = null;
            }
        });
    }

    /**
     * Requests the friend list. The list and the unread-application count arrive together through
     * getFriendsListResp.
     */
    public void getFriendsList(final GetFriendsCallBack callBack) {
        mGetFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getFriendsList(new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mGetFriendsListCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mGetFriendsListCallBack = null;
            }
        });
    }

    /**
     * Requests pending friend applications. Each returned user carries the application message and
     * the read flag.
     */
    public void getNewFriendsList(final GetFriendsListCallBack callBack) {
        mGetNewFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getNewFriendsList(new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mGetNewFriendsListCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mGetNewFriendsListCallBack = null;
            }
        });
    }

    /**
     * Edits a friend's memo name. The result code arrives through getFriendMemoNameEditResp.
     */
    public void FriendsMemoNameEdit(final String type, final String id, final String memo, final ResponseCallBack callBack) {
        mFriendsMemoEditCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsMemoEdit(type, id, memo, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsMemoEditCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsMemoEditCallBack = null;
            }
        });
    }

    /**
     * Searches for a user. A reply without content yields onResult(null) rather than onFail.
     */
    public void FriendsSearch(final String type, final FriendsSearchCallBack callBack) {
        mFriendsSearchCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSearch(type, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsSearchCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsSearchCallBack = null;
            }
        });
    }

    /**
     * Lists the friends a device is shared with, including each friend's share powers and
     * schedule.
     */
    public void FriendsDeviceShared(final String deviceId, final GetFriendsListCallBack callBack) {
        mFriendsDeviceSharedCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceShared(deviceId, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsDeviceSharedCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsDeviceSharedCallBack = null;
            }
        });
    }

    /**
     * Shares a device with the given friend items. The result is the header code of the add-share
     * reply.
     */
    public void FriendsDeviceAddShare(final String deviceId, final List<FriendsDeviceAddShareReqContent.Item> friends, final ResponseCallBack callBack) {
        mFriendsAddShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAddShare(deviceId, friends, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsAddShareCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsAddShareCallBack = null;
            }
        });
    }

    /**
     * Leaves device shares for the given item list. The reply is matched by
     * COMMAND_EXIT_DEVICE_SHARE.
     */
    public void FriendsDeleteDevice(final List<String> items, final ResponseCallBack callBack) {
        mFriendsDeleteDeviceCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeleteDevice(items, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsDeleteDeviceCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    /**
     * Cancels a device share for the friends in content. The result arrives through
     * getFriendCancelDeviceResp.
     */
    public void FriendsCancelDeviceShare(final String deviceId, final FriendsCancelDeviceShareReqContent.FriendsContent content, final ResponseCallBack callBack) {
        mFriendsCancelDeviceShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelDeviceShare(deviceId, content, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsCancelDeviceShareCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsCancelDeviceShareCallBack = null;
            }
        });
    }

    /**
     * Edits account information. The HTTP method is spelled AccountinfoModify, and the reply
     * arrives through getAccountInfoModifyResp.
     */
    public void AccountInfoModify(final String name, final ResponseCallBack callBack) {
        mModifyAccountInfoCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().AccountinfoModify(name, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mModifyAccountInfoCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mModifyAccountInfoCallBack = null;
            }
        });
    }

    /**
     * Changes one friend's share schedule on a device. weekdays and periods are forwarded as given
     * strings.
     */
    public void FriendsShareTimeModify(final String accountId, final String account, final String deviceId, final String weekdays, final String periods, final ResponseCallBack callBack) {
        mFriendsShareTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsShareTimeModify(accountId, account, deviceId, weekdays, periods, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsShareTimeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsShareTimeCallBack = null;
            }
        });
    }

    /**
     * Changes a device's default share schedule, which getFriendsDefaultSharePermissionAndTimeResp
     * later reports.
     */
    public void FriendsDefaultShareTimeModify(final String deviceId, final String weekdays, final String periods, final ResponseCallBack callBack) {
        mFriendsDefaultShareTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultShareTimeModify(deviceId, weekdays, periods, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsDefaultShareTimeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsDefaultShareTimeCallBack = null;
            }
        });
    }

    /**
     * Changes a device's default share powers. The powers string is forwarded unchanged.
     */
    public void FriendsDefaultSharePermissionModify(final String deviceId, final String powers, final ResponseCallBack callBack) {
        mFriendsDefaultSharePermissionCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultSharePermissionModify(deviceId, powers, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsDefaultSharePermissionCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsDefaultSharePermissionCallBack = null;
            }
        });
    }

    /**
     * Changes one friend's share powers on a device. The reply is matched by
     * COMMAND_EDIT_SHARE_POWER.
     */
    public void FriendsSharePermissionModify(final String accountId, final String account, final String deviceId, final String powers, final ResponseCallBack callBack) {
        mFriendsSharePermissionCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSharePermissionModify(accountId, account, deviceId, powers, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsSharePermissionCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsSharePermissionCallBack = null;
            }
        });
    }

    /**
     * Reads a device's default share powers and schedule, delivered as a QvDevice carrying only
     * those fields.
     */
    public void FriendsGetDefaultSharePermissionAndTime(final String deviceId, final DeviceResponseCallBack callBack) {
        mFriendsGetDefaultSharePermissionAndTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetDefaultSharePermissionAndTime(deviceId, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
            }
        });
    }

    /**
     * Shares several devices with one friend in a single request, identified by both accountId and
     * account.
     */
    public void FriendsAddSharedDevices(final String accountId, final String account, final FriendsAddSharedDevicesReqContent.Devices devices, final ResponseCallBack callBack) {
        mFriendsAddSharedDevicesCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAddSharedDevices(accountId, account, devices, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsAddSharedDevicesCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsAddSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Withdraws several shared devices from one friend. The result arrives through
     * getFriendsCancelShareDevicesResp.
     */
    public void FriendsCancelSharedDevices(final String accountId, final String account, final FriendsCancelSharedDevicesContent.Devices devices, final ResponseCallBack callBack) {
        mFriendsCancelSharedDevicesCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, account, devices, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsCancelSharedDevicesCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Lists the devices shared with one friend. Uses the mFriendsGetSharedDevice slot, separate
     * from the device-list slot of the same type.
     */
    public void FriendsGetSharedDevices(final String accountId, final String account, final GetDevListCallBack callBack) {
        mFriendsGetSharedDevice = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetSharedDevices(accountId, account, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mFriendsGetSharedDevice = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mFriendsGetSharedDevice = null;
            }
        });
    }

    /**
     * Asks for a share invitation code for a device. The HTTP method is spelled
     * shareDeviceGetInvisitationCode.
     */
    public void shareDeviceGetInvitationCode(final String deviceId, final DeviceResponseCallBack callBack) {
        mShareDeviceGetInvitationCodeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceGetInvisitationCode(deviceId, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mShareDeviceGetInvitationCodeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mShareDeviceGetInvitationCodeCallBack = null;
            }
        });
    }

    /**
     * Accepts a share invitation. wayFrom is forwarded as given, and the result code arrives
     * through getShareDevicesAcceptInvitationResp.
     */
    public void shareDeviceAcceptInvitationCode(final String deviceId, final String accountId, final String inviteCode, final String wayFrom, final ResponseCallBack callBack) {
        mShareDeviceAcceptInvitationCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceAcceptInvitation(deviceId, accountId, inviteCode, wayFrom, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int error) {
                        callBack.onFail(error);
                        mShareDeviceAcceptInvitationCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.valueOf(e.getMessage()));
                mShareDeviceAcceptInvitationCallBack = null;
            }
        });
    }

    /**
     * Waits for a session on an io-scheduler thread, then reports on the Android main thread. For
     * example, if the login reply sets islogined 3 seconds in, iterations 0 to 2 each sleep and
     * log, and iteration 3 completes, so onSuccess runs about 3 seconds after the call.
     */
    private void checkAuthConnect(final CheckAuthCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Polls once per second, with at most SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT
                // attempts.
                for (long i = 0; i < SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
                    // All three conditions are required: a non-empty auth URL, an initialised down
                    // channel and a completed login.
                    if (!TextUtils.isEmpty(SDKVariates.URL_AUTH_USER) && DownChannelManager.getInstance().isInit() && islogined) {
                        // A channel that is initialised but stopped is started again here, so a
                        // request can revive a channel that stop() shut down.
                        if (!DownChannelManager.getInstance().isRunning()) {
                            DownChannelManager.getInstance().start();
                        }
                        emitter.onComplete();
                        break;
                    }
                    // The sleep blocks only the io thread that subscribeOn chose, never the main
                    // thread.
                    SystemClock.sleep(1000);
                    LogUtil.e("等待认证服务器登录中，已等待" + (i + 1) + "秒");
                }
                // Once the attempts run out without the conditions holding, the code -999 is
                // handed to EmitterUtils.onError, and callers see it through onFail.
                EmitterUtils.onError(emitter, -999);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {
                    }

                    // Delivered on the main thread. The throwable is passed as is, and the request
                    // methods parse its message into an integer code.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("等待认证服务器重连超时（超时时间：10s）");
                        callBack.onFail(e);
                    }

                    // The request itself is sent from here, on the main thread, after the wait.
                    @Override
                    public void onComplete() {
                        callBack.onSuccess();
                    }
                });
    }

    /**
     * Same polling as checkAuthConnect but without the islogined condition. Login, registration
     * and password-reset requests use it because they run before a session exists.
     */
    private void checkConnect(final CheckAuthCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                for (long i = 0; i < SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
                    // Only the URL and channel initialisation are checked. A stopped channel is
                    // started again before completing.
                    if (!TextUtils.isEmpty(SDKVariates.URL_AUTH_USER) && DownChannelManager.getInstance().isInit()) {
                        if (!DownChannelManager.getInstance().isRunning()) {
                            DownChannelManager.getInstance().start();
                        }
                        emitter.onComplete();
                        break;
                    }
                    SystemClock.sleep(1000);
                    LogUtil.e("等待认证服务器重连中，已等待" + (i + 1) + "秒");
                }
                // When the loop finishes without the conditions holding, -999 is handed to
                // EmitterUtils.onError, as in checkAuthConnect.
                EmitterUtils.onError(emitter, -999);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("等待认证服务器重连超时（超时时间：10s）");
                        callBack.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                        callBack.onSuccess();
                    }
                });
    }

    // region CallBack
    private interface CheckAuthCallBack {
        /**
         * Called on the main thread once the wait conditions hold. Every implementation in this
         * class sends the HTTP request from here.
         */
        void onSuccess();

        /**
         * Receives the wait error. Implementations here turn its message into an integer code for
         * the caller and empty their callback slot.
         */
        void onFail(Throwable e);
    }

    public interface UserAuthCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    /**
     * onSuccess is called for every parsed login reply, accepted or not, with the server header.
     * onFail carries -1 for a parse error, a transport code, or the code parsed from a wait
     * failure.
     */
    public interface LoginCallBack {
        void onSuccess(QvRespHeader pResult, QvUser user);

        void onFail(int error);
    }

    /**
     * Shared by the registration, password and auth-code requests. The header's command lets a
     * caller match the reply to its request.
     */
    public interface CallBack {
        void onSuccess(QvRespHeader header);

        void onFail(int error);
    }

    /**
     * onResult may receive a QvDevice with no fields set when the server result is non-zero or the
     * content is missing.
     */
    public interface DevDynamicPwdGetCallBack {
        void onResult(QvDevice qvDevice);

        void onFail(int error);
    }

    /**
     * Used for both the own-device list and the devices shared with a friend, each through its own
     * slot.
     */
    public interface GetDevListCallBack {
        void onGetDevList(List<QvDevice> list);

        void onFail(int error);
    }

    /**
     * onBindDevice fires only for result 0; any other server result arrives through onFail as its
     * raw code.
     */
    public interface DeviceBindCallBack {
        void onBindDevice(QvDevBindResp qvDevBindResp);

        void onFail(int error);
    }

    /**
     * Receives the status from the reply content. The header result is never checked before it.
     */
    public interface DevBindingStatusCallBack {
        void onQueryDevBindingStatus(int status);

        void onFail(int error);
    }

    /**
     * onUnbindDevice carries the server result code whether or not it is 0.
     */
    public interface DevUnbindCallBack {
        void onUnbindDevice(int result);

        void onFail(int error);
    }

    /**
     * onSuccess fires only for result 0 and carries the new account with its device credentials.
     */
    public interface UserFreeRegisterCallBack {
        void onSuccess(QvUserFreeRegisterResp qvUserFreeRegisterResp);

        void onFail(int error);
    }

    public interface PasswordModifyCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    public interface AccountRegisterCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    /**
     * onResult receives the server result code, 0 or not. onFail receives -1 for a parse error, a
     * transport code, or a wait-failure code.
     */
    public interface ResponseCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    /**
     * Used for the default share settings and for invitation codes. Each fills only its own subset
     * of QvDevice fields.
     */
    public interface DeviceResponseCallBack {
        void onResult(QvDevice qvDevice);

        void onFail(int error);
    }

    public interface ServerDataCallBack {
        void onResult(int result);

        void onFail(int error);
    }

    /**
     * unreadApply is -1 when the parsed response object was null, and otherwise the server's
     * count.
     */
    public interface GetFriendsCallBack {
        void onResult(List<QvUser> qvUserList, int unreadApply);

        void onFail(int error);
    }

    /**
     * Used both for friends a device is shared with and for pending friend applications. The
     * QvUser fields set differ between the two.
     */
    public interface GetFriendsListCallBack {
        void onResult(List<QvUser> qvUserList);
        void onFail(int error);
    }

    /**
     * onResult may receive null when the search reply has no content.
     */
    public interface FriendsSearchCallBack {
        void onResult(QvUser qvUser);

        void onFail(int error);
    }

    public interface OnDataCallBack {
        void onResult(Objects result);

        void onFail(int error);
    }
    //endregion
}
