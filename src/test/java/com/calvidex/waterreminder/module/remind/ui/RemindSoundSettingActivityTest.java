/*
 * Covers the reminder-sound screen. The 22 bundled sounds are listed. Clicking one plays a
 * preview, and back saves its android.resource URI with custom audio off. A saved system sound
 * opens on the second page already checked. An unreadable custom file falls back to the first
 * bundled sound. A system sound the player rejects with a SecurityException moves the check back
 * to bundled position 0. Each source the shadow player must open is first registered with
 * addMediaInfo or addException.
 */
package com.calvidex.waterreminder.module.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.concurrent.TimeUnit;

/** Reminder sound: the 22 bundled sounds are listed; the one picked is previewed and saved on back. */
@RunWith(RobolectricTestRunner.class)
public class RemindSoundSettingActivityTest {

    @Test
    public void pickedBundledSoundIsPreviewedAndSavedOnBack() {
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_water_dripping;
        // MediaInfo(100, 0) gives the shadow player a 100 ms sound and no preparation delay for
        // this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        RemindSoundSettingActivity activity = Robolectric.buildActivity(RemindSoundSettingActivity.class).setup().get();
        // Runs the main-looper tasks posted during setup before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(22, activity.presetSounds.size());

        // Position 2 is the third bundled sound, reminder_water_dripping, the source registered
        // above.
        activity.firstPageRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rootView).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        // Back is the step that writes the choice into ReminderSettings.
        activity.onBackPressed();

        assertEquals(uri, ReminderSettings.getReminderSoundUri());
        assertFalse(ReminderSettings.getReminderSoundUseCustomAudio());
    }

    @Test
    public void savedSystemSoundIsListedAndSelected() {
        // The returned string is stored as the saved sound, with custom audio off, before the
        // screen opens.
        String uri = OneRingtoneProvider.install();
        ReminderSettings.setReminderSoundUri(uri);
        ReminderSettings.setReminderSoundUseCustomAudio(false);
        RemindSoundSettingActivity activity = Robolectric.buildActivity(RemindSoundSettingActivity.class).setup().get();
        // Idles the activity's work thread first and then the main looper, so results posted back
        // from the work thread are delivered.
        shadowOf(activity.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        RecyclerView system = activity.secondPageRecycler;
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null. The 3000 px height leaves room for the
        // rows read.
        system.measure(0, 0);
        system.layout(0, 0, 1080, 3000);

        // Index 1 is the second page. The screen opens on it because the saved sound is listed
        // there.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, system.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
        activity.onBackPressed();
        assertEquals(uri, ReminderSettings.getReminderSoundUri());
        assertFalse(ReminderSettings.getReminderSoundUseCustomAudio());
    }

    @Test
    public void unreadableCustomSoundFallsBackToBundledSound() {
        String bundled = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_line_wave;
        // This file path is never created, so the screen cannot read it.
        ReminderSettings.setReminderSoundUri("/storage/emulated/0/Music/song.mp3");
        ReminderSettings.setReminderSoundUseCustomAudio(true);
        RemindSoundSettingActivity activity = Robolectric.buildActivity(RemindSoundSettingActivity.class).setup().get();
        shadowOf(activity.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        RecyclerView presets = activity.firstPageRecycler;
        presets.measure(0, 0);
        presets.layout(0, 0, 1080, 3000);

        // Position 0 is checked. The assertion below shows it is reminder_line_wave, which is also
        // what back saves in place of the custom path.
        assertEquals(View.VISIBLE, presets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
        activity.onBackPressed();
        assertEquals(bundled, ReminderSettings.getReminderSoundUri());
        assertFalse(ReminderSettings.getReminderSoundUseCustomAudio());
    }

    @Test
    public void deniedSystemSoundMovesTheCheckBackToTheFirstBundledSound() {
        // reminder_wind_chime sits at bundled position 3, the row clicked below.
        String picked = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_wind_chime;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(picked)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        String denied = OneRingtoneProvider.install();
        // The shadow player throws SecurityException whenever this ringtone is set as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(denied)), new SecurityException());
        RemindSoundSettingActivity activity = Robolectric.buildActivity(RemindSoundSettingActivity.class).setup().get();
        shadowOf(activity.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        RecyclerView presets = activity.firstPageRecycler;
        RecyclerView system = activity.secondPageRecycler;
        presets.measure(0, 0);
        presets.layout(0, 0, 1080, 3000);
        system.measure(0, 0);
        system.layout(0, 0, 1080, 3000);

        presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rootView).performClick();
        // Moves the main clock 100 ms so that tasks delayed after the click run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.checked_image).getVisibility());
        system.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootView).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The check does not return to the previously picked position 3; it goes to position 0.
        assertEquals(View.GONE, presets.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.checked_image).getVisibility());
        assertEquals(View.VISIBLE, presets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
    }
}
