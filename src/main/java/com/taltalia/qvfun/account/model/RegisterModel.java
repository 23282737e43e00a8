/*
 * Registers an account by building a QvUser from the inputs and passing it to
 * QvUserAuthCore.accountRegister. The reply is emitted via ErrorMessages.emitHeaderResult, and a
 * failure becomes an ExtError holding the code.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.base.BaseModel;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;

public class RegisterModel extends BaseModel implements com.taltalia.qvfun.account.contract.RegisterContract.RegisterModel {

    @Override
    public Observable<Integer> register(String account, String password, String nickname, String code) {
        // No schedulers are applied, so registration starts on the subscribing thread and results
        // arrive on the callback's thread.
        return Observable.<Integer>create(emitter -> {
            // The account string fills three of the constructor's slots, with nickname and
            // password in their own.
            QvUser user = new QvUser(account, nickname, 0, "", account
                    , account, password, "");

            QvUserAuthCore.getInstance().accountRegister(user, 0,
                    new QvUserAuthCore.CallBack() {
                        @Override
                        public void onSuccess(QvRespHeader qvRespHeader) {
                            ErrorMessages.emitHeaderResult(qvRespHeader, emitter);
                        }

                        @Override
                        public void onFail(int errorCodeId) {
                            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, errorCodeId));
                        }
                    });
        });
    }

}
