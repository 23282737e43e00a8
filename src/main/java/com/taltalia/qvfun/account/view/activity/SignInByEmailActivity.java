/*
 * Registration screen: a click on the sign button reads the four text fields and passes them as
 * typed to a presenter built on a new RegisterModel. The presenter calls back onRegisterSuccess,
 * which stores the username kept at submit time and closes the screen. The bound view fields are
 * filled by the companion _ViewBinding class before the click handler can run.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.contract.RegisterContract.RegisterPresenter;
import com.taltalia.qvfun.account.contract.RegisterContract.RegisterView;
import com.taltalia.qvfun.account.model.RegisterModel;
import com.taltalia.qvfun.account.presenter.RegisterPresenterImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.util.AppConfig;

/**
 * Registration screen for username, email and password. On success it saves the registered
 * username and closes.
 */
public class SignInByEmailActivity extends TitlebarBaseActivity implements RegisterView {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_sign_in_username)
    EditText etUsername;
    @BindView(R.id.et_sign_in_email)
    EditText etEmail;
    @BindView(R.id.et_sign_in_password)
    EditText etPassword;
    @BindView(R.id.et_sign_in_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.bt_sign_in_sign)
    Button btSignIn;
    /** The username sent with the last registration request. */
    private String submittedUsername;

    @OnClick({R.id.bt_sign_in_sign})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_sign_in_sign) {
            // Kept in a field so the success callback, which gets no arguments, can save it. No
            // check happens here: empty or mismatched values go to the presenter unchanged.
            submittedUsername = etUsername.getText().toString();
            ((RegisterPresenter) getPresenter())
                    .register(submittedUsername,
                            etEmail.getText().toString(),
                            etPassword.getText().toString(),
                            etConfirmPassword.getText().toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    /**
     * Each call builds a new presenter with a new RegisterModel.
     */
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenterImpl(new RegisterModel(), this);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        // Clears the title bar text and keeps the soft keyboard hidden when the screen opens,
        // until a field is tapped.
        setTitleText("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onRegisterSuccess() {
        // The username that was registered is saved, even if the field was edited meanwhile.
        AppConfig.getInstance().saveUsername(submittedUsername);
        // Returns to whichever screen started this one, for example the phone auth-code screen's
        // email link.
        finish();
    }
}
