/*
 * Splits password login into a model that gives the saved account, the last account and the
 * password and logs in with a CameraUser, a view that fills in the user name and hears of success,
 * and a presenter that shows the account or logs in.
 */
package com.taltalia.qvfun.account.contract;

import com.taltalia.qvfun.publico.entity.CameraUser;
import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Password login page.
 */
public interface PasswordLoginContract {

    interface PasswordLoginModel {
        String getAccount();

        Observable<Integer> login(CameraUser cameraUser);

        String getLastAccount();

        String getPassword();
    }

    interface PasswordLoginView extends BaseView {
        void setUsername(String username);

        void onLoginSuccess();
    }

    interface PasswordLoginPresenter extends Presenter {
        void showAccount();

        void loginWithPassword(String userName, String password);
    }
}
