/*
 * Drives the SMS auth-code login screen. sendAuthCode checks the phone number typed in the view
 * and asks the model to send a code, and loginWithAuthCode packs the user name and code into a
 * CameraUser and logs in through the model. Both show loading before the request and hide it in
 * either callback, reporting failures through ErrorMessages. A successful login updates the shared
 * AppSession user, persists the account to AppConfig and then tells the view to go to the main
 * screen.
 */
package com.taltalia.qvfun.account.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.AuthCodeLoginContract.AuthCodeLoginModel;
import com.taltalia.qvfun.account.contract.AuthCodeLoginContract.AuthCodeLoginPresenter;
import com.taltalia.qvfun.account.contract.AuthCodeLoginContract.AuthCodeLoginView;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;

import io.reactivex.annotations.NonNull;

public class AuthCodeLoginPresenterImpl extends BasePresenter<AuthCodeLoginModel, AuthCodeLoginView> implements AuthCodeLoginPresenter {
    public AuthCodeLoginPresenterImpl(AuthCodeLoginModel model, AuthCodeLoginView view) {
        super(model, view);
    }

    @Override
    public void showSavedAccount() {
        getView().setUsername(getAccount());
    }

    private String getAccount() {
        return getModel().getAccount();
    }

    @Override
    public void sendAuthCode() {
        String userName = getView().getUsername();
        String code = getView().getCountryCode();
        // Input must pass InputValidator.isNumeric and be exactly 11 characters long, so a
        // 10-character number is rejected with the invalid-phone message before any loading is
        // shown.
        if (!InputValidator.isNumeric(userName) || userName.length() != 11) {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        getView().showLoading();
        // The country code is joined directly in front of the number with no separator, so code C
        // and number N go out as the single string C+N.
        getModel().sendAuthCode(code + userName, UserAuthConst.WAY_AUTH_MOBILE)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        // The resend countdown restarts only after the server has accepted the
                        // send request.
                        getView().resetCountDown();
                        getView().hideLoading();
                        getView().showMessage(context.getString(R.string.key_login_auth_code_send_success));
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }

    @Override
    public void loginWithAuthCode(String userName, String authCode) {
        getView().showLoading();

        // The request carries the user name in the serial-number field and the auth code in the
        // server-name field, with an empty server IP and port 1; the password flow sends port 0
        // instead.
        CameraUser qvUser = new CameraUser();
        qvUser.setSerialNumber(userName);
        qvUser.setServerName(authCode);
        qvUser.setServerIp("");
        qvUser.setServerPort(1);
        getModel().login(qvUser)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        // AppSession is updated before saveSession, which reads from
                        // AppSession.getCurrentUser(), so the persisted account is the serial
                        // number just logged in.
                        AppSession.loggedIn = true;
                        AppSession.getCurrentUser().setSerialNumber(qvUser.getSerialNumber());
                        AppSession.getCurrentUser().setServerPort(1);

                        getView().hideLoading();
                        saveSession(AppSession.getCurrentUser());
                        getView().navigateToMain();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }

    private void saveSession(CameraUser camera) {
        // Every value is written as it is, including an empty id or region, whereas the password
        // flow skips empty ones.
        AppConfig.getInstance().setLoggedIn(true);
        AppConfig.getInstance().setAccount(camera.getSerialNumber());
        AppConfig.getInstance().setId(camera.getId());
        AppConfig.getInstance().setRegion(camera.getRegion());
    }
}
