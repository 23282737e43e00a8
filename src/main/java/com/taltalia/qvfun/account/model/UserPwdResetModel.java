/*
 * Password change model with the same three flows as PwdResetModel: reset by account and type,
 * reset by phone with an auth code and new password, and sending the auth code through
 * PhoneLoginModel. Each flow adapts a QvUserAuthCore callback into an Observable. It emits the
 * header through ErrorMessages.emitHeaderResult, or an ExtError with the failure code.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.PasswordModifyContract;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserPwdResetModel extends BaseModel implements PasswordModifyContract.PasswordModifyModel {
    @Override
    public Observable<Integer> resetPwd(String account, String type) {
        return Observable.<Integer>create(emitter -> {
            // A bare QvUser carrying only the account is sent. subscribeOn moves the request to
            // the io scheduler, and no observeOn is added.
            QvUser user = new QvUser();
            user.setAccount(account);
            QvUserAuthCore.getInstance().resetUserPwd(user, type, new QvUserAuthCore.CallBack() {
                @Override
                public void onSuccess(QvRespHeader qvRespHeader) {
                    ErrorMessages.emitHeaderResult(qvRespHeader, emitter);
                }

                @Override
                public void onFail(int errorCodeId) {
                    EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCodeId));
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> resetPwdByPhone(String phone, String authCode, String newPwd) {
        // Neither subscribeOn nor observeOn is set, so the request stays on the subscribing thread
        // and the result on the callback's thread.
        return Observable.<Integer>create(emitter -> {
                    QvUserAuthCore.getInstance().resetUserPwdByPhone(phone, authCode, newPwd, new QvUserAuthCore.CallBack() {
                        @Override
                        public void onSuccess(QvRespHeader qvRespHeader) {
                            ErrorMessages.emitHeaderResult(qvRespHeader, emitter);
                        }

                        @Override
                        public void onFail(int errorCodeId) {
                            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCodeId));
                        }
                    });
                }
        );
    }

    /**
     * A new PhoneLoginModel is made on each call. Its request already runs on io, and the
     * observeOn here hands the result to the main thread.
     */
    @Override
    public Observable<Integer> sendAuthCode(String phone, String way) {
        // The same code request as the phone login's; an unknown number fails with extcode 117.
        return new PhoneLoginModel().sendAuthCode(phone, way).observeOn(AndroidSchedulers.mainThread());
    }

}
