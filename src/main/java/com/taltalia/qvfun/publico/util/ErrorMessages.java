/*
 * Turns SDK error results into user-visible text, and turns response headers into emitter events.
 * getErrorMessage takes the ext-code path for the transparent ext-code status and the result-code
 * path for every other result.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.deli.delicamera.R;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

public class ErrorMessages {
	public static String getErrorMessage(Context context, EmitterUtils.ExtError extError) {
		int result = extError.getResult();
		if (result == SDKStatus.EmErrTransparentResponseExtCodeMsg) {
			return getExtErrorMessage(context, extError);
		} else {
			return getResultErrorMessage(context, extError, result);
		}
	}

	private static String getExtErrorMessage(Context context, EmitterUtils.ExtError extError) {
		String extCode = extError.getExtCode();
		String errorMessage = "";
		AppLog.info("extCode:" + extCode);
		// extCode must be a decimal integer; null or any other text throws NumberFormatException
		// out of this method.
		int errCode = Integer.parseInt(extCode);
		// This one ext code gets a command-specific message, looked up with the command stored in
		// extError.
		if (errCode == 0x00000073) {
			String cmd = extError.getCmd();
			if (errCode > 0) {
				errorMessage = context.getString(ErrorCodeMapper.getCmdErrorStringId(cmd, errCode));
			} else {
				errorMessage = extCode;
			}
		} else {
			// Positive codes map to string resources; zero or negative codes are shown as the raw
			// ext code text.
			if (errCode > 0) {
				errorMessage = context.getString(ErrorCodeMapper.getExtErrorStringId(errCode));
			} else {
				errorMessage = extCode;
			}
		}
		return errorMessage;
	}

	private static String getResultErrorMessage(Context context, EmitterUtils.ExtError extError, int result) {
		String extCode = extError.getExtCode();
		AppLog.info("extCode:" + extCode);
		String errorMessage = "";
		//做公共网络等连接异常等error处理
		int stringId = ErrorCodeMapper.getResultErrorStringId(result);
		String extMsg = extError.getExtMsg();
		if (stringId != 0) {
			if (extCode == null || extMsg == null) {
				errorMessage = context.getString(stringId);
			} else {
				// Details are appended only when both extMsg and extCode exist; extMsg "timeout"
				// and extCode "12" give "<mapped text>(timeout,12)".
				errorMessage = context.getString(stringId) + "(" + extMsg + "," + extCode + ")";
			}
		} else {
			if (extCode == null || extMsg == null) {
				// An unmapped result falls back to the connection-failed text plus the number, for
				// example "<text>(-5)".
				errorMessage = context.getString(R.string.key_sdk_server_conn_faided) + "(" + result + ")";
			} else {
				errorMessage = context.getString(R.string.key_sdk_server_conn_faided) + "(" + result + "," + extMsg + "," + extCode + ")";
			}
		}
		return errorMessage;
	}

	public static void emitHeaderResult(QvRespHeader h, ObservableEmitter<Integer> e){
		int result = h.getResult();
		// Result 0 emits 0 and completes. Any other value raises an ExtError carrying the header's
		// command, ext code, ext message and result, which are the fields getErrorMessage reads.
		if (result == 0) {
			e.onNext(result);
			e.onComplete();
		} else {
			String extcode = h.getExtcode();
			String extmsg = h.getExtmsg();
			String command = h.getCommand();
			EmitterUtils.onError(e, new EmitterUtils.ExtError(command, extcode, extmsg, result));
		}
	}
}
