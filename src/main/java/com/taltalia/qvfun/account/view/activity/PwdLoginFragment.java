/*
 * Password login screen built as an MVP fragment: the presenter asks for the stored account and
 * performs the login, while the fragment validates input and navigates. Text watchers on both
 * fields rerun updateButtonState. Tapping next reveals the password field and the confirm button.
 * Confirm runs login, which rejects empty values before calling the presenter. onLoginSuccess
 * opens the main tab screen and closes the host activity. Register and lost-password open the
 * phone auth-code activities.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.velvelix.mvpart.util.ToastUtil;
import com.taltalia.qvfun.account.contract.PasswordLoginContract;
import com.taltalia.qvfun.account.model.AccountLoginModel;
import com.taltalia.qvfun.account.presenter.PasswordLoginPresenterImpl;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.util.InputUtils;

public class PwdLoginFragment extends BaseFragment implements PasswordLoginContract.PasswordLoginView, TextWatcher {

    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.et_username)
    EditText etUser;
    @BindView(R.id.bt_loss_password)
    Button btLossPwd;
    @BindView(R.id.bt_next)
    Button btnPwdNext;
    @BindView(R.id.et_pwd_login)
    EditText etPwd;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pwd_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        etUser.setHint(getString(R.string.key_login_phone_number));

        ((PasswordLoginContract.PasswordLoginPresenter) getPresenter()).showAccount();
    }

    /**
     * The presenter gets a new AccountLoginModel and this fragment as its view, so view callbacks
     * such as setUsername and onLoginSuccess land here.
     */
    @Override
    public PasswordLoginContract.PasswordLoginPresenter createPresenter() {
        return new PasswordLoginPresenterImpl(new AccountLoginModel(), this);
    }

    @Override
    public void setUsername(String username) {
        etUser.setText(username);
    }

    @Override
    public void initListener() {
        // One watcher serves both fields, so an edit in either one re-evaluates both buttons.
        etUser.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // Runs once at start so the buttons match any existing text; with both fields empty, both
        // are dimmed to 0.4 and disabled.
        updateButtonState();
    }

    @OnClick({R.id.bt_confirm, R.id.bt_register, R.id.bt_loss_password, R.id.bt_next, R.id.ll_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_register:
                startActivity(new Intent(getActivity(), SignInSendAuthCodeToPhoneActivity.class));
                break;
            case R.id.bt_loss_password:
                startActivity(new Intent(getActivity(), ResetPwdSendAuthCodeToPhoneActivity.class));
                break;
            case R.id.bt_confirm:
                login();
                break;
            // Next only swaps visibility: the next button goes, and the password field and confirm
            // button appear.
            case R.id.bt_next:
                btnPwdNext.setVisibility(View.GONE);
                btnPwdNext.setVisibility(View.GONE);
                etPwd.setVisibility(View.VISIBLE);
                btConfirm.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void login() {
        // The username passes through InputUtils.normalize while the password is only trimmed, so
        // a password of just spaces counts as empty below.
        String user = InputUtils.normalize(getUsername());
        String pwd = etPwd.getText().toString().trim();

        // Only the first failing check shows a toast; an empty username hides any password
        // message.
        if (TextUtils.isEmpty(user)) {
            ToastUtil.show(R.string.key_login_username_cannot_empty);
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.key_login_password_cannot_empty);
            return;
        }

        ((PasswordLoginContract.PasswordLoginPresenter) getPresenter()).loginWithPassword(user, pwd);
    }

    public String getUsername() {
        // Returns the raw text; login normalizes it.
        return etUser.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        startActivity(new Intent(getActivity(), MainTabActivity.class));
        // Finishing the host activity after starting MainTabActivity takes the login screen off
        // the back stack.
        getActivity().finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateButtonState();
    }

    // Buttons are enabled only for an 11-digit phone number (and a password of at least 6 characters)
    private void updateButtonState() {
        // length counts characters of any kind: 11 makes next fully opaque and enabled, while 10
        // or 12 dims it to 0.4 and disables it.
        if (etUser.length() == 11) {
            btnPwdNext.setAlpha(1f);
            btnPwdNext.setEnabled(true);
        } else {
            btnPwdNext.setAlpha(0.4f);
            btnPwdNext.setEnabled(false);
        }

        // Confirm needs both rules: with an 11-character username, a 5-character password keeps it
        // disabled and 6 characters enable it.
        if (etPwd.length() >= 6 && etUser.length() == 11) {
            btConfirm.setAlpha(1f);
            btConfirm.setEnabled(true);
        } else {
            btConfirm.setAlpha(0.4f);
            btConfirm.setEnabled(false);
        }
    }
}
