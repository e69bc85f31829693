/*
 * chooseOz lays out the unit list and taps the second radio button of row 5. The first run starts
 * from a cup of 200 and checks the stored unit code 105, the swapped volume of 205 and the
 * RESULT_OK result. The second run repeats the tap with the cup marked as custom.
 */
package com.calvidex.waterreminder.modules.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.DrinkStorage;
import app.health.settings.UnitSettings;
import app.health.settings.VolumeUnit;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Choosing fl oz stores A's volume unit and swaps a preset 200 ml cup for its oz preset; a typed-in cup stays. */
@RunWith(RobolectricTestRunner.class)
public class SettingUnitActivityTest {

    private static void chooseOz(SettingUnitActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Row 5 and radio_button2 are fixed positions in the adapter's layout, and the list must
        // be measured and laid out first or this view holder is null.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.radio_button2).performClick();
    }

    @Test
    public void ozSwapsPresetCupOnly() {
        DrinkStorage.INSTANCE.setDrinkVolume(200f);
        SettingUnitActivity activity = Robolectric.buildActivity(SettingUnitActivity.class).setup().get();
        chooseOz(activity);
        assertEquals(105, VolumeUnit.getVolumeUnit());
        assertEquals(205f, DrinkStorage.INSTANCE.getDrinkVolume(), 0.01f);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());

        // The second run restores unit code 104 and sets the custom-cup flag, so the same oz tap
        // must leave the 200 volume untouched.
        UnitSettings.setVolumeUnit(104);
        UnitSettings.setCustomCupVolume(true);
        DrinkStorage.INSTANCE.setDrinkVolume(200f);
        chooseOz(Robolectric.buildActivity(SettingUnitActivity.class).setup().get());
        assertEquals(200f, DrinkStorage.INSTANCE.getDrinkVolume(), 0.01f);
    }
}
