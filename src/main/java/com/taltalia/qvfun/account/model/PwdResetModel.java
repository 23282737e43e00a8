/*
 * Password reset model with three flows: reset by account and type, reset by phone with an auth
 * code and new password, and sending that auth code. Each flow wraps a QvUserAuthCore callback in
 * an Observable. A reply emits through ErrorMessages.emitHeaderResult, and a failure emits an
 * ExtError with the code. The flows differ only in threading.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ResetByPhoneContract.ResetByPhoneModel;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PwdResetModel extends BaseModel implements ResetByPhoneModel {

    @Override
    public Observable<Integer> resetPwd(String account, String type) {
        // The request runs on the io scheduler. With no observeOn, results arrive on the core
        // callback's thread.
        return Observable.<Integer>create(emitter -> {
            // Only the account is set on the request user; the other QvUser fields keep their
            // defaults.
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
        // No scheduler is set, so the request starts on the subscribing thread and the result
        // arrives on whichever thread the callback uses.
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
     * Delegates to a fresh PhoneLoginModel, whose request runs on io. The added observeOn delivers
     * the result on the main thread.
     */
    @Override
    public Observable<Integer> sendAuthCode(String phone, String way) {
        // The same code request as the phone login's; an unknown number fails with extcode 117.
        return new PhoneLoginModel().sendAuthCode(phone, way).observeOn(AndroidSchedulers.mainThread());
    }

}
