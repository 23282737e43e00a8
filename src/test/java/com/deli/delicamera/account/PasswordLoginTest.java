package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends CloudTest {

    private View passwordPage(String phone, String password) {
        Activity login = start();
        click(login.getWindow().getDecorView(), R.id.tv_pwd_login);
        View page = page(login, PwdLoginFragment.class).getView();
        type(page, R.id.et_username, phone);
        click(page, R.id.bt_next);
        type(page, R.id.et_pwd_login, password);
        click(page, R.id.bt_confirm);
        return page;
    }

    @Test
    public void passwordLoginOpensMainScreen() {
        String phone = newUser("secret1");
        passwordPage(phone, "secret1");
        assertEquals(MainTabActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsShown() {
        String phone = newUser("secret1");
        passwordPage(phone, "secret2");
        assertEquals("Wrong password", waitForToast());
    }
}
