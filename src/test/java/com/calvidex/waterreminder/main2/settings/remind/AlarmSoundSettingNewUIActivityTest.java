/*
 * Two tests of the reminder sound screen, each checking the URI saved when Back is pressed. The
 * first registers playback info for a raw sound resource, taps row 1 of the built-in list on the
 * first pager page and expects that resource's android.resource URI to be saved. The second
 * installs one system ringtone and saves it as the current sound, then waits for the system list
 * to load. It checks that the pager opens on page 1 with row 0 checked and that Back leaves the
 * URI unchanged.
 */
package com.calvidex.waterreminder.main2.settings.remind;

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

/** A built-in sound picked in the new-UI sound screen is saved, on Back, as A's reminder sound. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundSettingNewUIActivityTest {

    @Test
    public void pickedBuiltinSoundBecomesAsReminderSound() {
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_swing_jungle;
        // Robolectric's ShadowMediaPlayer needs MediaInfo registered for a data source before it
        // can play it; here the duration is 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmSoundSettingNewUIActivity activity = Robolectric.buildActivity(AlarmSoundSettingNewUIActivity.class).setup().get();
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        RecyclerView builtin = pager.getChildAt(0).findViewById(R.id.recyclerview);
        builtin.measure(0, 0);
        // Layout makes the row holders exist, so findViewHolderForAdapterPosition(1) is not null.
        builtin.layout(0, 0, 1080, 3000);
        builtin.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_root).performClick();
        activity.onBackPressed();

        assertEquals(uri, ReminderSettings.getReminderSoundUri());
    }

    @Test
    public void savedSystemSoundIsListedAndSelected() throws InterruptedException {
        // install returns the ringtone's URI, which is then stored as the current reminder sound.
        String uri = OneRingtoneProvider.install();
        ReminderSettings.setReminderSoundUri(uri);
        AlarmSoundSettingNewUIActivity activity = Robolectric.buildActivity(AlarmSoundSettingNewUIActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // the system page is the one with the permission tip
        View systemPage = pager.getChildAt(0).findViewById(R.id.tip_layout) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        RecyclerView system = systemPage.findViewById(R.id.recyclerview);
        // The system list fills in later, so this polls up to 200 times, sleeping 10 ms and idling
        // the main looper, until the adapter has items (about 2 s at most).
        for (int i = 0; i < 200 && system.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more pause and idle picks up updates posted just after the first items arrived, such
        // as the checked state.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        system.measure(0, 0);
        system.layout(0, 0, 1080, 3000);

        // The saved system sound is expected to make the screen open on page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, system.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
        activity.onBackPressed();
        // Back without a new pick must keep the saved URI, not reset it to a built-in sound.
        assertEquals(uri, ReminderSettings.getReminderSoundUri());
    }
}
