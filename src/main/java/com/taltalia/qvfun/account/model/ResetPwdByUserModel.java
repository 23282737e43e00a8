/*
 * Resets the password for a caller-built QvUser and a reset type by wrapping
 * QvUserAuthCore.resetUserPwd in an Observable. It emits the reply header through
 * ErrorMessages.emitHeaderResult, or an ExtError carrying the failure code.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ResetByEmailContract.ResetByEmailModel;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ResetPwdByUserModel extends BaseModel implements ResetByEmailModel {

    @Override
    public Observable<Integer> resetPwd(QvUser user, String type) {
        // Without subscribeOn the request starts on the subscribing thread. observeOn delivers the
        // result or error on the main thread.
        return Observable.<Integer>create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // The user is sent as given, unlike the account-based resets in this package,
                // which build a user holding only the account.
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
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

}
