/*
 * Creates the permission activity through setup, takes the AlertDialog it shows, taps its positive
 * button, then reads the intent the activity started and checks that the activity is finishing.
 */
package com.calvidex.waterreminder.modules.permission.unmonitored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The allow-in-background dialog: Allow opens the app's system page; its dismissal closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class RequireUnmonitoredPermissionActivityTest {

    @Test
    public void allowOpensAppDetailsAndDismissCloses() {
        RequireUnmonitoredPermissionActivity activity =
                Robolectric.buildActivity(RequireUnmonitoredPermissionActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog sends the button callback and the dismissal as messages to the main looper,
        // so without this idle no intent would have been started yet and the activity would not be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
