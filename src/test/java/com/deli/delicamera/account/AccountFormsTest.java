package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.qvfun.account.view.activity.ResetPwdByEmailActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.account.view.activity.SignInByEmailActivity;
import com.taltalia.qvfun.account.view.activity.SignInSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Register and reset by e-mail, reached from the login screen through the phone screens' e-mail
 * links, and the password change reached from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest extends CloudTest {

    private Activity openAfterStart(Class<? extends Activity> screen) {
        start();
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** From the login screen's password page: this button, then the e-mail link of the phone screen it opens. */
    private Activity byEmail(int button, Class<? extends Activity> phone, int link, Class<? extends Activity> email) {
        // Needs start() to land on the login screen with its password fragment. Each step waits
        // for the app to start the next screen, then opens it, so the order click, expect, open
        // cannot be changed.
        click(page(start(), PwdLoginFragment.class).getView(), button);
        click(open(expectStart(phone)).getWindow().getDecorView(), link);
        return open(expectStart(email));
    }

    /**
     * The e-mail is fixed, and all four fields are overwritten on every call, so each check sees
     * only the values given here.
     */
    private void fillRegister(View screen, String user, String password, String confirm) {
        type(screen, R.id.et_sign_in_username, user);
        type(screen, R.id.et_sign_in_email, "mail@example.com");
        type(screen, R.id.et_sign_in_password, password);
        type(screen, R.id.et_sign_in_confirm_password, confirm);
        click(screen, R.id.bt_sign_in_sign);
    }

    @Test
    public void registerByEmailChecksInputThenRegisters() {
        Activity register = byEmail(R.id.bt_register, SignInSendAuthCodeToPhoneActivity.class, R.id.tv_register_by_email,
                SignInByEmailActivity.class);
        View screen = register.getWindow().getDecorView();
        // The rules are checked one at a time, from an empty user name to a mismatch to a short
        // password; "abc" has 3 characters, under the 6 the message asks for.
        fillRegister(screen, "", "secret1", "secret1");
        expectToast("User name cannot be empty");
        fillRegister(screen, "mailuser", "secret1", "secret2");
        expectToast("The passwords do not match");
        fillRegister(screen, "mailuser", "abc", "abc");
        expectToast("The password needs at least 6 characters");
        fillRegister(screen, "mailuser", "secret1", "secret1");
        expectToast("Registration succeeded");
        assertTrue(register.isFinishing());
        assertEquals("mail@example.com", cloud.account("mailuser").email);
        assertEquals(PasswordEncryptor.encrypt("secret1"), cloud.account("mailuser").password);
    }

    @Test
    public void resetByEmailSendsTheMail() {
        // The account only needs to exist under this user name and e-mail; its password is never
        // used in this test.
        cloud.addAccount("resetuser", "reset@example.com", null, "x");
        View screen = byEmail(R.id.bt_loss_password, ResetPwdSendAuthCodeToPhoneActivity.class, R.id.tv_reset_by_email,
                ResetPwdByEmailActivity.class).getWindow().getDecorView();
        type(screen, R.id.et_account, "resetuser");
        click(screen, R.id.bt_send_email);
        expectToast("A reset e-mail has been sent; follow its link to set a new password");
    }

    @Test
    public void passwordChangeFromSettings() {
        // setAccount saves the new phone as the current account; the settings and change screens
        // use it, as the "Set a new password for" text shows.
        String phone = newUser("secret1");
        AppConfig.getInstance().setAccount(phone);
        click(openAfterStart(MeSettingActivity.class).getWindow().getDecorView(), R.id.bt_modify_password);
        Intent change = expectStart(AccountPasswordModifyActivity.class);
        View screen = open(change).getWindow().getDecorView();
        assertEquals("Set a new password for " + phone, text(screen, R.id.tv_set_pwd));
        click(screen, R.id.tv_send);
        expectToast("The SMS code has been sent");
        type(screen, R.id.et_new_password, "changed1");
        type(screen, R.id.et_msg_verification_code, cloud.lastCode("+86" + phone));
        click(screen, R.id.bt_confirm);
        expectStart(MeSettingActivity.class);
        assertEquals(PasswordEncryptor.encrypt("changed1"), cloud.account(phone).password);
    }
}
