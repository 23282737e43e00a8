/*
 * Logs a new phone account in on the password page. The right password opens the main screen, and
 * the next launch then skips login. A wrong one shows a toast, and the next launch does not reach
 * the main screen.
 */
package com.deli.delicamera.account;

import com.taltalia.qvfun.main.view.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends CloudTest {

    @Test
    public void passwordLoginOpensMainScreenAndIsKept() {
        String phone = newUser("secret1");
        logInOnPasswordPage(phone, "secret1");
        expectStart(MainTabActivity.class);
        // The next start goes straight to the main screen.
        org.junit.Assert.assertEquals(MainTabActivity.class, start().getClass());
    }

    @Test
    public void wrongPasswordIsShownAndNotSaved() {
        String phone = newUser("secret1");
        logInOnPasswordPage(phone, "secret2");
        expectToast("Wrong password");
        org.junit.Assert.assertNotEquals(MainTabActivity.class, start().getClass());
    }
}
