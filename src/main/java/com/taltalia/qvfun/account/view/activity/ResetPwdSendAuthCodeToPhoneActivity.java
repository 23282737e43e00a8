/*
 * Resets a password by phone verification code, in two stages on one screen. First the user enters
 * an 11-character phone number and taps next, which goes to the presenter. showResetPasswordView
 * then hides the number field and the next button and shows the code and new-password section,
 * with the number displayed as the account. The send control requests a code only while its
 * countdown is idle. Confirm packs the code, the prefixed number and blank profile fields into a
 * QvUser for resetPassword. goToSignIn opens sign-up with the number and closes this screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.contract.ResetByPhoneContract;
import com.taltalia.qvfun.account.presenter.ResetByPhonePresenterImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.CountDownText;
import com.taltalia.qvweb.publico.entity.QvUser;

public class ResetPwdSendAuthCodeToPhoneActivity extends TitlebarBaseActivity implements TextWatcher, ResetByPhoneContract.ResetByPhoneView {
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send)
    CountDownText tvSend;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.ll_verfi_code_pwd)
    LinearLayout llVerficodePwd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_confirm)
    Button btnConfirm;
    @BindView(R.id.textView1)
    TextView tvTitle;
    @BindView(R.id.textView2)
    TextView tvAccount;
    /**
     * A new instance is built on each confirm tap; nothing else in this class reads it.
     */
    private QvUser user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_auth_code_reset_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title bar is left empty; the heading for each stage goes in tvTitle instead.
        initTitleBar("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Found with findViewById because tv_reset_by_email has no bound field.
        findViewById(R.id.tv_reset_by_email).setOnClickListener(
                v -> startActivity(new Intent(this, ResetPwdByEmailActivity.class)));
    }

    @Override
    public ResetByPhoneContract.ResetByPhonePresenter createPresenter() {
        return new ResetByPhonePresenterImpl(this);
    }

    @Override
    public void initListener() {
        // All three fields share one watcher, so typing in any of them re-evaluates both buttons.
        etPhoneNumber.addTextChangedListener(this);
        etAuthCode.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButtonState();
    }

    // Buttons are enabled only for an 11-digit phone number (and an auth code and a password of at least 6 characters)
    private void updateButtonState() {
        // Any 11 characters in the phone field enable next, whatever the other fields hold.
        if (etPhoneNumber.length() == 11) {
            btNext.setAlpha(1f);
            btNext.setEnabled(true);
        } else {
            btNext.setAlpha(0.4f);
            btNext.setEnabled(false);
        }

        // Confirm needs all three at once: phone length 11, a non-empty code, and a password of at
        // least 6 characters; a 5-character password keeps it dimmed at 0.4.
        if (etPhoneNumber.length() == 11 && etAuthCode.length() > 0 && etPassword.length() >= 6) {
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setAlpha(0.4f);
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        // The first pass runs with empty fields, so both buttons start disabled.
        updateButtonState();
    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    // Country calling code prefixed to the phone number
    @Override
    public String getCountryCode() {
        // A fixed prefix; getPhoneNumber returns the number without it.
        return "+86";
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void showResetPasswordView() {
        tvTitle.setText(getString(R.string.key_reset_pwd_account));
        // Shows the number as typed, without the prefix.
        tvAccount.setText(getPhoneNumber());
        btNext.setVisibility(View.GONE);
        etPhoneNumber.setVisibility(View.GONE);
        llVerficodePwd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCountDown() {
        tvSend.startCountDown();
    }

    @Override
    public void goToSignIn(String phoneNumber) {
        Intent intent = new Intent(ResetPwdSendAuthCodeToPhoneActivity.this, SignInSendAuthCodeToPhoneActivity.class);
        intent.putExtra("phoneNum", phoneNumber);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.tv_send, R.id.bt_next, R.id.ll_verfi_code_pwd, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // A tap is ignored while the countdown runs, so no new code can be requested until
                // it finishes.
                if (tvSend.isFinished())
                    ((ResetByPhoneContract.ResetByPhonePresenter) getPresenter()).sendPhoneAuthCode();
                break;
            case R.id.bt_next:
                ((ResetByPhoneContract.ResetByPhonePresenter) getPresenter()).confirmAuthCodeSend();
                break;
            case R.id.bt_confirm:
                user = new QvUser();
                String authCode = etAuthCode.getText().toString();
                user.setAuthCode(authCode);
                // For a phone field of 12345678901, both mobile and account become +8612345678901.
                String phoneNo = getCountryCode() + getPhoneNumber();
                user.setMobile(phoneNo);
                // Type 0 and the blank email, nick and real name fill the remaining QvUser fields;
                // the new password is not put on user, and getPassword exposes it separately.
                user.setType(0);
                user.setEmail("");
                user.setAccount(phoneNo);
                user.setNick("");
                user.setRealName("");

                ((ResetByPhoneContract.ResetByPhonePresenter) getPresenter()).resetPassword(user);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown still in progress before the activity is torn down.
        if (!tvSend.isFinished()){
            tvSend.stopCountDown();
        }
        super.onDestroy();
    }
}
