/*
 * Backs the login container screen by reading the saved account and password from the model and
 * forwarding tab selection to the view.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.account.contract.LoginContract.LoginModel;
import com.taltalia.qvfun.account.contract.LoginContract.LoginPresenter;
import com.taltalia.qvfun.account.contract.LoginContract.LoginView;

public class LoginPresenterImpl extends BasePresenter<LoginModel, LoginView> implements LoginPresenter {
    private Context context;

    public LoginPresenterImpl(LoginModel loginModel, LoginView view, Context context) {
        super(loginModel, view);
        this.context = context;
    }

    /**
     * The saved account is passed to showMessage rather than placed in an input field.
     */
    public void showAccount() {
        getView().showMessage(getAccount());
    }

    private String getAccount() {
        return getModel().getAccount();
    }

    public void checkInput() {
        // The view refills its saved fields only when both the saved account and the saved
        // password are non-empty; if either is missing, nothing happens.
        if (!TextUtils.isEmpty(getAccount()) && !TextUtils.isEmpty(getPassword())) {
            getView().showSavedAccount();
            getView().showSavedPassword();
        }
    }

    private String getPassword() {
        return getModel().getPassword();
    }

    public void selectTab(int index) {
        getView().selectTab(index);
    }
}
