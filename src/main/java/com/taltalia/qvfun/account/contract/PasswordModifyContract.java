/*
 * Splits the password change into a model with three requests, each emitting an Integer result, a
 * view that gives the country code, user name and new password and can reset the countdown, and a
 * presenter whose modifyPassword receives a QvUser while sendAuthCode takes no arguments.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.base.Presenter;
import com.velvelix.mvpart.mvp.BaseView;

import io.reactivex.Observable;

/**
 * Password change of the logged-in account, confirmed by an SMS code.
 */
public interface PasswordModifyContract {

    interface PasswordModifyModel {
        Observable<Integer> resetPwd(String account, String type);

        Observable<Integer> resetPwdByPhone(String phone, String authCode, String newPwd);

        Observable<Integer> sendAuthCode(String phone, String way);
    }

    interface PasswordModifyView extends BaseView {
        String getCountryCode();

        void resetCountDown();

        String getUserName();

        String getNewPassword();
    }

    interface PasswordModifyPresenter extends Presenter {
        void sendAuthCode();

        void modifyPassword(QvUser qvUser);
    }
}
