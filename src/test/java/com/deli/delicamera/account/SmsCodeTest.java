package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.MsgAuthCodeLoginFragment;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.qvfun.account.view.activity.ResetPwdSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.account.view.activity.SignInSendAuthCodeToPhoneActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The jobs that send an SMS code: code login, sign-in ("register") and password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest extends CloudTest {

    @Test
    public void smsCodeLoginOpensMainScreen() {
        String phone = newUser("secret1");
        // The SMS code login page lives on the login screen, and its next button sends the code.
        View page = page(start(), MsgAuthCodeLoginFragment.class).getView();
        type(page, R.id.et_username, phone);
        click(page, R.id.bt_next);
        expectToast("The SMS code has been sent");
        type(page, R.id.et_msg_verification_code, cloud.lastCode("+86" + phone));
        click(page, R.id.bt_confirm);
        expectStart(MainTabActivity.class);
    }

    @Test
    public void registerSignsInWithSmsCode() {
        String phone = newUser("secret1");
        click(page(start(), PwdLoginFragment.class).getView(), R.id.bt_register);
        // The register screen is built from the intent the app started, so typing goes to its
        // window.
        View screen = open(expectStart(SignInSendAuthCodeToPhoneActivity.class)).getWindow().getDecorView();
        type(screen, R.id.et_phone_number, phone);
        click(screen, R.id.tv_send);
        expectToast("The SMS code has been sent");
        type(screen, R.id.et_auth_code, cloud.lastCode("+86" + phone));
        click(screen, R.id.bt_next);
        // The main screen opens in a new task, so the login screen below closes.
        assertTrue((expectStart(MainTabActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * The confirm dialog appears only after the next button, so confirmDialog must come right
     * after the click. The screen is returned for the fields that show later.
     */
    private View resetScreen(String phone) {
        click(page(start(), PwdLoginFragment.class).getView(), R.id.bt_loss_password);
        View screen = open(expectStart(ResetPwdSendAuthCodeToPhoneActivity.class)).getWindow().getDecorView();
        type(screen, R.id.et_phone_number, phone);
        click(screen, R.id.bt_next);
        confirmDialog();
        return screen;
    }

    /**
     * Takes whichever alert dialog was shown last, so it must be called while the wanted dialog is
     * the latest. Idling runs the work the click posted.
     */
    private void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void forgotPasswordResetsBySmsCode() {
        String phone = newUser("secret1");
        View screen = resetScreen(phone);
        expectToast("The SMS code has been sent");
        // The code and new password fields become visible only once the code has been sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_verfi_code_pwd).getVisibility());
        type(screen, R.id.et_auth_code, cloud.lastCode("+86" + phone));
        type(screen, R.id.et_password, "newpass1");
        click(screen, R.id.bt_confirm);
        expectStart(LoginActivity.class);
        assertEquals(PasswordEncryptor.encrypt("newpass1"), cloud.account(phone).password);
    }

    @Test
    public void unknownPhoneIsOfferedSignIn() {
        // No account has this number, because newUser hands out 13800000000 plus a rising counter,
        // so 13800000001 and up. The app then offers registration in a second dialog. The wait
        // checks that its button reads "Register now", so the confirm below presses that dialog
        // and not the first.
        resetScreen("13700000001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Register now".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        confirmDialog();
        // The unknown phone is handed to the register screen in the "phoneNum" extra.
        assertEquals("13700000001", expectStart(SignInSendAuthCodeToPhoneActivity.class).getStringExtra("phoneNum"));
    }
}
