/*
 * Builds the XML request bodies for the user-auth HTTP calls, with one static method for each
 * server command. Each public method picks a command constant and gets a Header, usually from
 * initHeader. It pairs that header with a content bean for the command inside an Envelope and
 * passes it to getRequestBody. getRequestBody serializes the envelope with the shared Persister
 * through getXmlString, puts an XML declaration in front, and wraps the text in an OkHttp
 * RequestBody typed by contentType. Every call shares the static persister and contentType, and
 * header values such as the session id are read from SDKVariates each time a body is built.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.request.AccountInfoModifyReqContent;
import com.taltalia.qvweb.userauth.bean.request.AccountRegisterReqContent;
import com.taltalia.qvweb.userauth.bean.request.AuthorizeTokenLoginReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevBindReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevDynamicPwdGetReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevListReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevUnbindReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceModifyNameReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsAuthReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDefalutShareTimeContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDefaultSharePermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeleteDeviceReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeleteReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceSharedListReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsGetDefalutShareTimeAndPermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsGetSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsMemoEditReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsSearchReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsSharePermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsShareTimeContent;
import com.taltalia.qvweb.userauth.bean.request.GetFriendsApplyListReqContent;
import com.taltalia.qvweb.userauth.bean.request.GetFriendsListReqContent;
import com.taltalia.qvweb.userauth.bean.request.Header;
import com.taltalia.qvweb.userauth.bean.request.LoginReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceAcceptInvitationReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceGetInvitationCodeReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserAuthByPhoneReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserFreeRegisterReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPasswordModifyReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPwdResetByPhoneReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPwdResetReqContent;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.core.Persister;

public class UserAuthRequestHelper {

    /**
     * Passed as the version argument of every Header this class builds, both in initHeader and in
     * the header getUserFreeRegisterReqBody builds for itself.
     */
    public static final String VERSION = "";
    /**
     * Passed as the first Header argument on every request; because it is public, code outside
     * this class can read the same value.
     */
    public static final String FLAG = "tdkcloud";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * Media type used for every body built here; getRequestBody parses it again on each call. It
     * is a non-final static set to the XML type, which matches what getXmlString produces, so any
     * change to it would affect every later request from every caller.
     */
    private static String contentType = CONTENT_TYPE_XML;

    /**
     * Command names: each one goes into the Header of one request type. Several content beans are
     * shared between commands, so for those requests the command constant alone tells the server
     * which operation the content belongs to.
     */
    private static final String COMMAND_LOGIN = "login";
    private static final String COMMAND_AUTHORIZE_TOKEN_LOGIN = "auth-login";
    private static final String COMMAND_GET_DEV_LIST = "get-device-list";
    private static final String COMMAND_GET_DEV_DYNAMIC_PWD = "get-device-token";
    private static final String COMMAND_BIND_DEVICE = "device-bind";
    private static final String COMMAND_CHECK_DEV_BINDING_STATUS = "device-bind-check";
    private static final String COMMAND_UNBIND_DEVICE = "device-unbind";
    private static final String COMMAND_USER_FREE_REGISTER = "dev-bind-register";


    private static final String COMMAND_ACCOUNT_REGISTER = "account-register";
    private static final String COMMAND_RESET_USER_PWD = "apply-password-reset";
    private static final String COMMAND_SEND_REGISTER_AUTH_CODE = "send-register-code";
    private static final String COMMAND_SEND_LOGIN_AUTH_CODE = "send-login-code";
    private static final String COMMAND_RESET_PASSWORD = "reset-password";





    private static final String COMMAND_EDIT_PASSWORD = "edit-password";
    private static final String COMMAND_EDIT_ACCOUNT_INFO = "edit-account-info";
    private static final String COMMAND_EDIT_DEVICE_NAME = "edit-device-name";

    private static final String COMMAND_FRIEND_APPLY = "friend-apply";
    private static final String COMMAND_FRIEND_AUDIT = "friend-audit";
    private static final String COMMAND_FRIEND_DEL = "friend-del";
    private static final String COMMAND_GET_FRIEND_LIST = "get-friend-list";
    private static final String COMMAND_GET_FRIEND_APPLY_LIST = "get-friend-apply-list";
    private static final String COMMAND_EDIT_FRIEND_MEMO = "edit-friend-memo";
    private static final String COMMAND_FRIEND_SEARCH = "friend-search";

    private static final String COMMAND_GET_FRIENDS_SHARE_TO = "get-friends-share-to";
    private static final String COMMAND_ADD_FRIEND_SHARE = "add-friend-share";
    private static final String COMMAND_EXIT_DEVICE_SHARE = "exit-device-share";
    private static final String COMMAND_CANCEL_FRIEND_SHARE = "cancel-friend-share";

    private static final String COMMAND_EDIT_SHARE_TIME = "edit-share-time";
    private static final String COMMAND_EDIT_DEFAULT_SHARE_TIME = "edit-default-share-time";
    private static final String COMMAND_EDIT_DEFAULT_SHARE_POWER = "edit-default-share-power";
    private static final String COMMAND_EDIT_SHARE_POWER = "edit-share-power";

    private static final String COMMAND_GET_DEVICE_SHARE_CONFIG = "get-device-share-config";
    private static final String COMMAND_GET_DEVICE_SHARED = "get-devices-shared";
    private static final String COMMAND_ADD_DEVICE_SHARE = "add-device-share";
    private static final String COMMAND_CANCEL_DEVICE_SHARE = "cancel-device-share";

    private static final String COMMAND_GENERATE_SHARE_INVITATION = "generate-share-invitation";
    private static final String COMMAND_ACCEPT_SHARE_INVITATION = "accept-share-invitation";

    /**
     * One Simple XML serializer, created when the class loads and shared by every request through
     * getXmlString.
     */
    private static Persister persister = new Persister();

    /**
     * Copies account, password, type and auth code from the user into the login content in that
     * order; a null user throws NullPointerException before any body is built.
     */
    public static RequestBody getLoginReq(QvUser user) {
        Header header = initHeader(COMMAND_LOGIN);
        LoginReqContent reqContent = new LoginReqContent(user.getAccount(), user.getPwd(), user.getType(), user.getAuthCode());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /**
     * Logs in with the user's id and token, not account and password, under the auth-login
     * command.
     */
    public static RequestBody getAuthorizeTokenLoginReq(QvUser user) {
        Header header = initHeader(COMMAND_AUTHORIZE_TOKEN_LOGIN);
        AuthorizeTokenLoginReqContent reqContent = new AuthorizeTokenLoginReqContent(user.getId(), user.getToken());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /**
     * Takes no input: the content is built from fixed arguments, so every call gives the same
     * content and only the header values read from SDKVariates can differ.
     */
    public static RequestBody getDevList() {
        Header header = initHeader(COMMAND_GET_DEV_LIST);
        DevListReqContent reqContent = new DevListReqContent("", 0, 0, 0, "");
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getBindDeviceReqBody(QvDevice device) {
        Header header = initHeader(COMMAND_BIND_DEVICE);
        String type = "";
        // Maps the encryption flag to a wire label: 1 becomes sha2-256 and 0 becomes plain. Any
        // other value matches neither branch, so type keeps the value it was initialised with. For
        // example, a device whose flag is 1 is bound with type sha2-256.
        int typeOfPwdEncrypted = device.getTypeOfPwdEncrypted();
        if (typeOfPwdEncrypted == 1) type = "sha2-256";
        else if (typeOfPwdEncrypted == 0) type = "plain";
        // Sends the device's umid, name and auth code followed by the password label, in the
        // constructor's order.
        DevBindReqContent reqContent = new DevBindReqContent(device.getUmid(),device.getDevName(), device.getAuthCode(), type);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getUserFreeRegisterReqBody(QvDevice device, String pwd) {
        // Builds its own header instead of calling initHeader. The client, FLAG, VERSION and fixed
        // 0 are the same, but it puts an empty string where initHeader puts
        // SDKVariates.SESSION_ID, so no session id travels with this request.
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID);
        Header header = new Header(FLAG, VERSION, COMMAND_USER_FREE_REGISTER, 0, "", "", client);
        String type = "";
        // Same 1-to-sha2-256 and 0-to-plain mapping as getBindDeviceReqBody; any other flag leaves
        // type unchanged.
        int typeOfPwdEncrypted = device.getTypeOfPwdEncrypted();
        if (typeOfPwdEncrypted == 1) type = "sha2-256";
        else if (typeOfPwdEncrypted == 0) type = "plain";
        // Unlike the bind request, the caller's pwd is sent as well, between the device name and
        // the device auth code.
        UserFreeRegisterReqContent reqContent = new UserFreeRegisterReqContent(device.getUmid(),device.getDevName(), pwd, device.getAuthCode(), type);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getDevBindingStatusReqBody(QvDevice device) {
        Header header = initHeader(COMMAND_CHECK_DEV_BINDING_STATUS);
        // Reuses the bind content bean through its umid-only constructor; only the
        // device-bind-check command separates this request from a bind.
        DevBindReqContent reqContent = new DevBindReqContent(device.getUmid());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getDevUnbindReqBody(QvDevice qvDevice) {
        Header header = initHeader(COMMAND_UNBIND_DEVICE);
        // Only the device's umid is sent, and a null device throws NullPointerException here.
        DevUnbindReqContent reqContent = new DevUnbindReqContent(qvDevice.getUmid());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getAccountRegisterReqBody(QvUser qvUser, String activeWay) {
        Header header = initHeader(COMMAND_ACCOUNT_REGISTER);
        // The activeWay parameter is passed fifth, and qvUser.getAuthCode() is passed last. They
        // are not interchangeable.
        AccountRegisterReqContent reqContent = new AccountRegisterReqContent(qvUser.getAccount(),
                qvUser.getEmail(), qvUser.getMobile(), qvUser.getPwd(), activeWay, qvUser.getNick(),
                qvUser.getRealName(), qvUser.getAuthCode());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getPasswordModifyReqBody(String oldPwd, String newPwd) {
        Header header = initHeader(COMMAND_EDIT_PASSWORD);
        // Old and new passwords are passed through unchanged; this method does no hashing or
        // checking of either.
        UserPasswordModifyReqContent reqContent = new UserPasswordModifyReqContent(oldPwd, newPwd);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getDevDynamicPwd(QvDevice qvDevice) {
        Header header = initHeader(COMMAND_GET_DEV_DYNAMIC_PWD);
        // Asks for the device token under get-device-token, with the device named only by its
        // umid.
        DevDynamicPwdGetReqContent reqContent = new DevDynamicPwdGetReqContent(qvDevice.getUmid());
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody resetUserPwd(QvUser qvUser, String resetWay) {
        Header header = initHeader(COMMAND_RESET_USER_PWD);
        // Starts a password reset for the user's account by the given resetWay under
        // apply-password-reset. resetUserPwdByPhone uses a different command and content bean.
        UserPwdResetReqContent reqContent = new UserPwdResetReqContent(qvUser.getAccount(), resetWay);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /**
     * The parameter order (phone, authCode, newPwd) is the constructor order, and the one
     * HttpUserAuthManager passes its values in.
     */
    public static RequestBody resetUserPwdByPhone(String phone, String authCode, String newPwd) {
        Header header = initHeader(COMMAND_RESET_PASSWORD);
        UserPwdResetByPhoneReqContent reqContent = new UserPwdResetByPhoneReqContent(phone, authCode, newPwd);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody userAuthByPhone(String mobile, String way) {
        Header header = initHeader(COMMAND_SEND_REGISTER_AUTH_CODE);
        // Sends mobile and way under send-register-code. sendLoginMsgAuthCodeToPhone builds the
        // same content bean, so the two bodies differ only in their command.
        UserAuthByPhoneReqContent reqContent = new UserAuthByPhoneReqContent(mobile, way);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody sendLoginMsgAuthCodeToPhone(String mobile, String way) {
        Header header = initHeader(COMMAND_SEND_LOGIN_AUTH_CODE);
        // Same content as userAuthByPhone, but under the send-login-code command.
        UserAuthByPhoneReqContent reqContent = new UserAuthByPhoneReqContent(mobile, way);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody deviceModifyName(String umid, String name) {
        Header header = initHeader(COMMAND_EDIT_DEVICE_NAME);
        // Takes the umid as a string rather than a device object, so nothing is read from a device
        // here.
        DeviceModifyNameReqContent reqContent = new DeviceModifyNameReqContent(umid, name);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /////////////////////////////////////////////////
    // friends
    ////////////////////////////////////////////////
    public static RequestBody FriendsAdd(String accountType, String account, String memoName, String applyMessage) {
        Header header = initHeader(COMMAND_FRIEND_APPLY);
        // Passes the four strings in the constructor's order: account type, account, memo name,
        // apply message. All are Strings, so swapped arguments would compile and send the wrong
        // fields.
        FriendsAddReqContent reqContent = new FriendsAddReqContent(accountType, account, memoName, applyMessage);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /**
     * accept is passed through as given. This class does not check its range.
     */
    public static RequestBody FriendsAuth(String accountId, int accept) {
        Header header = initHeader(COMMAND_FRIEND_AUDIT);
        // Sends accountId and accept unchanged under friend-audit.
        FriendsAuthReqContent reqContent = new FriendsAuthReqContent(accountId, accept);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsDel(String accountType, String account) {
        Header header = initHeader(COMMAND_FRIEND_DEL);
        // A friend is named by account type plus account, the same pair FriendsAdd and
        // friendMemoEdit use.
        FriendsDeleteReqContent reqContent = new FriendsDeleteReqContent(accountType, account);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getFriendsList() {
        Header header = initHeader(COMMAND_GET_FRIEND_LIST);
        // The content bean takes no arguments, so this body carries only header data.
        // getNewFriendsList works the same way and differs only in its command.
        GetFriendsListReqContent reqContent = new GetFriendsListReqContent();
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody getNewFriendsList() {
        Header header = initHeader(COMMAND_GET_FRIEND_APPLY_LIST);
        // Same empty-content pattern as getFriendsList, under get-friend-apply-list.
        GetFriendsApplyListReqContent reqContent = new GetFriendsApplyListReqContent();
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendMemoEdit(String accountType, String account, String memoName) {
        Header header = initHeader(COMMAND_EDIT_FRIEND_MEMO);
        // Changes the memo name for the friend named by account type and account.
        FriendsMemoEditReqContent reqContent = new FriendsMemoEditReqContent(accountType, account, memoName);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendSearch(String keyword) {
        Header header = initHeader(COMMAND_FRIEND_SEARCH);
        // The keyword is sent as given, with no trimming or length check here.
        FriendsSearchReqContent reqContent = new FriendsSearchReqContent(keyword);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendDeviceShared(String deviceId) {
        Header header = initHeader(COMMAND_GET_FRIENDS_SHARE_TO);
        // Asks which friends a device is shared to, under get-friends-share-to.
        FriendsDeviceSharedListReqContent reqContent = new FriendsDeviceSharedListReqContent(deviceId);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendDeviceAddShare(String deviceId, List<FriendsDeviceAddShareReqContent.Item>items) {
        Header header = initHeader(COMMAND_ADD_FRIEND_SHARE);
        // The count sent with the list is taken from items.size(), so it always matches the list;
        // three items give a count of 3. A null list throws NullPointerException here.
        FriendsDeviceAddShareReqContent.FriendsContent friendsContent = new FriendsDeviceAddShareReqContent.FriendsContent(items.size(), items);
        FriendsDeviceAddShareReqContent reqContent = new FriendsDeviceAddShareReqContent(deviceId, friendsContent);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendDelDevice(List<String> strings) {
        Header header = initHeader(COMMAND_EXIT_DEVICE_SHARE );
        // Same count rule as friendDeviceAddShare: the count is strings.size(), so an empty list
        // sends a count of 0 and no entries.
        FriendsDeleteDeviceReqContent.Devices devices = new FriendsDeleteDeviceReqContent.Devices(strings.size(), strings);
        FriendsDeleteDeviceReqContent reqContent = new FriendsDeleteDeviceReqContent(devices);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody friendsDeleteDevice(String deviceId, FriendsCancelDeviceShareReqContent.FriendsContent content) {
        Header header = initHeader(COMMAND_CANCEL_FRIEND_SHARE);
        // Unlike friendDeviceAddShare, the caller passes the friends content already built, so
        // nothing is derived from it here; it is sent under cancel-friend-share.
        FriendsCancelDeviceShareReqContent reqContent = new FriendsCancelDeviceShareReqContent(deviceId, content);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    /**
     * nick goes into the content bean as one string and is serialized inside the XML body.
     * This class does not parse or check it.
     */
    public static RequestBody AccountInfoModify(String nick) {
        Header header = initHeader(COMMAND_EDIT_ACCOUNT_INFO);
        AccountInfoModifyReqContent reqContent = new AccountInfoModifyReqContent(nick);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsShareTimeModify(String accountId, String account, String deviceId,
                                              String weekdays, String periods) {
        // Sets the share time of one friend on one device. The five strings go to the content bean
        // in order, and weekdays and periods are sent without parsing.
        Header header = initHeader(COMMAND_EDIT_SHARE_TIME);
        FriendsShareTimeContent reqContent = new FriendsShareTimeContent(accountId, account,
                deviceId,weekdays, periods);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsDefaultShareTimeModify(String deviceId, String weekdays, String periods) {
        Header header = initHeader(COMMAND_EDIT_DEFAULT_SHARE_TIME);
        // Device-wide default form of FriendsShareTimeModify: it has no friend fields, only device
        // id, weekdays and periods.
        FriendsDefalutShareTimeContent reqContent = new FriendsDefalutShareTimeContent(deviceId, weekdays, periods);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsDefaultSharePermissionModify(String deviceId, String powers) {
        Header header = initHeader(COMMAND_EDIT_DEFAULT_SHARE_POWER);
        // Sets the device's default powers under edit-default-share-power; powers is one string
        // passed through unchanged.
        FriendsDefaultSharePermissionContent reqContent = new FriendsDefaultSharePermissionContent(deviceId, powers);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsSharePermissionModify(String accountId, String account,
                                            String deviceId, String powers) {
        // Per-friend form of FriendsDefaultSharePermissionModify: account id and account are added
        // in front of the device id and powers.
        Header header = initHeader(COMMAND_EDIT_SHARE_POWER);
        FriendsSharePermissionContent reqContent = new FriendsSharePermissionContent(accountId,
                account, deviceId, powers);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsGetDefaultSharePermissionAndTime(String deviceId) {
        Header header = initHeader(COMMAND_GET_DEVICE_SHARE_CONFIG);
        // Reads back the device's share configuration under get-device-share-config; only deviceId
        // is sent.
        FriendsGetDefalutShareTimeAndPermissionContent reqContent = new FriendsGetDefalutShareTimeAndPermissionContent(deviceId);
        return getRequestBody(new Envelope<>(header, reqContent));
    }


    public static RequestBody FriendsGetSharedDevices(String accountId, String account) {
        Header header = initHeader(COMMAND_GET_DEVICE_SHARED);
        // Lists the devices shared with the friend named by accountId and account.
        FriendsGetSharedDevicesReqContent reqContent = new FriendsGetSharedDevicesReqContent(accountId, account);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsAddSharedDevices(String accountId,
                                                      String account,
                                                      FriendsAddSharedDevicesReqContent.Devices devices) {
        Header header = initHeader(COMMAND_ADD_DEVICE_SHARE);
        // The caller supplies the Devices wrapper already built, and it goes into the content
        // unchanged.
        FriendsAddSharedDevicesReqContent reqContent = new FriendsAddSharedDevicesReqContent(accountId, account, devices);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody FriendsCancelSharedDevices(String accountId,
                                                         String account,
                                                         FriendsCancelSharedDevicesContent.Devices devices) {
        Header header = initHeader(COMMAND_CANCEL_DEVICE_SHARE);
        // Cancel form of FriendsAddSharedDevices. Its Devices type belongs to a different content
        // class, so the two wrappers are not interchangeable.
        FriendsCancelSharedDevicesContent reqContent = new FriendsCancelSharedDevicesContent(accountId, account, devices);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody shareDeviceGetCode(String umid) {
        Header header = initHeader(COMMAND_GENERATE_SHARE_INVITATION);
        // Asks for an invitation code for the device with this umid.
        ShareDeviceGetInvitationCodeReqContent reqContent = new ShareDeviceGetInvitationCodeReqContent(umid);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    public static RequestBody shareDeviceAcceptInvitation(String deviceId,
                                                          String ownerId,
                                                          String inviteCode,
                                                          String wayFrom) {
        Header header = initHeader(COMMAND_ACCEPT_SHARE_INVITATION);
        // The four strings go in the order deviceId, ownerId, inviteCode, wayFrom. All are
        // Strings, so swapped arguments would compile but fill the wrong fields.
        ShareDeviceAcceptInvitationReqContent reqContent = new ShareDeviceAcceptInvitationReqContent(deviceId, ownerId, inviteCode, wayFrom);
        return getRequestBody(new Envelope<>(header, reqContent));
    }

    private static Header initHeader(String cmd) {
        // Builds the header for every request except free registration: the client identity from
        // SDKVariates, FLAG, VERSION, the command, the fixed 0 and empty arguments, and the
        // session id. SDKVariates is read on each call, so a body built earlier carries whatever
        // session id was set at that moment.
        Header.Client client = new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID);
        return new Header(FLAG, VERSION, cmd, 0, SDKVariates.SESSION_ID, "", client);
    }

    private static RequestBody getRequestBody(Object obj) {
        // Serializes obj and types the body with contentType; OkHttp encodes the text with the
        // charset named in that media type, which here is utf-8.
        return RequestBody.create(MediaType.parse(contentType), getXmlString(obj));
    }

    private static String getXmlString(Object obj) {
        // Keeps its starting value if serialization throws before the text is read, so only the
        // declaration is returned.
        String xmlString = "";
        try {
            //序列化
            Writer writer = new StringWriter();//输出流
            // Writes the object into an in-memory writer, so serialization itself touches neither
            // network nor disk.
            persister.write(obj, writer);
            xmlString = writer.toString();
            writer.close();
        } catch (Exception e) {
            // A serialization error is only printed here; the method still returns a string, so
            // the caller gets a body and no exception.
            e.printStackTrace();
        }
        // The declaration goes in front of every body, so each result begins with the UTF-8 XML
        // prolog, which matches the charset in contentType.
        return XML_VERSION_ENCODING+xmlString;
    }

}
