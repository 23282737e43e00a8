/*
 * Drives SMS-code login for a phone number. It validates the number, asks SimplePhoneLoginModel to
 * send a code, then logs in with the account and code. A successful login is recorded in both
 * AppSession and AppConfig. Each model call is a subscription whose ApiSubscriber callbacks drive
 * the view's loading state and messages. login writes into the existing
 * AppSession.getCurrentUser() object rather than replacing it, so that object must exist before a
 * login succeeds.
 */
package com.taltalia.qvfun.account.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.MsgAuthCodeLoginContract;
import com.taltalia.qvfun.account.model.SimplePhoneLoginModel;
import com.taltalia.qvfun.publico.app.AppSession;
import com.taltalia.qvfun.publico.entity.CameraUser;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;

import io.reactivex.annotations.NonNull;

public class MsgAuthCodeLoginPresenter extends BasePresenter<MsgAuthCodeLoginContract.AuthModel,
        MsgAuthCodeLoginContract.MsgAuthCodeView> implements
        MsgAuthCodeLoginContract.MsgAuthCodePresenterContract {

    public MsgAuthCodeLoginPresenter(MsgAuthCodeLoginContract.MsgAuthCodeView view) {
        super(new SimplePhoneLoginModel(), view);
    }

    //region MsgAuthCodePresenterContract implement
    @Override
    public void sendAuthCode() {
        String phone = getView().getPhoneNumber();
        String countryCode = getView().getCountryCode();
        // Only an all-numeric number of exactly 11 characters is sent. "12345678901" passes; a
        // 10-digit number falls through to the invalid-phone message at the end, and the model is
        // never called.
        if (InputValidator.isNumeric(phone) && phone.length() == 11) {
            getView().showLoading();
            // The country code is prefixed with no separator, so "+86" and "12345678901" become
            // "+8612345678901".
            getModel().sendAuthCode(countryCode + phone, UserAuthConst.WAY_AUTH_MOBILE)
                    .subscribe(new ApiSubscriber<Integer>(context) {
                        @Override
                        public void onNext(@NonNull Integer integer) {
                            getView().onAuthCodeSent();
                            getView().hideLoading();
                            getView().showMessage(context.getString(R.string.key_login_auth_code_send_success));
                        }

                        @Override
                        public void onFail(EmitterUtils.ExtError error) {
                            getView().hideLoading();
                            getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                        }
                    });
            // Returning here means the invalid-phone message below is shown only for rejected
            // input.
            return;
        }
        getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
    }

    @Override
    public void login(String account, String authCode) {
        getView().showLoading();
        final CameraUser user = new CameraUser();
        user.setSerialNumber(account);
        // The auth code travels to the model in the serverName field of this CameraUser, alongside
        // the account in serialNumber.
        user.setServerName(authCode);
        user.setServerIp("");
        user.setServerPort(1);
        getModel().login(user)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer status) {
                        // On success the shared session is marked logged in, and its current user
                        // takes the submitted account as serial number before everything is
                        // persisted.
                        AppSession.loggedIn = true;
                        AppSession.getCurrentUser().setSerialNumber(user.getSerialNumber());
                        AppSession.getCurrentUser().setServerPort(1);
                        getView().hideLoading();
                        saveUserSession(AppSession.getCurrentUser());
                        getView().onLoginSuccess();
                    }

                    @Override
                    public void onFail(EmitterUtils.ExtError error) {
                        // Failures update the view only while it is still attached, so an error
                        // arriving after the screen is gone is dropped.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                        }
                    }
                });
    }
    //endregion

    private void saveUserSession(final CameraUser user) {
        AppConfig.getInstance().setLoggedIn(true);
        AppConfig.getInstance().setAccount(user.getSerialNumber());
        AppConfig.getInstance().setId(user.getId());
        AppConfig.getInstance().setRegion(user.getRegion());
    }
}
