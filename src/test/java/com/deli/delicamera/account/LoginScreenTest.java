/*
 * Tests the login screen. A saved account is filled into both tab pages, and the tab labels switch
 * the pager. Six logo taps open a dialog whose host and port are saved to AppConfig before the app
 * restarts through LoadingActivity.
 */
package com.deli.delicamera.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.account.view.activity.MsgAuthCodeLoginFragment;
import com.taltalia.qvfun.account.view.activity.PwdLoginFragment;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends CloudTest {

    @Test
    public void startShowsLoginTabsWithSavedAccount() {
        // The account is saved before start() so the login screen finds it when its pages are
        // created.
        AppConfig.getInstance().setAccount("13912345678");
        Activity login = start();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13912345678", text(page(login, MsgAuthCodeLoginFragment.class).getView(), R.id.et_username));
        assertEquals("13912345678", text(page(login, PwdLoginFragment.class).getView(), R.id.et_username));
        View screen = login.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Pager item 1 is the password page and item 0 the SMS code page.
        click(screen, R.id.tv_pwd_login);
        assertEquals(1, pager.getCurrentItem());
        click(screen, R.id.tv_verification_code_login);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sixLogoTapsSaveServerAddressAndRestart() {
        Activity login = start();
        for (int i = 0; i < 6; i++) {
            click(login.getWindow().getDecorView(), R.id.imageView);
        }
        // The dialog's fields have no ids, so they are gathered by walking its view tree. The
        // first one found takes the host and the second the port.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText("127.0.0.1");
        fields.get(1).setText(String.valueOf(cloud.port()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The port is read back from AppConfig, which shows the positive button saved it.
        assertEquals(String.valueOf(cloud.port()), AppConfig.getInstance().getString("server_port", ""));
        // Saving restarts the app at LoadingActivity, which in turn opens the login screen again.
        open(expectStart(LoadingActivity.class));
        assertEquals(LoginActivity.class, follow().getClass());
    }

    /**
     * Depth first and in child order, so fields are added in the order they sit in the layout.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }
}
