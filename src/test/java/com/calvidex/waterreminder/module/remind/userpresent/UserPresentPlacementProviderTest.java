/*
 * Registers a test DynamicContent with the placement provider through its call method and checks
 * the success flag. It then sends a screen-off followed by two unlocks and expects display() to
 * have run once. The count lives in a static field that display() increments.
 */
package com.calvidex.waterreminder.module.remind.userpresent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import app.screen.receiver.DynamicContent;
import app.screen.receiver.ScreenStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Content queued while locked is shown once, at the first unlock after the screen went off. */
@RunWith(RobolectricTestRunner.class)
public class UserPresentPlacementProviderTest {
    /**
     * Static, so the count is seen whichever Content instance the provider calls. It is reset in
     * the test because it lives as long as the class.
     */
    static int shown;

    static final class Content implements DynamicContent {
        @Override public String getKey() { return "test"; }
        @Override public void display() { shown++; }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }

    @Test
    public void queuedContentShowsAtTheNextUnlockOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority that the content URI below addresses.
        Robolectric.setupContentProvider(UserPresentPlacementProvider.class,
                "com.calvidex.waterreminder.user_present_placement");
        shown = 0;
        Bundle extras = new Bundle();
        extras.putParcelable("EXTRA_KEY_DYNAMIC_CONTENT", new Content());
        Bundle result = context.getContentResolver().call(
                android.net.Uri.parse("content://com.calvidex.waterreminder.user_present_placement/"),
                "METHOD_REGISTER_DYNAMIC_CONTENT", null, extras);
        assertTrue(result.getBoolean("EXTRA_KEY_REGISTER_SUCCEED"));

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The main looper delivers the broadcasts first, then the monitor's work handler runs what
        // they queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(ScreenStateMonitor.INSTANCE.workHandler.getLooper()).idle();
        assertEquals(1, shown);
    }
}
