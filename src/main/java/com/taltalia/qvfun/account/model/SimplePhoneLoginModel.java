/*
 * Auth-code login model with a code request and a login, each turning a QvUserAuthCore callback
 * into an Observable. Its login does less than PhoneLoginModel's. It updates the id, nickname and
 * token in AppSession, but never writes back to the CameraUser, saves it or sets a retry user,
 * whatever the header result.
 */
package com.taltalia.qvfun.account.model;

import android.text.TextUtils;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.MsgAuthCodeLoginContract.AuthModel;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SimplePhoneLoginModel extends BaseModel implements AuthModel {

    @Override
    public Observable<Integer> sendAuthCode(String phone, String way) {
        // The request starts on the io scheduler. With no observeOn, subscribers get results on
        // the callback's thread.
        return Observable.<Integer>create(
                emitter -> QvUserAuthCore.getInstance().sendLoginMsgAuthCodeToPhone(phone
                        , way, new QvUserAuthCore.CallBack() {
                            @Override
                            public void onSuccess(QvRespHeader header) {
                                ErrorMessages.emitHeaderResult(header, emitter);
                            }
                            @Override
                            public void onFail(int code) {
                                EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, code));
                            }
                        })
        ).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> login(CameraUser cameraUser) {
        // The call starts on the subscribing thread; only delivery moves to the main thread.
        return Observable.<Integer>create(emitter -> QvUserAuthCore.getInstance().userLogin(cameraUser.toQvUser()
                , new QvUserAuthCore.LoginCallBack() {
                    @Override
                    public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                        String id = qvUser.getId();
                        String nick = qvUser.getNick();
                        // A non-empty id and nickname replace the session values, and the token is
                        // set even when empty.
                        if (!TextUtils.isEmpty(id)) {
                            AppSession.getInstance().setUserId(id);
                        }
                        if (!TextUtils.isEmpty(nick)) {
                            AppSession.getInstance().setNickname(nick);
                        }
                        AppSession.getInstance().setToken(qvUser.getToken());
                        // The result is emitted right after the session update, with no save step
                        // in between.
                        ErrorMessages.emitHeaderResult(qvRespHeader, emitter);
                    }

                    @Override
                    public void onFail(int errorCodeId) {
                        EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCodeId));
                    }
                })
        ).observeOn(AndroidSchedulers.mainThread());
    }
    
}
