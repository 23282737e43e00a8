/*
 * Phone login model that requests a login auth code for a phone number and logs a CameraUser in,
 * each by wrapping QvUserAuthCore callbacks in an Observable. A reply callback hands the header
 * and emitter to ErrorMessages.emitHeaderResult, and a fail callback emits an ExtError with the
 * code. Login writes id, nickname and token into AppSession and the CameraUser. PwdResetModel and
 * UserPwdResetModel reuse the code request.
 */
package com.taltalia.qvfun.account.model;

import android.text.TextUtils;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.AuthCodeLoginContract.AuthCodeLoginModel;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PhoneLoginModel extends BaseModel implements AuthCodeLoginModel {

    @Override
    public String getAccount() {
        return InputUtils.formatAccount(AppConfig.getInstance().getAccount());
    }

    @Override
    public Observable<Integer> sendAuthCode(String phone, String way) {
        // subscribeOn(io) starts the request off the calling thread. With no observeOn, results
        // reach subscribers on whatever thread the core callback runs on, so callers that touch
        // views add their own observeOn, as the reset models do.
        return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().sendLoginMsgAuthCodeToPhone(phone
                , way, new QvUserAuthCore.CallBack() {
                    @Override
                    public void onSuccess(QvRespHeader header) {
                        ErrorMessages.emitHeaderResult(header, emitter);
                    }
                    @Override
                    public void onFail(int code) {
                        // Both fields before the code are null, so only the code identifies the
                        // failure.
                        EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, code));
                    }
                })
        ).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> login(CameraUser cameraUser) {
        // Unlike sendAuthCode this has no subscribeOn, so userLogin runs on the subscribing
        // thread. Only delivery moves to the main thread.
        return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().userLogin(cameraUser.toQvUser(),
                new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onSuccess(QvRespHeader header, QvUser qvUser) {
                        String id = qvUser.getId();
                        String nick = qvUser.getNick();
                        // An empty id or nickname leaves the earlier session value in place, while
                        // the token is replaced unconditionally.
                        if (!TextUtils.isEmpty(id)) {
                            AppSession.getInstance().setUserId(id);
                        }
                        if (!TextUtils.isEmpty(nick)) {
                            AppSession.getInstance().setNickname(nick);
                        }
                        String token = qvUser.getToken();
                        AppSession.getInstance().setToken(token);
                        // The CameraUser passed in is changed, so the caller's object carries the
                        // new id and the token even when the header result is not 0.
                        cameraUser.setId(id);
                        cameraUser.setRegion(token);
                        // After a successful login the user is saved and set as the retry user
                        // before the result is emitted. Subscribers therefore see the stored state.
                        if (header.getResult() == 0) {
                            AppSession.saveUser(cameraUser);
                            QvUserAuthCore.getInstance().setRetryUser(cameraUser.toQvUser());
                        }
                        ErrorMessages.emitHeaderResult(header, emitter);
                    }

                    @Override
                    public void onFail(int code) {
                        EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, code));
                    }
                })
        ).observeOn(AndroidSchedulers.mainThread());
    }

}
