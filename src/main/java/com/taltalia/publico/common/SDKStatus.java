/*
 * Collects the SDK's integer result codes as constants, grouped by numeric range. The groups are
 * small negatives, 0 for success, 1001 to 1021 for alarm results, 200000 to 200004 for database
 * errors, 100000 to 100004 for system errors, and nine-digit 100xxxxxx codes. Callers compare
 * returned ints against these names; more than one group uses 0 for success, and two names share
 * one password-error value.
 */
package com.taltalia.publico.common;


public class SDKStatus {

		/**
		 * RET_SUCCESS equals ALARM_RESULT_SUCCESS, so a bare 0 cannot tell which group produced
		 * it.
		 */
		public final static int RET_FAIL = -1;
		public final static int RET_SUCCESS = 0;
		public final static int RET_PORT_ERROR = -2;
		/**
		 * The nine-digit codes share the 100 prefix, and the next three digits pick the family:
		 * for example 100150xxx for the auth-server request codes below and 100101xxx for login
		 * and register.
		 */
		public final static int EmErrTransparentResponseExtCodeMsg = 100108000;
		public final static int DeviceErrorPasswordError = 401;
	    /**
	     * -999 sits well below the other negative codes here, which run from -1 to -103, so it
	     * never collides with them.
	     */
	    public final static int ERROR_AUTH_GET_FAIL = -999;
	    public final static int EmErrRequestToAuthServer = 100150000;
	    public final static int EmErrRequestToAuthServerCacheFailed = 100150001;
	    public final static int EmErrRequestToAuthServerTimeOut = 100150002;
	    /**
	     * The 100152xxx ServerD family is declared before the 100151xxx ServerU family, so look
	     * codes up by value, not by position.
	     */
	    public final static int EmErrServerDCommandNotSupport = 100152000;
	    public final static int EmErrServerDDeviceBinded = 100152002;
	    public final static int EmErrServerDDeviceAuthCode = 100152003;
	    public final static int EmErrServerDNoDevice = 100152004;
	    public final static int EmErrServerDDeviceNeverOnline = 100152005;
	    public final static int EmErrServerUCommandNotSupport = 100151000;
	    public final static int EmErrServerUNoBindInfo = 100151001;
	    public final static int EmErrServerUSessionIllegal = 100151002;
	    public final static int EmErrServerUAccountIdIllegal = 100151003;
	    public final static int EmErrServerUSessionNotExist = 100151004;
	    public final static int EmErrServerUNotConsistentSessionAccount = 100151005;
	    public final static int EmErrServerUExpiredOrIllegalInvitation = 100151007;
		/**
		 * Login codes are declared in the order 100101000, 100101002, 100101001. The register and
		 * auth-code values that follow stay within 100101100 to 100101120.
		 */
		public final static int EmErrLoginFailedRedirect = 100101000;
		public final static int EmErrLoginFailedAccountLock = 100101002;
	    public final static int EmErrLoginFailedAccountNotActive = 100101001;
	    public final static int EmErrFailedAccountNotExist = 100100002;
	    public final static int EmErrFailedPasswordErr = 100100003;
	    public final static int EmErrSendSMSFrequently = 100101120;
	    public final static int EmErrRegisterUserNameConflict = 100101100;
	    public final static int EmErrRegisterEmailConflict = 100101101;
	    public final static int EmErrRegisterMobileConflict = 100101102;
	    public final static int EmErrRegisterNoMoreFreeUserId = 100101103;
	    public final static int EmErrRegisterUpdateFreeUserId = 100101104;
	    public final static int EmErrRegisterActiveRepeat = 100101105;
	    public final static int EmErrRegisterUpdateActiveStatus = 100101106;
	    public final static int EmErrRegisterActiveCode = 100101107;
	    public final static int EmErrRegisterActiveCodeInvalid = 100101108;
	    public final static int EmErrAuthCode = 100101112;
	    public final static int EmErrAuthCodeNotConsistencyWithMobile = 100101113;
	    public final static int EmErrAuthCodeLostOrInvalid = 100101116;
	    public final static int EmErrMismatchOem = 100101119;
	    public final static int EmErrDbUnknown = 200000;
	    public final static int EmErrDbDataFieldTypeNotConsistency = 200001;
	    public final static int EmErrDbUpdateDataFailed = 200002;
	    public final static int EmErrDbInsertDataFailed = 200003;
	    public final static int EmErrDbRemoveDataFailed = 200004;
	    /**
	     * Shares the value 100100003 with EmErrFailedPasswordErr, so a switch can use only one of
	     * the two names as a case label, and matching either name matches both.
	     */
	    public final static int EmErrServerPasswordError = 100100003;
	    /**
	     * Alarm results are 0 for success and a gap-free run from 1001 to 1021, kept apart from
	     * every other nonzero value in this class.
	     */
	    public final static int ALARM_RESULT_SUCCESS        = 0;
	    public final static int ALARM_RESULT_ORDER_ERROR    = 1001;
	    public final static int ALARM_RESULT_FLAG_ERROR     = 1002;
	    public final static int ALARM_RESULT_CONTENT_NOT_FOUND  = 1003;
	    public final static int ALARM_RESULT_ID_ERROR       = 1004;
	    public final static int ALARM_RESULT_DATABASE_ERROR = 1005;
	    public final static int ALARM_RESULT_SYSTEM_ERROR   = 1006;
	    public final static int ALARM_RESULT_DEVICE_OR_USER_EXIST   = 1007;
	    public final static int ALARM_RESULT_DATA_LENGTH_ERROR = 1008;
	    public final static int ALARM_RESULT_CONTENT_TYPE_ERROR = 1009;
	    public final static int ALARM_RESULT_XML_ERROR      = 1010;
	    public final static int ALARM_RESULT_URL_ERROR      = 1011;
	    public final static int ALARM_RESULT_SESSION_ERROR  = 1012;
	    public final static int ALARM_RESULT_DATA_ERROR     = 1013;
	    public final static int ALARM_RESULT_USER_NOT_IN    = 1014;
	    public final static int ALARM_RESULT_DEVICE_NOT_IN  = 1015;
	    public final static int ALARM_RESULT_USER_ID_ERROR  = 1016;
	    public final static int ALARM_RESULT_CUSTOM_ERROR   = 1017;
	    public final static int ALARM_RESULT_ALREADY_BIND   = 1018;
	    public final static int ALARM_RESULT_CONNECT_SERVE_FAIL    = 1019;
	    public final static int ALARM_RESULT_SERVER_ERROR   = 1020;
	    public final static int ALARM_RESULT_ACCOUNT_ERROR  = 1021;
	    
