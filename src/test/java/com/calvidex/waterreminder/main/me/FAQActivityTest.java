/*
 * Clicks the battery and remove-ads buttons on the FAQ screen and checks the intent each one
 * starts.
 */
package com.calvidex.waterreminder.main.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;


import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FAQ: the battery button asks to ignore battery optimisation; remove-ads opens the purchase page from "faq". */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void batteryAndRemoveAdsButtons() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();

        activity.findViewById(R.id.enableBatteryPermissionButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the later read sees only the
        // remove-ads start.
        Intent battery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The data uri has the form package:<name> and names this app.
        assertEquals("package:" + activity.getPackageName(), battery.getDataString());

        activity.findViewById(R.id.removeAds).performClick();
        Intent removeAds = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), removeAds.getComponent().getClassName());
        // The "from" extra tells the purchase page it was opened from the FAQ.
        assertEquals("faq", removeAds.getStringExtra("from"));
    }
}
