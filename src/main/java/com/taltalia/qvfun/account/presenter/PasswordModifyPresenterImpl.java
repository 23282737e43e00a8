/*
 * Changes the password of a phone account using an SMS auth code. sendAuthCode validates the
 * number and requests a code. modifyPassword then checks and encrypts the new password, writes it
 * into the caller's QvUser and asks the model to reset it with that user's account and auth code.
 * A zero response opens the settings screen and closes the current activity. Both requests are
 * wrapped in the view's loading state, and failures are reported through ErrorMessages.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Intent;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.PasswordModifyContract.PasswordModifyModel;
import com.taltalia.qvfun.account.contract.PasswordModifyContract.PasswordModifyPresenter;
import com.taltalia.qvfun.account.contract.PasswordModifyContract.PasswordModifyView;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class PasswordModifyPresenterImpl extends BasePresenter<PasswordModifyModel, PasswordModifyView> implements PasswordModifyPresenter {

    public PasswordModifyPresenterImpl(PasswordModifyModel model, PasswordModifyView view) {
        super(model, view);
    }

    @Override
    public void sendAuthCode() {
        String userName = getView().getUserName();
        String code = getView().getCountryCode();
        // Input must pass isNumeric and be exactly 11 characters long, checked before loading is
        // shown, so a 10-character number fails at once.
        if (!InputValidator.isNumeric(userName) || userName.length() != 11) {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        getView().showLoading();
        // No observeOn is applied here, unlike modifyPassword, so the callbacks run on whatever
        // scheduler requestAuthCode emits on.
        getModel().sendAuthCode(code + userName, UserAuthConst.WAY_AUTH_MOBILE)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        // The countdown restarts only once the server has accepted the send
                        // request.
                        getView().hideLoading();
                        getView().resetCountDown();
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
    public void modifyPassword(QvUser qvUser) {
        String newPwd = getView().getNewPassword();
        // checkPassword receives the view itself; when it returns false, this method stops without
        // showing loading or sending anything.
        if (!InputValidator.checkPassword(newPwd, getView())) {
            return;
        }

        // This mutates the caller's QvUser: its pwd becomes the encrypted new password, which is
        // then read back for the request.
        qvUser.setPwd(PasswordEncryptor.encrypt(newPwd));
        getView().showLoading();
        getModel().resetPwdByPhone(qvUser.getAccount(), qvUser.getAuthCode(), qvUser.getPwd())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        getView().hideLoading();
                        getView().resetCountDown();

                        // Only response 0 leaves the screen; any other value just hides loading
                        // and resets the countdown, with no message.
                        if (response == 0) {
                            // context must be an AccountPasswordModifyActivity here, because it is
                            // cast to one to finish it after MeSettingActivity is started.
                            Intent intent = new Intent(context, MeSettingActivity.class);
                            context.startActivity(intent);
                            ((AccountPasswordModifyActivity)context).finish();
                        }
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }
}
