/*
 * Drives SplashActivity through its privacy-policy dialogs and checks where it goes next. On a
 * first start it waits on the dialog, and agreeing stores the agreement in the shared MMKV store
 * and opens the welcome guide. Disagree opens a second dialog; its agree closes it, and the first
 * dialog's agree then acts as a direct agree. With agreement stored and the first visit over, it
 * goes straight to MainActivity with no dialog.
 */
package com.calvidex.waterreminder;

import android.app.Dialog;
import android.content.Intent;

import app.ads.AdFlags;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.guide.WelcomeGuideActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAgreeingToThePolicyOpensTheWelcomeGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts before the user answers the policy dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.agreeButton).performClick();

        assertTrue(MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_HAS_AGREED_POLICY", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());
        // The splash also finishes after handing off to the guide.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingAfterDisagreeEndsAsADirectAgree() {
        // Ads are switched off first so that the final check shows agreeing turns them back on.
        AdFlags.adsEnabled = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.disagreeButton).performClick();
        Dialog disagree = ShadowDialog.getLatestDialog();
        disagree.findViewById(R.id.agreeButton).performClick();
        assertFalse(disagree.isShowing());

        // The first privacy dialog object is reused; its agree is clicked after the disagree
        // dialog has closed.
        privacy.findViewById(R.id.agreeButton).performClick();

        assertTrue(AdFlags.adsEnabled);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Both flags together mark a returning user who has already agreed, so neither the dialog
        // nor the guide should appear.
        mmkv.putBoolean("MMKV_HAS_AGREED_POLICY", true);
        mmkv.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra names the splash as the start source.
        assertEquals("EXTRA_VALUE_START_FROM_SPLASH", next.getStringExtra("EXTRA_KEY_START_FROM"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
