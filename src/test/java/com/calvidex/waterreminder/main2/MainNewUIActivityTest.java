/*
 * Tests the new home screen against a fresh database. start builds the activity with window focus
 * and settles it. Each test then clicks views and checks the results through queryToday,
 * DrinkDataManager's today total, the shown amount, or the custom cup list in UnitSettings. Custom
 * cups are added through a dialog opened from the first gallery item.
 */
package com.calvidex.waterreminder.main2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;
import app.health.settings.UnitSettings;

import com.calvidex.waterreminder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The new home: one tap records the chosen cup in A's store and the total shows it; custom cups are added, chosen and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MainNewUIActivityTest {

    /**
     * Runs the work looper, advances the main looper by millis, runs the work looper again for
     * jobs posted in the meantime, then runs what the main looper was sent last; settle(0) only
     * drains, without moving the clock.
     */
    private static void settle(long millis) {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainNewUIActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNewUIActivity.class);
        // windowFocusChanged(true) gives the activity window focus after setup, as a real launch
        // would.
        MainNewUIActivity activity = Robolectric.buildActivity(MainNewUIActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        settle(100);
        return activity;
    }

    @Before
    public void freshStore() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void oneTapRecordsTheChosenCup() {
        // Both values are set before start; the tap below records one cup of the stored 300 ml
        // drink volume.
        DrinkStorage.INSTANCE.setTarget(2000f);
        DrinkStorage.INSTANCE.setDrinkVolume(300f);
        MainNewUIActivity activity = start();

        activity.findViewById(R.id.drink_button).performClick();
        // Three seconds on the main clock let the delayed steps after the tap run.
        settle(3000);

        List<DrinkRecord> today = new ArrayList<>();
        DrinkDataManager.queryToday(today::addAll);
        settle(0);
        assertEquals(1, today.size());
        assertEquals(300f, today.get(0).drinkVolume, 0.01f);
        assertEquals(300f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
        // The label shows the today total with its unit: 300 followed by "ml".
        assertEquals("300ml", ((TextView) activity.findViewById(R.id.amount_text)).getText().toString());
    }

    @Test
    public void customCupIsAddedChosenAndDeleted() {
        MainNewUIActivity activity = start();
        RecyclerView gallery = activity.findViewById(R.id.recyclerView);

        // Position 0 holds the customize button that opens the volume dialog.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cup_customize_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_volume)).setText("350");
        dialog.findViewById(R.id.ok).performClick();
        settle(3000);
        // The typed 350 becomes the only custom cup, is made the current drink volume, and is
        // marked as a custom choice.
        assertEquals(Collections.singletonList(350f), UnitSettings.getCustomCupVolumes());
        assertEquals(350f, DrinkStorage.INSTANCE.getDrinkVolume(), 0.01f);
        assertTrue(UnitSettings.isCustomCupVolume());

        // A long click puts the row into delete mode so delete_cup_image can be clicked; position
        // 6 is where the new custom cup sits in this gallery.
        gallery.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.cl_item).performLongClick();
        settle(100);
        gallery.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.delete_cup_image).performClick();
        settle(100);
        assertEquals(Collections.emptyList(), UnitSettings.getCustomCupVolumes());
    }

    @Test
    public void customVolumeTooLongForANumberIsRefused() {
        MainNewUIActivity activity = start();
        RecyclerView gallery = activity.findViewById(R.id.recyclerView);

        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cup_customize_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_volume)).setText("12345678901");
        dialog.findViewById(R.id.ok).performClick();
        settle(100);

        assertEquals(activity.getString(R.string.Customvolume_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), UnitSettings.getCustomCupVolumes());
    }
}
