package com.deli.delicamera.account;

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

    private void logIn(String phone, String password) {
        Activity login = start();
        click(login.getWindow().getDecorView(), R.id.tv_pwd_login);
        View page = page(login, PwdLoginFragment.class).getView();
        type(page, R.id.et_username, phone);
        click(page, R.id.bt_next);
        type(page, R.id.et_pwd_login, password);
        click(page, R.id.bt_confirm);
    }

    @Test
    public void passwordLoginOpensMainScreenAndIsKept() {
        String phone = newUser("secret1");
        logIn(phone, "secret1");
        expectStart(MainTabActivity.class);
        // The next start goes straight to the main screen.
        org.junit.Assert.assertEquals(MainTabActivity.class, start().getClass());
    }

    @Test
    public void wrongPasswordIsShownAndNotSaved() {
        String phone = newUser("secret1");
        logIn(phone, "secret2");
        expectToast("Wrong password");
        org.junit.Assert.assertNotEquals(MainTabActivity.class, start().getClass());
    }
}
