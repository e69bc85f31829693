/*
 * Builds the settings list, grants the battery exemption between create and the remaining
 * lifecycle steps, and checks that the list has then lost one row. The gender row's position is
 * looked up by its type key, because dropping a row shifts every row below it. A tap on that row
 * opens a dialog, and picking the man radio button and confirming must store 201 and show the man
 * text in that row.
 */
package com.calvidex.waterreminder.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.BodyProfile;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Once reminders are set up the troubleshooting row goes; the gender row, one up now, sets "man"
 * as the 201 that A reads as male (the slips hit the row below and stored 200).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void manIsStoredAsA201AfterTroubleshootingRowGoes() {
        // Only create runs here, so the item count can be taken before the exemption is granted
        // and start/resume see the new state.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create();
        SettingActivity activity = controller.get();
        int before = activity.getItems().size();
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        controller.start().resume().visible();
        assertEquals(before - 1, activity.getItems().size());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A fixed 1080x4000 layout makes RecyclerView bind enough rows for
        // findViewHolderForAdapterPosition to return the gender row, which it would not do for a
        // row that was never bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        int gender = activity.getItemTypeIndexes().get("ITEM_TYPE_GENDER");
        list.findViewHolderForAdapterPosition(gender).itemView.findViewById(R.id.content_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.man)).setChecked(true);
        dialog.findViewById(R.id.ensure_button).performClick();

        assertEquals(201, BodyProfile.getGender());
        assertEquals(activity.getString(R.string.man), activity.getItems().get(gender).getContentText());
    }
}
