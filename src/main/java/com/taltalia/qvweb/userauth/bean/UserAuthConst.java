/*
 * Holds the constant values the user-auth code uses: register-way codes as ints with matching
 * strings, way strings, and command strings that are each a complete XML <command> element. All
 * members are public static final compile-time constants and the class has no state or methods, so
 * the values are inlined into callers; changing one means rebuilding whatever uses it.
 */
package com.taltalia.qvweb.userauth.bean;

/**
 * Every member is static, so values are read through the class name without an instance.
 */
public class UserAuthConst {
    /**
     * The int codes 0 and 1 and the strings below are separate constants; nothing here converts
     * one form to the other, so a caller that needs both keeps the pairs in step itself.
     */
    public static final int ACCOUNT_REGISTER_WAY_EMAIL = 0; 
    public static final int ACCOUNT_REGISTER_WAY_MOBILE = 1; 
    /**
     * Same text as WAY_EMAIL, but a distinct constant, so editing one leaves the other as it is.
     */
    public static final String ACCOUNT_REGISTER_WAY_EMAIL_CONTENT = "email"; 
    public static final String ACCOUNT_REGISTER_WAY_MOBILE_CONTENT = "mobile"; 

    
    /**
     * Each COMMAND_ value already includes the opening and closing <command> tags, so it goes into
     * an XML body verbatim; wrapping it in tags again would nest a second <command> element.
     */
    public static final String COMMAND_LOGIN = "<command>login</command>"; 

    /**
     * Authorize token login
     */
    public static final String COMMAND_AUTHORIZE_TOKEN_LOGIN = "<command>auth-login</command>";

    /**
     * WAY_AUTO and WAY_LINK_EMAIL hold the identical string "link-email", so a receiver comparing
     * values sees them as one way; WAY_EMAIL is the different string "email".
     */
    public static final String WAY_AUTO = "link-email";
    public static final String WAY_EMAIL = "email";
    public static final String WAY_LINK_EMAIL = "link-email";
    public static final String WAY_AUTH_EMAIL = "auth-email";
    /**
     * WAY_AUTH_MOBILE is the only way string for mobile; the other four hold email variants.
     */
    public static final String WAY_AUTH_MOBILE = "auth-mobile";

    /**
     * Get device list
     */
    public static final String COMMAND_GET_DEV_LIST = "<command>get-device-list</command>";
    /**
     * Login authcode
     */
    public static final String COMMAND_SEND_LOGIN_AUTH_CODE = "<command>send-login-code</command>";
    
    /**
     * Registration counterpart of COMMAND_SEND_LOGIN_AUTH_CODE; the two differ in element text,
     * send-register-code versus send-login-code.
     */
    public static final String COMMAND_SEND_REGISHTER_AUTH_CODE = "<command>send-register-code</command>";

    /**
     * Distinct from COMMAND_RESET_PASSWORD: this one is apply-password-reset and that one is
     * reset-password, so choose by element text rather than by the similar constant names.
     */
    public static final String COMMAND_RESET_USER_PWD = "<command>apply-password-reset</command>";

    /**
     * User free login and register
     */
    public static final String COMMAND_USER_FREE_REGISTER = "<command>dev-bind-register</command>";

    /**
     * Register user
     */
    public static final String COMMAND_ACCOUNT_REGISTER = "<command>account-register</command>";
    
    /**
     * Unbind device
     */
    public static final String COMMAND_UNBIND_DEV = "<command>device-unbind</command>";
    
    /**
     * Bind device
     */
    public static final String COMMAND_BIND_DEV = "<command>device-bind</command>";
    
    /**
     * Query binding status
     */
    public static final String COMMAND_QUERY_DEV_BINDING_STATUS = "<command>device-bind-check</command>";
    

    /**
     * Get device shared
     */
    public static final String COMMAND_GET_DEVICE_SHARED = "<command>get-devices-shared</command>";

    /**
     * Get device share config
     */
    public static final String COMMAND_GET_DEVICE_SHARE_CONFIG = "<command>get-device-share-config</command>";
    
    /**
     * Cancel share
     */
    public static final String COMMAND_CANCEL_DEVICE_SHARE = "<command>cancel-device-share</command>";
    
    /**
     * Cancel friend share
     */
    public static final String COMMAND_CANCEL_FRIEND_SHARE = "<command>cancel-friend-share</command>";

    /**
     * Add share
     */
    public static final String COMMAND_ADD_DEVICE_SHARE = "<command>add-device-share</command>";
    
    /**
     * Add friend share
     */
    public static final String COMMAND_ADD_FRIEND_SHARE = "<command>add-friend-share</command>";

    /**
     * Edit share time
     */
    public static final String COMMAND_EDIT_SHARE_TIME = "<command>edit-share-time</command>";
    
    /**
     * Edit default share time
     */
    public static final String COMMAND_EDIT_DEFAULT_SHARE_TIME = "<command>edit-default-share-time</command>";

    /**
     * Edit default share power
     */
    public static final String COMMAND_EDIT_DEFAULT_SHARE_POWER = "<command>edit-default-share-power</command>";

    /**
     * Exit device share
     */
    public static final String COMMAND_EXIT_DEVICE_SHARE = "<command>exit-device-share</command>";

    /**
     * Get friend list
     */
    public static final String COMMAND_GET_FRIEND_LIST = "<command>get-friend-list</command>";

    /**
     * Edit authority
     */
    public static final String COMMAND_EDIT_SHARE_POWER = "<command>edit-share-power</command>";

    /**
     * Get friends by deviceID
     */
    public static final String COMMAND_GET_FRIENDS_SHARE_TO = "<command>get-friends-share-to</command>";

    /**
     * Carries the accept-share-invitation command; the generate-share-invitation command below is
     * a separate constant with its own element text.
     */
    public static final String COMMAND_ACCEPT_SHARE_INVITATION = "<command>accept-share-invitation</command>";

    /**
     * Generate invitation code
     */
    public static final String COMMAND_GENERATE_SHARE_INVITATION = "<command>generate-share-invitation</command>";

    /**
     * APP alias
     */
    public static final String COMMAND_EDIT_DEVICE_NAME = "<command>edit-device-name</command>";

    /**
     * Edit account info
     */
    public static final String COMMAND_EDIT_ACCOUNT_INFO = "<command>edit-account-info</command>";

    /**
     * Get device dynamic password
     */
    public static final String COMMAND_GET_DEV_DYNAMIC_PWD = "<command>get-device-token</command>";

    /**
     * Friends search
     */
    public static final String COMMAND_FRIEND_SEARCH = "<command>friend-search</command>";


    /**
     * Delete friend
     */
    public static final String COMMAND_FRIEND_DEL = "<command>friend-del</command>";

    /**
     * Adding friends
     */
    public static final String COMMAND_FRIEND_APPLY = "<command>friend-apply</command>";

    /**
     * Get friend apply list
     */
    public static final String COMMAND_GET_FRIEND_APPLY_LIST = "<command>get-friend-apply-list</command>";

    /**
     * Adding friend audit
     */
    public static final String COMMAND_FRIEND_AUDIT = "<command>friend-audit</command>";

    /**
     * Password change
     */
    public static final String COMMAND_PASSWORD_MODIFY = "<command>edit-password</command>";
    
    /**
     * Reset password
     */
    public static final String COMMAND_RESET_PASSWORD = "<command>reset-password</command>";
    
    /**
     * Edit friend memo
     */
    public static final String COMMAND_EDIT_FRIEND_MEMO = "<command>edit-friend-memo</command>";
}
