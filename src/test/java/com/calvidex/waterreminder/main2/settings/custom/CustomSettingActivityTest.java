/*
 * Two tests of the custom settings list, which both find rows through getItemPositions, a map from
 * item-type keys to adapter positions. The first sets weight unit code 103 and a 1000 ml goal,
 * picks a weight in the weight row's picker and checks the kg value in the profile, the goal now
 * equal to getDefaultTarget, and the row text. The second starts with 80 kg and a 2000 ml goal,
 * changes both unit pickers and checks that the weight and goal rows are redrawn in the new units.
 * Each test installs a fresh WaterDatabaseHelper first.
 */
package com.calvidex.waterreminder.main2.settings.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.BodyProfile;
import app.health.settings.DrinkStorage;
import app.health.settings.UnitSettings;
import app.health.settings.VolumeUnit;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A weight picked in lb is stored in kg in A's profile and resets A's goal to the one A recommends for it. */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingActivityTest {

    @Test
    public void weightInPoundsResetsGoal() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        UnitSettings.setWeightUnit(103);
        // A goal that differs from the recommended one, so the later check shows it was replaced.
        DrinkStorage.INSTANCE.setTarget(1000f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSettingActivity.class);
        CustomSettingActivity activity = Robolectric.buildActivity(CustomSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // The height of 4000 lays out enough rows for the weight row's holder to exist.
        list.layout(0, 0, 1080, 4000);

        // The map value is unboxed to int, so a missing key throws NullPointerException here.
        int row = activity.getItemPositions().get("ITEM_TYPE_WEIGHT");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.content_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.number_picker)).setValue(175); // 176 lb
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle(); // the goal's day-row update runs here, not after the test

        // 176 / 2.2046225 ≈ 79.83 kg is the stored weight.
        assertEquals(176f / 2.2046225f, BodyProfile.getWeight(), 0.01f);
        float recommended = DrinkStorage.INSTANCE.getDefaultTarget();
        // This check rules out the goal merely staying at its earlier 1000 ml.
        assertNotEquals(1000f, recommended, 0.01f);
        assertEquals(recommended, DrinkStorage.INSTANCE.getTarget(), 0.01f);
        // The row reads back the picked weight in pounds, not the stored kg value.
        assertEquals("176 lbs", activity.getItems().get(row).getContent());
    }

    @Test
    public void unitChangeRedrawsWeightAndGoal() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        UnitSettings.setWeightUnit(102);
        UnitSettings.setVolumeUnit(104);
        BodyProfile.setWeight(80f);
        DrinkStorage.INSTANCE.setTarget(2000f);
        // Runs the work queued by the profile and goal setters before the screen opens, so it
        // reads settled values.
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSettingActivity.class);
        CustomSettingActivity activity = Robolectric.buildActivity(CustomSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        int unit = activity.getItemPositions().get("ITEM_TYPE_UNIT");
        list.findViewHolderForAdapterPosition(unit).itemView.findViewById(R.id.content_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.number_picker_weight_unit)).setValue(1); // lb
        ((NumberPickerView) dialog.findViewById(R.id.number_picker_volume_unit)).setValue(1); // fl oz
        dialog.findViewById(R.id.positive_button).performClick();

        // 80 kg × 2.2046225 ≈ 176.37, shown as 176 lbs.
        assertEquals("176 lbs", activity.getItems().get(activity.getItemPositions().get("ITEM_TYPE_WEIGHT")).getContent());
        // The goal stays at 2000 and is only shown again through formatVolumeWithUnit under the
        // new unit.
        assertEquals(VolumeUnit.formatVolumeWithUnit(activity, 2000f),
                activity.getItems().get(activity.getItemPositions().get("ITEM_TYPE_DRINK_TARGET")).getContent());
        // Without this check, the assertion above would also pass if both sides still used the old
        // unit.
        assertTrue(VolumeUnit.formatVolumeWithUnit(activity, 2000f).endsWith(activity.getString(R.string.fl_oz)));
    }
}
