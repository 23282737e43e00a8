/*
 * Screen for setting a new password on an account through an SMS code. The account name arrives as
 * the "userName" intent extra. The send link requests a code behind a countdown, and confirm hands
 * a QvUser to PasswordModifyPresenterImpl. Edits to either field re-evaluate whether confirm is
 * enabled, and the view getters expose the remaining inputs.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.contract.PasswordModifyContract;
import com.taltalia.qvfun.account.model.UserPwdResetModel;
import com.taltalia.qvfun.account.presenter.PasswordModifyPresenterImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.CountDownText;
import com.taltalia.qvweb.publico.entity.QvUser;

public class AccountPasswordModifyActivity extends TitlebarBaseActivity implements
        TextWatcher, PasswordModifyContract.PasswordModifyView {

    @BindView(R.id.et_new_password)             EditText        etNewPassword;
    @BindView(R.id.et_msg_verification_code)    EditText        etMsgVeriCode;
    @BindView(R.id.tv_send)                     CountDownText   tvSend;
    @BindView(R.id.tv_set_pwd)                  TextView        tvSetPwd;
    @BindView(R.id.bt_confirm)                  Button          btConfirm;

    /**
     * Account name read from the intent in initView. It is shown in the title text and becomes the
     * suffix of the account sent on confirm.
     */
    private String accountName;

    private QvUser user;

    @OnClick({R.id.bt_confirm, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // A code is requested only when no countdown is running, so taps during the wait
                // do nothing.
                if (tvSend.isFinished()) {
                    ((PasswordModifyContract.PasswordModifyPresenter) getPresenter()).sendAuthCode();
                }
                break;
            case R.id.bt_confirm:
                // A fresh QvUser is built on each confirm. The new password is not set on it; it
                // is exposed separately through getNewPassword.
                user = new QvUser();
                user.setAuthCode(etMsgVeriCode.getText().toString());
                // The fixed country code is joined directly to the account name, e.g. "+86" +
                // "12345678901" gives "+8612345678901".
                user.setAccount(getCountryCode() + accountName);
                ((PasswordModifyContract.PasswordModifyPresenter) getPresenter()).modifyPassword(user);
                break;
        }
    }

    @Override
    public PasswordModifyContract.PasswordModifyPresenter createPresenter() {
        return new PasswordModifyPresenterImpl(new UserPwdResetModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("");
    }

    @Override
    public void addListeners() {
        etNewPassword.addTextChangedListener(this);
        etMsgVeriCode.addTextChangedListener(this);
    }

    @Override
    public void initView() {
        accountName = getIntent().getStringExtra("userName");
        tvSetPwd.setText(getString(R.string.key_set_pwd_for_account, accountName));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_modify_new;
    }

    @Override
    public String getCountryCode() {
        return "+86";
    }

    @Override
    public void resetCountDown() {
        tvSend.startCountDown();
    }

    @Override
    public String getUserName() {
        return accountName;
    }

    @Override
    public String getNewPassword() {
        return etNewPassword.getText().toString();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running is stopped before the activity is torn down.
        if (!tvSend.isFinished()) tvSend.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        updateConfirmButton();
    }

    /**
     * Runs only from afterTextChanged, so until the first edit the button keeps the state set in
     * its layout. Enabling needs a password of at least 6 characters and a code of exactly 6.
     * "abc123" with "12345" stays disabled at alpha 0.4; typing a sixth digit enables it at full
     * alpha.
     */
    private void updateConfirmButton() {
        if (etNewPassword.length() >= 6 && etMsgVeriCode.length() == 6) {
            btConfirm.setAlpha(1.0f);
            btConfirm.setEnabled(true);
        } else {
            btConfirm.setAlpha(0.4f);
            btConfirm.setEnabled(false);
        }
    }
}
