/*
 * Login screen that hosts two pages in a LoginViewPager: an SMS-code page at index 0 and a
 * password page at index 1. Two tab labels and a scrollbar image mark the selected page. Tab taps
 * and page swipes both go to the presenter's selectTab, and the view-side selectTab recolours the
 * labels, swaps the scrollbar drawable and moves the pager. Tapping the logo enough times opens a
 * dialog that stores a server ip and port in AppConfig and restarts into LoadingActivity. The back
 * key sends the task to the background instead of closing the screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.deli.delicamera.R;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.account.adapter.LoginFragmentPagerAdapter;
import com.taltalia.qvfun.account.model.LoginInfoModel;
import com.taltalia.qvfun.account.presenter.LoginPresenterImpl;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ScreenUtil;
import com.taltalia.qvfun.publico.widget.LoginViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.scrollbar)
    ImageView scrollbar;
    @BindView(R.id.tv_verification_code_login)
    TextView tvVeriCodeLogin;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.viewPager)
    LoginViewPager mViewPager;

    /**
     * Order matters: position 0 must be the SMS-code fragment and position 1 the password
     * fragment, matching the tab indices used in selectTab and onClick.
     */
    private List<BaseFragment> fragments;
    private LoginFragmentPagerAdapter pagerAdapter;
    /**
     * Logo tap counter. Taps one to five raise it to 5; the sixth opens the dialog and resets it
     * to 0.
     */
    private int imageClickCount = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        ((LoginPresenterImpl) getPresenter()).showAccount();
        ((LoginPresenterImpl) getPresenter()).checkInput();
    }

    @Override
    public void addListeners() {
        // Keeps the tab labels in step when the user swipes between pages rather than tapping a
        // label.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions map straight to tabs 0 and 1; any other position is ignored.
                if (position == 0) {
                    ((LoginPresenterImpl) getPresenter()).selectTab(0);
                } else if (position == 1) {
                    ((LoginPresenterImpl) getPresenter()).selectTab(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        fragments.add(new MsgAuthCodeLoginFragment());
        fragments.add(new PwdLoginFragment());
        pagerAdapter = new LoginFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The adapter is set before the first selectTab; without it, setCurrentItem(0) in
        // selectTab would have no pages to move to.
        mViewPager.setAdapter(pagerAdapter);
        ((LoginPresenterImpl) getPresenter()).selectTab(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @OnClick({R.id.imageView, R.id.tv_verification_code_login, R.id.tv_pwd_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verification_code_login:
                ((LoginPresenterImpl) getPresenter()).selectTab(0);
                break;
            case R.id.tv_pwd_login:
                ((LoginPresenterImpl) getPresenter()).selectTab(1);
                break;
            case R.id.imageView:
                // repeated taps on the logo open the server address dialog
                if (imageClickCount == 5) {
                    showIpPortDialog();
                    // Resetting after the dialog opens means another six taps are needed to open
                    // it again.
                    imageClickCount = 0;
                } else {
                    imageClickCount++;
                }
                break;
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public LoginPresenterImpl createPresenter() {
        return new LoginPresenterImpl(
                new LoginInfoModel(), this, this);
    }

    /**
     * Only indices 0 and 1 change anything. Index 0 gives the SMS-code label the main colour and
     * shows the left scrollbar; index 1 mirrors this for the password label. Each branch also
     * moves the pager to the matching page.
     */
    @Override
    public void selectTab(int index) {
        if (index == 0) {
            tvVeriCodeLogin.setTextColor(getResources().getColor(R.color.main_color));
            tvPwdLogin.setTextColor(getResources().getColor(R.color.black_bg));
            scrollbar.setImageResource(R.drawable.scrollbar_left);
            mViewPager.setCurrentItem(0);
        } else if (index == 1) {
            tvVeriCodeLogin.setTextColor(getResources().getColor(R.color.black_bg));
            tvPwdLogin.setTextColor(getResources().getColor(R.color.main_color));
            scrollbar.setImageResource(R.drawable.scrollbar_right);
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds the dialog content in code: a vertical layout 150dp wide holding an ip field and a
     * port field, each 150dp by 50dp.
     */
    private void showIpPortDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ScreenUtil.dp2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParam);
        final EditText ipEdit = new EditText(this);
        ipEdit.setHint("ip");
        ViewGroup.LayoutParams ipParam = new ViewGroup.LayoutParams(
                ScreenUtil.dp2px(this, 150), ScreenUtil.dp2px(this, 50));
        ipEdit.setLayoutParams(ipParam);

        final EditText portEdit = new EditText(this);
        portEdit.setHint("port");
        ViewGroup.LayoutParams portParam = new ViewGroup.LayoutParams(
                ScreenUtil.dp2px(this, 150), ScreenUtil.dp2px(this, 50));
        portEdit.setLayoutParams(portParam);

        linearLayout.addView(ipEdit);
        linearLayout.addView(portEdit);

        AlertDialog userAreaDialog = new AlertDialog.Builder(getActivityContext())
                .setTitle("输入ip和端口")
                .setView(linearLayout)
                .setPositiveButton(getResources().getString(R.string.key_general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address held by QvCore is cleared first. The raw text of both fields
                        // is then saved under "server_ip" and "server_port" without any checks, so
                        // empty or non-numeric input is stored as typed.
                        QvCore.getInstance().clearUstAddress();
                        AppConfig.getInstance().putString("server_ip", ipEdit.getText().toString());
                        AppConfig.getInstance().putString("server_port", portEdit.getText().toString());
                        // restart the app so the new server address takes effect
                        Intent intent = new Intent(LoginActivity.this, LoadingActivity.class);
                        startActivity(intent);
                        // The process is ended right after the LoadingActivity start is requested,
                        // so nothing after this line runs and the dialog is never dismissed.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).setNegativeButton(getResources().getString(R.string.key_general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        userAreaDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, and the task moves to the background, so the login
        // screen is kept instead of finishing. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
