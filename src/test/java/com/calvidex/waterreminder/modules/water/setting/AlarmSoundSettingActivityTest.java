/*
 * Tests the older sound screen. The first test registers media info for the app's
 * R.raw.reminder_swing_jungle URI, taps row 1 on the first pager page, presses Back and checks the
 * stored reminder sound URI. The second test installs one device ringtone through
 * OneRingtoneProvider and stores its URI. It then checks that the screen opens on page 1 with that
 * row ticked, and that Back leaves the URI stored.
 */
package com.calvidex.waterreminder.modules.water.setting;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.health.settings.ReminderSettings;

import com.calvidex.waterreminder.OneRingtoneProvider;
import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A built-in sound picked in the older sound screen is saved, on Back, as A's reminder sound (A's raw file for that name). */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundSettingActivityTest {

    @Test
    public void pickedBuiltinSoundBecomesAsReminderSound() {
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_swing_jungle;
        // ShadowMediaPlayer throws for a data source it has no MediaInfo for, so the picked row's
        // URI is registered with a 1000 ms duration and no preparation delay before the screen is
        // built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmSoundSettingActivity activity = Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup().get();
        ViewGroup pager = activity.findViewById(R.id.pager);
        RecyclerView builtin = pager.getChildAt(0).findViewById(R.id.sounds_recycler_view);
        builtin.measure(0, 0);
        builtin.layout(0, 0, 1080, 3000);
        // Row 1 of the built-in page is tapped, and the URI checked below is
        // R.raw.reminder_swing_jungle's, so that row must map to it.
        builtin.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_panel).performClick();
        activity.onBackPressed();

        assertEquals(uri, ReminderSettings.getReminderSoundUri());
    }

    @Test
    public void savedSystemSoundIsListedAndSelected() throws InterruptedException {
        String uri = OneRingtoneProvider.install();
        ReminderSettings.setReminderSoundUri(uri);
        AlarmSoundSettingActivity activity = Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // the device page is the one with the permission prompt
        View devicePage = pager.getChildAt(0).findViewById(R.id.layout_permission_prompt) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        RecyclerView device = devicePage.findViewById(R.id.sounds_recycler_view);
        // Device sounds appear only after real time passes, so the loop sleeps 10 ms and idles the
        // main looper up to 200 times, about two seconds, until the adapter has rows. The extra
        // sleep and idle let any later posted updates arrive.
        for (int i = 0; i < 200 && device.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        device.measure(0, 0);
        device.layout(0, 0, 1080, 3000);

        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, device.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
        activity.onBackPressed();
        assertEquals(uri, ReminderSettings.getReminderSoundUri());
    }
}
