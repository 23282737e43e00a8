/*
 * Runs the password login. loginWithPassword picks either the stored password or a freshly
 * encrypted one, sends it in a CameraUser through the model, and on success copies the login
 * values into the shared AppSession user, persists them to AppConfig and notifies the view.
 * showAccount fills the user-name field with the account the model keeps. Errors hide loading and
 * show the ErrorMessages text.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.PasswordLoginContract.PasswordLoginModel;
import com.taltalia.qvfun.account.contract.PasswordLoginContract.PasswordLoginPresenter;
import com.taltalia.qvfun.account.contract.PasswordLoginContract.PasswordLoginView;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import io.reactivex.annotations.NonNull;

import com.velvelix.mvpart.base.BasePresenter;

public class PasswordLoginPresenterImpl extends BasePresenter<PasswordLoginModel, PasswordLoginView> implements PasswordLoginPresenter {
    public PasswordLoginPresenterImpl(PasswordLoginModel model, PasswordLoginView view) {
        super(model, view);
    }

    @Override
    public void showAccount() {
        getView().setUsername(getAccount());
    }

    private String getAccount() {
        return getModel().getAccount();
    }

    @Override
    public void loginWithPassword(String userName, String password) {
        getView().showLoading();

        // A masked password field means the stored password is reused
        String savedPwd = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";
        // The match is exact, so only a field holding exactly those fifteen mask characters reuses
        // the saved value, which is sent as the model returns it without another encrypt call. Any
        // other text, including a partly edited mask, is encrypted as a new password.
        String pwd = savedPwd.equals(password) ? getSavedPassword() : PasswordEncryptor.encrypt(password);
        CameraUser camera = new CameraUser();
        // The user name goes in the serial-number field and the password in the server-IP field,
        // with an empty server name and port 0; the auth-code flow uses port 1.
        camera.setSerialNumber(userName);
        camera.setServerName("");
        camera.setServerIp(pwd);
        camera.setServerPort(0);
        getModel().login(camera)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {

                        // AppSession must be updated first, because saveSession reads from the
                        // current session user.
                        AppSession.loggedIn = true;
                        AppSession.getCurrentUser().setSerialNumber(camera.getSerialNumber());
                        AppSession.getCurrentUser().setServerIp(camera.getServerIp());
                        AppSession.getCurrentUser().setServerPort(0);
                        getView().hideLoading();
                        saveSession(AppSession.getCurrentUser());
                        getView().onLoginSuccess();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }

    private String getSavedPassword() {
        return getModel().getPassword();
    }

    private void saveSession(CameraUser camera) {
        AppConfig.getInstance().setLoggedIn(true);
        // Empty values are skipped, so a blank account, id or region never overwrites what
        // AppConfig already holds.
        if (!TextUtils.isEmpty(camera.getSerialNumber())) {
            AppConfig.getInstance().setAccount(camera.getSerialNumber());
        }
        if (!TextUtils.isEmpty(camera.getId())) {
            AppConfig.getInstance().setId(camera.getId());
        }
        if (!TextUtils.isEmpty(camera.getRegion())) {
            AppConfig.getInstance().setRegion(camera.getRegion());
        }
    }
}
