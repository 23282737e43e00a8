/*
 * Password-login model that reads the stored account and password from AppConfig and turns the
 * callback-based QvUserAuthCore.userLogin into an Observable. On a login reply it copies id,
 * nickname and token into AppSession and onto the CameraUser, and saves the user when the header
 * result is 0. It then emits from the header. A failure callback becomes an error that carries the
 * code.
 */
package com.taltalia.qvfun.account.model;

import android.text.TextUtils;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.PasswordLoginContract.PasswordLoginModel;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountLoginModel extends BaseModel implements PasswordLoginModel {

	@Override
	public String getAccount() {
		return InputUtils.formatAccount(AppConfig.getInstance().getAccount());
	}

	@Override
	public Observable<Integer> login(CameraUser cameraUser) {
		// There is no subscribeOn, so userLogin starts on the subscribing thread. observeOn moves
		// the emitted result and any error to the main thread.
		return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().userLogin(cameraUser.toQvUser()
				, new QvUserAuthCore.LoginCallBack() {
					@Override
					public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
						String id = qvUser.getId();
						String nick = qvUser.getNick();
						// Id and nickname overwrite the session only when non-empty, but the token
						// below is always written, even when empty or null.
						if (!TextUtils.isEmpty(id)) {
							AppSession.getInstance().setUserId(id);
						}
						if (!TextUtils.isEmpty(nick)) {
							AppSession.getInstance().setNickname(nick);
						}
						String token = qvUser.getToken();
						AppSession.getInstance().setToken(token);
						cameraUser.setId(id);
						cameraUser.setRegion(token);
						// Saving and the retry user happen before emitting, so observers see them
						// already set; only a successful login is saved.
						if (qvRespHeader.getResult() == 0) {
							AppSession.saveUser(cameraUser);
							QvUserAuthCore.getInstance().setRetryUser(cameraUser.toQvUser());
						}
						ErrorMessages.emitHeaderResult(qvRespHeader, emitter);
					}

					@Override
					public void onFail(int errorCodeId) {
						EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCodeId));
					}
				})).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public String getLastAccount() {
		// Falls back to an empty string when no last account is stored, so callers never get null
		// from the ternary.
		return AppConfig.getInstance().hasLastAccount() ?
				AppConfig.getInstance().getLastAccount() : "";
	}

	@Override
	public String getPassword() {
		return AppConfig.getInstance().getPassword();
	}

}
