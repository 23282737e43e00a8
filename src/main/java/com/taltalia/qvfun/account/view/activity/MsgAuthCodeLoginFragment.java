/*
 * SMS-code login page, used as the first page of LoginActivity. The user types an 11-character
 * number and taps next, which requests a code and reveals the code field and the confirm button.
 * Confirm passes the normalized number and the code to AuthCodeLoginPresenterImpl. A text watcher
 * on both fields keeps the enabled state and alpha of the next and confirm buttons in step with
 * the input. navigateToMain opens MainTabActivity and finishes the host activity.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.velvelix.mvpart.util.ToastUtil;
import com.taltalia.qvfun.account.contract.AuthCodeLoginContract;
import com.taltalia.qvfun.account.model.PhoneLoginModel;
import com.taltalia.qvfun.account.presenter.AuthCodeLoginPresenterImpl;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.util.InputUtils;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class MsgAuthCodeLoginFragment extends BaseFragment implements
        TextWatcher, AuthCodeLoginContract.AuthCodeLoginView {

    @BindView(R.id.et_username)
    EditText etUser;
    @BindView(R.id.bt_send)
    CountDownText tvSend;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.et_msg_verification_code)
    EditText etMsgVerCode;
    @BindView(R.id.bt_next)
    Button btnVerCodeNext;
    @BindView(R.id.rl_msg_verifi_code)
    RelativeLayout rlMsgVerifiCode;

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_auth_code_login;
    }

    /**
     * The saved account is filled in first. updateButtons then runs directly, so the buttons match
     * any prefilled text even if no watcher fired.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((AuthCodeLoginContract.AuthCodeLoginPresenter) getPresenter()).showSavedAccount();
        updateButtons();
    }

    @Override
    public String getCountryCode() {
        return "+86";
    }

    @Override
    public void setUsername(String username) {
        etUser.setText(username);
    }

    @Override
    public void addListeners() {
        etUser.addTextChangedListener(this);
        etMsgVerCode.addTextChangedListener(this);
    }

    @OnClick({R.id.bt_send, R.id.bt_confirm, R.id.bt_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                ((AuthCodeLoginContract.AuthCodeLoginPresenter) getPresenter()).sendAuthCode();
                // The first request also swaps the single next button for the code row and the
                // confirm button; nothing in this class hides them again.
                btnVerCodeNext.setVisibility(View.GONE);
                rlMsgVerifiCode.setVisibility(View.VISIBLE);
                btConfirm.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_send:
                // A new code is requested only once the countdown has finished, so taps during the
                // wait are ignored.
                if (tvSend.isFinished()) {
                    ((AuthCodeLoginContract.AuthCodeLoginPresenter) getPresenter()).sendAuthCode();
                }
                break;
            case R.id.bt_confirm:
                submitLogin();
                break;
        }
    }

    @Override
    public void resetCountDown() {
        tvSend.startCountDown();
    }

    /**
     * The username is normalized and the code trimmed before the checks. An empty username shows a
     * toast, while an empty code returns without any message.
     */
    private void submitLogin() {
        String username = InputUtils.normalize(getUsername());
        String verifyCode = etMsgVerCode.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(R.string.key_login_username_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) return;
        ((AuthCodeLoginContract.AuthCodeLoginPresenter) getPresenter()).loginWithAuthCode(username, verifyCode);
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(getActivity(), MainTabActivity.class);
        startActivity(intent);
        // Finishing the host activity stops back from returning to the login screen.
        getActivity().finish();
    }

    @Override
    public AuthCodeLoginContract.AuthCodeLoginPresenter createPresenter() {
        return new AuthCodeLoginPresenterImpl(
                        new PhoneLoginModel(), this);
    }

    @Override
    public String getUsername() {
        return etUser.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButtons();
    }

    /**
     * Next needs exactly 11 characters in the username; confirm also needs exactly 6 in the code.
     * For example, "12345678901" with "12345" enables next but leaves confirm at alpha 0.4. A
     * 12-character number disables both buttons.
     */
    private void updateButtons() {
        if (etUser.length() == 11) {
            btnVerCodeNext.setAlpha(1.0f);
            btnVerCodeNext.setEnabled(true);
        } else {
            btnVerCodeNext.setAlpha(0.4f);
            btnVerCodeNext.setEnabled(false);
        }
        if (etMsgVerCode.length() == 6 && etUser.length() == 11) {
            btConfirm.setAlpha(1.0f);
            btConfirm.setEnabled(true);
        } else {
            btConfirm.setAlpha(0.4f);
            btConfirm.setEnabled(false);
        }
    }
}
