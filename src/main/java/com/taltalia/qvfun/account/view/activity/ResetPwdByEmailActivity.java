/*
 * Screen for resetting a password by email: a title-bar activity whose back button finishes it.
 * Its send button asks the presenter to send a reset email. getAccount exposes the entered account
 * to the presenter, and the activity holds no other state.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.contract.ResetByEmailContract;
import com.taltalia.qvfun.account.presenter.ResetByEmailPresenterImpl;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class ResetPwdByEmailActivity extends TitlebarBaseActivity implements ResetByEmailContract.ResetByEmailView {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_login_reset_password), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public ResetByEmailPresenterImpl createPresenter() {
        // The presenter gets this activity as its view; the cast in onViewClicked assumes
        // getPresenter returns this same implementation type.
        return new ResetByEmailPresenterImpl(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public String getAccount() {
        // Returns the text untrimmed, spaces included.
        return etAccount.getText().toString();
    }

    @OnClick(R.id.bt_send_email)
    public void onViewClicked() {
        ((ResetByEmailPresenterImpl) getPresenter()).sendResetEmail();
    }
}
