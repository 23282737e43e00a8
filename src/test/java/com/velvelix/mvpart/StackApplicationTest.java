/*
 * Checks that the Robolectric application is a StackApplication and is the instance getInstance
 * returns. It also checks that startup connected Logger to Android logging, by finding the logged
 * message among ShadowLog's items.
 */
package com.velvelix.mvpart;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StackApplicationTest {

    @Test
    public void hostStartsTheApplicationAndItsLogger() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof StackApplication);
        assertSame(context, StackApplication.getInstance());
        // onCreate gave Logger its Android adapter: a Logger call reaches android.util.Log.
        Logger.d("application started");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any captured item whose message contains the text counts, whatever its tag or level.
            logged |= item.msg.contains("application started");
        }
        assertTrue(logged);
    }
}
