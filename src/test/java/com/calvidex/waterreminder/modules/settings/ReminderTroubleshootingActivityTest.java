/*
 * Drives the troubleshooting screen in two steps: a tap on the guide button must start the
 * battery-optimization request, and once the shadow PowerManager reports the package as exempt, a
 * regained window focus shows the done toast and finishes the screen only after a delay.
 */
package com.calvidex.waterreminder.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;


import com.calvidex.waterreminder.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Troubleshooting: the guide asks for the battery exemption; back with it granted, "All set" and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTroubleshootingActivityTest {

    @Test
    public void guideThenSetUpClosesScreen() {
        ReminderTroubleshootingActivity activity =
                Robolectric.buildActivity(ReminderTroubleshootingActivity.class).setup().get();
        activity.findViewById(R.id.guide_button).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, guide.getAction());

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // Calling onWindowFocusChanged directly simulates the return from the system request, and
        // the exemption set just before is what the recheck sees as granted.
        activity.onWindowFocusChanged(true);
        assertEquals(activity.getString(R.string.done_reminder_troubleshooting), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Finishing is delayed: it has not happened right after the toast, and advancing the main
        // looper by one second runs the finish that was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
