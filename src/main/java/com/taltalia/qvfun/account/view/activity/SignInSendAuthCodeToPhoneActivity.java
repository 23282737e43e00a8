/*
 * Phone login by SMS code, driven by a presenter that reads the number and country code back
 * through getPhoneNumber and getCountryCode. A tap on the send control asks the presenter for a
 * code only when the countdown is idle. The presenter answers with onAuthCodeSent, which starts
 * the countdown. The next button is enabled only for an 11-character number and a 6-character
 * code, and it submits them to login. onLoginSuccess opens the main tabs in a cleared task.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.velvelix.mvpart.util.ToastUtil;
import com.taltalia.qvfun.account.contract.MsgAuthCodeLoginContract.MsgAuthCodePresenterContract;
import com.taltalia.qvfun.account.contract.MsgAuthCodeLoginContract.MsgAuthCodeView;
import com.taltalia.qvfun.account.presenter.MsgAuthCodeLoginPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.util.InputUtils;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class SignInSendAuthCodeToPhoneActivity extends TitlebarBaseActivity implements TextWatcher, MsgAuthCodeView {
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send)
    CountDownText tvSend;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.bt_next)
    Button btNext;

    @OnClick({R.id.tv_send, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                submitAuthCode();
                break;
            case R.id.tv_send:
                // A tap during a running countdown is ignored, so a new code cannot be requested
                // before the timer ends.
                if (tvSend.isFinished())
                    ((MsgAuthCodePresenterContract) getPresenter()).sendAuthCode();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_auth_code_register;
    }

    @Override
    public MsgAuthCodePresenterContract createPresenter() {
        return new MsgAuthCodeLoginPresenter(this);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        initTitleBar("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pre-fills the number passed under the "phoneNum" extra; with no extra the field stays
        // empty.
        etPhoneNumber.setText(getIntent().getStringExtra("phoneNum"));
        // The email-registration link has no ButterKnife binding, so it is looked up directly
        // here.
        findViewById(R.id.tv_register_by_email).setOnClickListener(
                v -> startActivity(new Intent(this, SignInByEmailActivity.class)));
    }

    @Override
    public void initListener() {
        // Both fields share this activity as their watcher, so an edit to either one re-checks the
        // button.
        etPhoneNumber.addTextChangedListener(this);
        etAuthCode.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // Sets the button before any typing: with an empty code field it starts dimmed and
        // disabled, even if the number was pre-filled.
        updateButtonState();
    }

    @Override
    public String getPhoneNumber() {
        // Returns the raw text; only submitAuthCode normalizes it, so the presenter sees the
        // unnormalized value when it calls this.
        return etPhoneNumber.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        // A new task, so the login screen below this one closes too.
        startActivity(new Intent(getActivity(), MainTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
    }

    @Override
    public void onAuthCodeSent() {
        tvSend.startCountDown();
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running when the screen is destroyed.
        if (!tvSend.isFinished())
            tvSend.stopCountDown();
        super.onDestroy();
    }

    /**
     * 登录
     */
    private void submitAuthCode() {
        String account = getPhoneNumber();
        account = InputUtils.normalize(account);
        String code = etAuthCode.getText().toString().trim();

        // An empty number shows a toast. An empty code, checked next, returns with no message.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(R.string.key_login_username_cannot_empty);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            return;
        }

        ((MsgAuthCodePresenterContract) getPresenter()).login(account, code);
    }

    private void updateButtonState() {
        // Lengths count raw characters before any trimming. For example, 11 digits with a 5-digit
        // code dims the button to 0.4 and disables it, and a sixth digit enables it at full
        // opacity.
        if (etPhoneNumber.length() == 11 && etAuthCode.length() == 6) {
            btNext.setAlpha(1);
            btNext.setEnabled(true);
        } else {
            btNext.setAlpha(0.4f);
            btNext.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public String getCountryCode() {
        // Fixed country code that the presenter reads back from the view.
        return "+86";
    }
}