	    /**
	     * Register failures use -101 to -103, apart from the -1 and -2 generic codes and -999.
	     */
	    public final static int ACCOUNT_REGISTER_FAIL_EMAIL_EMPTY = -101;
	    public final static int ACCOUNT_REGISTER_FAIL_MOBILE_EMPTY = -102;
	    public final static int ACCOUNT_REGISTER_FAIL_ACTIVE_WAY_ERROR= -103;

	    
	    /**
	     * System errors 100000 to 100004 have six digits, unlike the nine-digit input-validation
	     * codes from 100000000 that follow, so the two ranges differ by a factor of a thousand.
	     */
	    public final static int EmErrSystemUnknown = 100000;
	    public final static int EmErrSystemAbnormalNullPoint = 100001;
	    public final static int EmErrCommandNotSupport = 100002;
	    public final static int EmErrMemoryMallocFailed = 100003;
	    public final static int EmErrRequestParseFail = 100004;
	      
	    public final static int EmErrInvalidUserName = 100000000;
	    public final static int EmErrInvalidEmail = 100000001;
	    public final static int EmErrInvalidMobile = 100000002;
	    public final static int EmErrInvalidPassword = 100000003;
	    public final static int EmErrInvalidAlias = 100000004;
	    public final static int EmErrInvalidAddress = 100000005;
	    
	    /**
	     * The session codes open the 100100xxx family, which EmErrFailedAccountNotExist and
	     * EmErrFailedPasswordErr also belong to.
	     */
	    public final static int EmErrSesionNoLogin = 100100000;
	    public final static int EmErrSesionIdNotConsistency = 100100001;
}
