/*
 * Validates a registration form in a fixed order and, only when every check passes, sends the user
 * name, email and both encrypted passwords to the model. Each failed check shows one message and
 * returns, so the user sees only the first problem found. On success the view shows a confirmation
 * and receives onRegisterSuccess; on failure it shows the ErrorMessages text.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.RegisterContract.RegisterModel;
import com.taltalia.qvfun.account.contract.RegisterContract.RegisterPresenter;
import com.taltalia.qvfun.account.contract.RegisterContract.RegisterView;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvfun.publico.util.InputValidator;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class RegisterPresenterImpl extends BasePresenter<RegisterModel, RegisterView> implements RegisterPresenter {
    public RegisterPresenterImpl(RegisterModel registerModel, RegisterView registerView) {
        super(registerModel, registerView);
    }

    @Override
    public void register(String userName, String email, String password, String confirmPassword) {
        // All four fields are checked for emptiness before any format rule, so an empty password
        // is reported even when the user name is also badly formed.
        if (TextUtils.isEmpty(userName)) {
            getView().showMessage(R.string.key_login_username_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            getView().showMessage(R.string.key_login_email_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().showMessage(R.string.key_login_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            getView().showMessage(R.string.key_login_varifypassword_cannot_empty);
            return;
        }
        // This comparison is exact and case-sensitive, and it runs before the length and format
        // checks.
        if (!password.equals(confirmPassword)) {
            getView().showMessage(R.string.key_login_password_mismatch);
            return;
        }
        // The bounds are inclusive: 4 and 20 characters pass, while 3 or 21 fail.
        if (userName.length() < 4 || userName.length() > 20) {
            getView().showMessage(R.string.key_login_username_4_20_character);
            return;
        }
        if (!InputValidator.isValidUsername(userName)) {
            getView().showMessage(R.string.key_login_usename_format_error);
            return;
        }
        // A false result ends the method, and this method itself shows no message.
        if (!InputValidator.checkPassword(password, getView())) {
            return;
        }
        if (!InputValidator.isEmailValid(email)) {
            getView().showMessage(R.string.key_login_email_cannot_used);
            return;
        }
        getView().showLoading();
        // Password and confirmation are already known to be equal; each is encrypted on its own
        // and both are sent.
        getModel().register(userName, email, PasswordEncryptor.encrypt(password), PasswordEncryptor.encrypt(confirmPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(context) {
                    // These callbacks run on the Android main thread because of the observeOn
                    // above.
                    @Override
                    public void onNext(@NonNull Integer response) {
                        getView().hideLoading();
                        getView().showMessage(R.string.key_login_register_success);
                        getView().onRegisterSuccess();
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }
}
