package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.ResetPwdByEmailActivity;
import com.taltalia.qvfun.account.view.activity.SignInByEmailActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens the host starts directly: register and reset by e-mail, and the password change
 * reached from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest extends CloudTest {

    private Activity openAfterStart(Class<? extends Activity> screen) {
        start();
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private void fillRegister(View screen, String user, String password, String confirm) {
        type(screen, R.id.et_sign_in_username, user);
        type(screen, R.id.et_sign_in_email, "mail@example.com");
        type(screen, R.id.et_sign_in_password, password);
        type(screen, R.id.et_sign_in_confirm_password, confirm);
        click(screen, R.id.bt_sign_in_sign);
    }

    @Test
    public void registerByEmailChecksInputThenRegisters() {
        Activity register = openAfterStart(SignInByEmailActivity.class);
        View screen = register.getWindow().getDecorView();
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
        cloud.addAccount("resetuser", "reset@example.com", null, "x");
        View screen = openAfterStart(ResetPwdByEmailActivity.class).getWindow().getDecorView();
        type(screen, R.id.et_account, "resetuser");
        click(screen, R.id.bt_send_email);
        expectToast("A reset e-mail has been sent; follow its link to set a new password");
    }

    @Test
    public void passwordChangeFromSettings() {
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
