/*
 * Requests a password-reset email. sendResetEmail reads the account from the view, wraps it in a
 * QvUser and asks the model to reset by the email way, then shows a tip or the ErrorMessages text.
 */
package com.taltalia.qvfun.account.presenter;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.account.contract.ResetByEmailContract.ResetByEmailModel;
import com.taltalia.qvfun.account.contract.ResetByEmailContract.ResetByEmailPresenter;
import com.taltalia.qvfun.account.contract.ResetByEmailContract.ResetByEmailView;
import com.taltalia.qvfun.account.model.ResetPwdByUserModel;
import com.taltalia.qvfun.publico.util.ApiSubscriber;
import com.taltalia.qvfun.publico.util.ErrorMessages;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.UserAuthConst;

import io.reactivex.annotations.NonNull;

public class ResetByEmailPresenterImpl extends BasePresenter<ResetByEmailModel, ResetByEmailView> implements ResetByEmailPresenter {

    public ResetByEmailPresenterImpl(ResetByEmailView view) {
        // The model is built here rather than passed in, so this presenter always uses
        // ResetPwdByUserModel.
        super(new ResetPwdByUserModel(), view);
    }

    public void sendResetEmail() {
        // Loading is shown before the input check, so the empty-account branch must hide it again;
        // it returns without any message.
        getView().showLoading();
        String userName = getView().getAccount();
        if (userName.isEmpty() || userName == null) {
            getView().hideLoading();
            return;
        }
        QvUser user = new QvUser();
        user.setAccount(userName);
        // Only the account is set on the user, and the email way constant selects the reset
        // channel.
        getModel().resetPwd(user,UserAuthConst.WAY_EMAIL)
                .subscribe(new ApiSubscriber<Integer>(context) {
                    @Override
                    public void onNext(@NonNull Integer response) {
                        getView().hideLoading();
                        getView().showMessage(R.string.key_login_reset_password_email_tip);
                    }

                    @Override
                    public void onError(EmitterUtils.ExtError error) {
                        getView().hideLoading();
                        getView().showMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });
    }
}
