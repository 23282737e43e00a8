/*
 * Drives the reset of a forgotten password by phone. confirmAuthCodeSend validates the number and
 * asks for confirmation in a dialog; confirming calls sendPhoneAuthCode, which requests the code
 * and on success switches the view to the reset form with a countdown. If the server answers with
 * the unregistered-number code, a second dialog offers sign-up with the same number. resetPassword
 * then encrypts the new password into the caller's QvUser and, on a zero response, opens the login
 * screen and closes the current activity.
 */
package com.taltalia.qvfun.account.presenter;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ResetByPhoneContract.ResetByPhoneModel;
import com.taltalia.qvfun.account.contract.ResetByPhoneContract.ResetByPhonePresenter;
import com.taltalia.qvfun.account.contract.ResetByPhoneContract.ResetByPhoneView;
import com.taltalia.qvfun.account.model.PwdResetModel;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.DialogHelper;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class ResetByPhonePresenterImpl extends BasePresenter<ResetByPhoneModel, ResetByPhoneView> implements ResetByPhonePresenter {
    /**
     * One DialogHelper serves both dialogs, and each caller sets its listener just before showing,
     * so confirm runs the action of the dialog shown most recently.
     */
    private DialogHelper dialogHelper;
    public ResetByPhonePresenterImpl(ResetByPhoneView view) {
        // The model is created here rather than injected, so this presenter always uses
        // PwdResetModel.
        super(new PwdResetModel(), view);
        dialogHelper = new DialogHelper(context);
    }

    @Override
    public void sendPhoneAuthCode() {
        String userName = getView().getPhoneNumber();
        String code = getView().getCountryCode();
        // This is the same isNumeric and 11-character check as the other phone flows, and it runs
        // again when a dialog's confirm calls back into this method.
        if (!InputValidator.isNumeric(userName) || userName.length() != 11) {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        getView().showLoading();
        getModel().sendAuthCode(code + userName, UserAuthConst.WAY_AUTH_MOBILE)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        // The reset form is shown before loading is hidden and before the
                        // countdown starts.
                        getView().showResetPasswordView();
                        getView().hideLoading();
                        getView().showCountDown();
                        getView().showMessage(context.getString(R.string.key_login_auth_code_send_success));
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        // 117: the phone number has not been registered
                        if (error.getExtCode() != null && Integer.valueOf(error.getExtCode()) == 117) {
                            // An unregistered number gets the sign-up dialog instead of the
                            // generic error text.
                            promptRegisterIfUnregistered();
                        } else {
                            getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                        }
                    }
                });
    }

    /**
     * The phone number is re-read from the view rather than passed in, so it is checked again
     * here, and confirming hands that same number to goToSignIn.
     */
    private void promptRegisterIfUnregistered() {
        String phone = getView().getPhoneNumber();
        if (!InputValidator.isNumeric(phone) || phone.length() != 11) {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        dialogHelper.setListener(new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                getView().goToSignIn(phone);
            }
        });
        String message = context.getString(R.string.key_phone_num_never_register);
        // The dialog uses the error icon, the register-now label for confirm and cancel for
        // dismiss.
        dialogHelper.showTitledDialog(message, R.drawable.error, R.string.key_register_instant, R.string.cancel);
    }

    @Override
    public void resetPassword(QvUser qvUser) {
        String newPwd = getView().getPassword();
        // A false result from checkPassword stops the reset before any loading is shown.
        if (!InputValidator.checkPassword(newPwd, getView())) {
            return;
        }

        // This mutates the caller's QvUser, then sends its account, its auth code and the new
        // encrypted pwd.
        qvUser.setPwd(PasswordEncryptor.encrypt(newPwd));
        getView().showLoading();
        getModel().resetPwdByPhone(qvUser.getAccount(), qvUser.getAuthCode(), qvUser.getPwd())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        getView().hideLoading();

                        // Only response 0 navigates, and context is cast to
                        // ResetPwdSendAuthCodeToPhoneActivity to finish it, so it must be that
                        // activity. Any other response only hides loading.
                        if (response == 0) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((ResetPwdSendAuthCodeToPhoneActivity)context).finish();
                        }
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }

    @Override
    public void confirmAuthCodeSend() {
        String phone = getView().getPhoneNumber();
        // The number is checked before the dialog is built, so an invalid number never opens it.
        if (!InputValidator.isNumeric(phone) || phone.length() != 11) {
            getView().showMessage(context.getString(R.string.key_sdk_invaild_phone));
            return;
        }
        dialogHelper.setListener(new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendPhoneAuthCode();
            }
        });
        // The phone number fills the string resource's format argument, and Html.fromHtml turns
        // any markup in the result into styled text for the dialog.
        Spanned message = Html.fromHtml(String.format(context.getString(R.string.key_send_msg_authcode_tips, phone)));
        dialogHelper.showTitledDialog(message, R.drawable.send, R.string.key_general_confirm, R.string.cancel);
    }
}
