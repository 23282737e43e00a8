/*
 * Splits the phone reset into a model with three requests, each emitting an Integer result, a view
 * that gives the phone number, country code and new password and moves through its steps (the
 * reset form, the countdown, sign-in with the number), and a presenter that sends the code, resets
 * with a QvUser and confirms the code was sent.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvweb.publico.entity.QvUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Password reset by an SMS code to the account's phone.
 */
public interface ResetByPhoneContract {

    interface ResetByPhoneModel {
        Observable<Integer> resetPwd(String account, String type);

        Observable<Integer> resetPwdByPhone(String phone, String authCode, String newPwd);

        Observable<Integer> sendAuthCode(String phone, String way);
    }

    interface ResetByPhoneView extends BaseView {
        String getPhoneNumber();

        String getCountryCode();

        String getPassword();

        void showResetPasswordView();

        void showCountDown();

        void goToSignIn(String phoneNumber);
    }

    interface ResetByPhonePresenter extends Presenter {
        void sendPhoneAuthCode();

        void resetPassword(QvUser qvUser);

        void confirmAuthCodeSend();
    }
}
