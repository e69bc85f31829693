/*
 * Opens the purchase page and presses buy in two states. Signed out, a sign-in prompt appears; its
 * button only shows the toast for a missing WeChat install and the user stays signed out. Signed
 * in against a local account server, the pay sheet opens; choosing the Alipay row and confirming
 * ends in the payment-failed toast, membership stays off, and back shows the retention dialog. The
 * Choreographer is paused before each test, and the account server and its system property are
 * cleaned up after each one.
 */
package com.calvidex.waterreminder.module.removead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import app.account.UserInfo;
import app.account.UserManager;
import app.core.AppContextHolder;
import app.main.core.session.SessionStore;
import app.main.settings.LoginPromptDialog;
import app.removead.anim.BackAlertDialog;

import com.calvidex.waterreminder.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import localserver.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The purchase page: sign-in first, then the pay sheet; nothing here can pay, so membership stays off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class RemoveAdsActivityTest {
    /**
     * Only the signed-in test starts the server, so tearDown checks for null.
     */
    private AccountServer server;

    /** The purchase button pulses forever; frames stay paused so starting the screen ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Removed so that the next test does not reach a server that has already stopped.
        System.clearProperty("account.url");
    }

    private RemoveAdsActivity start() {
        // The screen is started with a "from" extra, as the test supplies one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveAdsActivity.class).putExtra("from", "test");
        return Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
    }

    @Test
    public void signedOutPurchaseAsksForWeChatSignInWhichIsMissing() {
        RemoveAdsActivity activity = start();
        // The default English resources give "Buy" while signed out.
        assertEquals("Buy", ((TextView) activity.findViewById(R.id.purchaseTextView)).getText().toString());
        activity.findViewById(R.id.purchaseButtonLayout).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof LoginPromptDialog);
        prompt.findViewById(R.id.loginTextView).performClick();
        assertEquals(activity.getString(R.string.you_device_not_install_weixin), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void signedInAlipayPurchaseStaysUnpaidAndBackShowsRetention() throws Exception {
        server = AccountServer.start();
        // The account URL is passed through a system property that points at the local server.
        System.setProperty("account.url", server.url());
        // The session token and saved user info make the purchase button open the pay sheet
        // instead of the sign-in prompt.
        SessionStore.INSTANCE.setToken("test-session");
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 0, 0L, 0L, 127));
        RemoveAdsActivity activity = start();

        activity.findViewById(R.id.purchaseButtonLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(R.id.zhifubaoPayLayout).performClick();
        sheet.findViewById(R.id.confirmTextView).performClick();

        String failed = activity.getString(R.string.weixin_pay_fail, "user cancelled");
        // The result arrives from outside the main looper. Each of up to 300 rounds sleeps 50 ms
        // of real time and moves the main clock 100 ms, so the wait lasts about 15 s at most.
        for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The member flag stays false after the failed payment.
        assertFalse(UserManager.readMemberFlag());

        // Back, after the failed payment, opens BackAlertDialog.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BackAlertDialog);
    }
}
