/*
 * Starts MainActivity under different member flags and checks that each ad place carries on
 * without an ad. start builds the activity and idles the main looper for one second so startup
 * posts run. A non-member gets a splash ad object, yet its container stays gone. A member flag in
 * MMKV means no splash ad object at all, and a drink added from the drink tab still reaches the
 * congrats dialog.
 */
package com.calvidex.waterreminder.main;

import android.app.Dialog;
import android.view.View;

import app.drink.data.DrinkDataManager;
import app.home.HomeFragment;
import app.home.drink.CongratsDialog;
import app.home.drink.DrinkHomeFragment;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads go to non-members only; the ad SDK never fills here, so each place goes on as it does when no ad comes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void nonMemberStartGoesOnWhenNoSplashAdFills() {
        MainActivity activity = start();

        // A non-null splashAd shows a request was made; GONE shows the app moved on without a
        // fill.
        assertNotNull(activity.splashAd);
        assertEquals(View.GONE, activity.findViewById(R.id.splashAdContainer).getVisibility());
    }

    @Test
    public void memberStartRequestsNoSplashAd() {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_IS_MEMBER_USER", true);

        MainActivity activity = start();

        assertNull(activity.splashAd);
        assertEquals(View.GONE, activity.findViewById(R.id.splashAdContainer).getVisibility());
    }

    @Test
    public void nonMemberDrinkGoesOnToCongratsWhenNoInterstitialFills() {
        MainActivity activity = start();
        // The drink tab sits inside the home fragment's own tabs, so it is found by that
        // fragment's tab index.
        HomeFragment home = (HomeFragment) activity.fragments.get(activity.getTabIndex("TAB_HOME"));
        DrinkHomeFragment drink = (DrinkHomeFragment) home.getTabFragments().get(home.getTabIndex("TAB_DRINK"));

        drink.addDrink(null);
        // The worker looper runs the save, then the main looper runs what it posts back, including
        // the dialog.
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CongratsDialog && shown.isShowing());
    }
}
