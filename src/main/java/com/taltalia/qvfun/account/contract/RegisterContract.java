/*
 * Splits registration into a model that registers with account, password, nickname and code, a
 * view told of success, and a presenter that receives the user name, e-mail and both password
 * entries.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.mvp.BaseView;
import com.velvelix.mvpart.mvp.Presenter;

import io.reactivex.Observable;

/**
 * Registration with user name, e-mail and password.
 */
public interface RegisterContract {

    interface RegisterModel {
        Observable<Integer> register(String account, String password, String nickname, String code);
    }

    interface RegisterView extends BaseView {
        void onRegisterSuccess();
    }

    interface RegisterPresenter extends Presenter {
        void register(String userName, String email, String password, String confirmPassword);
    }
}
