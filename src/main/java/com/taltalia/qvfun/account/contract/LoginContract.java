package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.base.Presenter;
import com.velvelix.mvpart.mvp.BaseView;

/**
 * Login screen host: the saved account and the selected tab.
 */
public interface LoginContract {

    interface LoginModel {
        String getAccount();

        String getLastAccount();

        String getPassword();
    }

    interface LoginView extends BaseView {
        // The host has no fields of its own: each login page shows the saved account itself.
        default void showSavedAccount() {
        }

        default void showSavedPassword() {
        }

        void selectTab(int index);
    }

    interface LoginPresenter extends Presenter {
    }
}
