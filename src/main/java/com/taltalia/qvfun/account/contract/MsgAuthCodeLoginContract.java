/*
 * Splits SMS-code sign-in into a model that sends the code and logs in with a CameraUser, each
 * emitting an Integer result, a view that gives the phone number and country code and is told when
 * the code was sent or login succeeded, and a presenter.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvfun.publico.entity.CameraUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Sign in with an SMS code (the "register" screen).
 */
public interface MsgAuthCodeLoginContract {

    interface AuthModel {
        Observable<Integer> sendAuthCode(String phone, String way);

        Observable<Integer> login(CameraUser cameraUser);
    }

    interface MsgAuthCodeView extends BaseView {
        String getPhoneNumber();

        void onLoginSuccess();

        void onAuthCodeSent();

        String getCountryCode();
    }

    interface MsgAuthCodePresenterContract extends Presenter {
        void sendAuthCode();

        void login(String account, String authCode);
    }
}
