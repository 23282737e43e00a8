/*
 * Translates command, ext and result codes into Android string resource ids. Codes without a
 * dedicated message fall back to the generic connection-failed string or, for results, to 0.
 */
package com.taltalia.qvfun.publico.util;

import com.deli.delicamera.R;
import com.taltalia.publico.common.SDKStatus;

/**
 * String ids for the server's result and ext codes, as ErrorMessages shows them.
 */
public class ErrorCodeMapper {

    /**
     * Both arguments are ignored, so every command failure gets the same connection-failed text.
     */
    public static int getCmdErrorStringId(String cmd, int extCode) {
        return R.string.key_sdk_server_conn_faided;
    }

    /**
     * Only ext code 117 has its own message; every other code, including 0, falls back to the
     * generic string.
     */
    public static int getExtErrorStringId(int extCode) {
        if (extCode == 117) {
            return R.string.key_phone_num_never_register;
        }
        return R.string.key_sdk_server_conn_faided;
    }

    /**
     * 0 when the result has no message of its own.
     */
    public static int getResultErrorStringId(int result) {
        switch (result) {
            case SDKStatus.EmErrFailedAccountNotExist:
                return R.string.key_sdk_account_not_exist;
            case SDKStatus.EmErrFailedPasswordErr:
                return R.string.key_sdk_password_error;
            case SDKStatus.EmErrAuthCode:
                return R.string.key_sdk_auth_code_error;
            // All three registration conflicts (user name, email, mobile) share one "account
            // exists" message.
            case SDKStatus.EmErrRegisterUserNameConflict:
            case SDKStatus.EmErrRegisterEmailConflict:
            case SDKStatus.EmErrRegisterMobileConflict:
                return R.string.key_sdk_account_exists;
            case SDKStatus.EmErrServerUExpiredOrIllegalInvitation:
                return R.string.key_share_invitation_invalid;
            default:
                return 0;
        }
    }
}
