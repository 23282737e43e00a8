/*
 * Splits the SMS-code login page into a model that sends codes and logs in, each emitting an
 * Integer result, a view that gives the entered country code and user name and can reset the
 * countdown or open the main screen, and a presenter that drives both.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvfun.publico.entity.CameraUser;
import com.velvelix.mvpart.base.Presenter;
import com.velvelix.mvpart.mvp.BaseView;

import io.reactivex.Observable;

/**
 * SMS-code login page.
 */
public interface AuthCodeLoginContract {

    interface AuthCodeLoginModel {
        String getAccount();

        Observable<Integer> sendAuthCode(String phone, String way);

        Observable<Integer> login(CameraUser cameraUser);
    }

    interface AuthCodeLoginView extends BaseView {
        String getCountryCode();

        void setUsername(String username);

        void resetCountDown();

        void navigateToMain();

        String getUsername();
    }

    interface AuthCodeLoginPresenter extends Presenter {
        void showSavedAccount();

        void sendAuthCode();

        void loginWithAuthCode(String userName, String authCode);
    }
}
