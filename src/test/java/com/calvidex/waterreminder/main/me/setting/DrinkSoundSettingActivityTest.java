/*
 * Exercises the drink sound screen against the shared DrinkStorage singleton. A test seeds or
 * leaves the stored sound, builds the activity, and drains the main looper, plus the activity's
 * work thread where sound lists load. It then acts on the views, presses back, and reads what was
 * saved. Previews play through Robolectric's ShadowMediaPlayer, which needs media info registered
 * for a data source before it can play it.
 */
package com.calvidex.waterreminder.main.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.DrinkStorage;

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

/** Drink sound: switch it off, pick a bundled sound (previewed), and both are saved on back. */
@RunWith(RobolectricTestRunner.class)
public class DrinkSoundSettingActivityTest {

    @Test
    public void pickedBundledSoundIsSavedOnBack() {
        // The URI is built from the package name and the raw resource id, the same form the last
        // test expects for the bundled fallback.
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sound6;
        // Registers a 100 ms duration with no preparation delay for this URI, so the preview
        // started by the click below has media info to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        DrinkSoundSettingActivity activity = Robolectric.buildActivity(DrinkSoundSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ((CheckBox) activity.findViewById(R.id.drinkSoundEnableCheckBox)).setChecked(false);
        // Position 2 of the bundled page is the row whose URI the assertions expect; its holder
        // exists only because setup and the looper idle have already laid out the page.
        activity.pageOneRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemRoot).performClick();
        // Saving happens here; the assertions read storage, not the views.
        activity.onBackPressed();

        assertEquals(uri, DrinkStorage.INSTANCE.getSoundUri());
        assertFalse(DrinkStorage.INSTANCE.isUseCustomSound());
        assertFalse(DrinkStorage.INSTANCE.isSoundEnabled());
    }

    @Test
    public void savedSystemSoundIsListedAndSelected() {
        // Installs a ringtone URI from the test provider and saves it as a non-custom sound, so
        // the screen has to find it among the system sounds.
        String uri = OneRingtoneProvider.install();
        DrinkStorage.INSTANCE.setSoundUri(uri);
        DrinkStorage.INSTANCE.setUseCustomSound(false);
        DrinkSoundSettingActivity activity = Robolectric.buildActivity(DrinkSoundSettingActivity.class).setup().get();
        // System sounds load on the activity's work thread, so that looper is idled first and the
        // main looper second, to deliver the results to the list.
        shadowOf(activity.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        RecyclerView system = activity.pageTwoRecycler;
        // Measuring and laying out at 1080 by 3000 creates the row views, so
        // findViewHolderForAdapterPosition(0) is not null.
        system.measure(0, 0);
        system.layout(0, 0, 1080, 3000);

        // Page index 1 is the system page, selected because the saved sound was found there.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, system.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checked_image).getVisibility());
        activity.onBackPressed();
        assertEquals(uri, DrinkStorage.INSTANCE.getSoundUri());
        assertFalse(DrinkStorage.INSTANCE.isUseCustomSound());
    }

    @Test
    public void unreadableCustomSoundFallsBackToBundledSound() {
        String bundled = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_line_wave;
        // A file path that does not exist in the test environment, marked as custom, so loading it
        // fails.
        DrinkStorage.INSTANCE.setSoundUri("/storage/emulated/0/Music/song.mp3");
        DrinkStorage.INSTANCE.setUseCustomSound(true);
        DrinkSoundSettingActivity activity = Robolectric.buildActivity(DrinkSoundSettingActivity.class).setup().get();
        shadowOf(activity.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();

        // After the failed load, pressing back saves the bundled reminder sound and clears the
        // custom flag.
        assertEquals(bundled, DrinkStorage.INSTANCE.getSoundUri());
        assertFalse(DrinkStorage.INSTANCE.isUseCustomSound());
    }
}
