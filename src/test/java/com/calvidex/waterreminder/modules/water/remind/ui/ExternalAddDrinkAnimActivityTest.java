/*
 * Starts the add-drink activity with the extra a half-screen reminder sends and takes it through
 * focus, pause and stop. It then reads the MainActivity intent that the activity started for the
 * drink records that intent carries. A fresh WaterDatabaseHelper and a 300 cup volume are set
 * before the build, so the single record must carry 300.
 */
package com.calvidex.waterreminder.modules.water.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** A drink from a reminder pop-up lands in A's store, then MainActivity opens with today's records. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAddDrinkAnimActivityTest {

    /**
     * Idles the DrinkDataManager worker looper and then the main looper, so a save queued on the
     * worker, and anything it posts to the main thread, both run before results are read.
     */
    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsOneCupAndOpensMain() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setDrinkVolume(300f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalAddDrinkAnimActivity.class)
                .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK");
        ActivityController<ExternalAddDrinkAnimActivity> controller =
                Robolectric.buildActivity(ExternalAddDrinkAnimActivity.class, intent).setup();
        settle();
        controller.get().onWindowFocusChanged(true);
        // The MainActivity intent is read only after pause, stop and a second settle, the point by
        // which the test expects it to have been started.
        controller.pause().stop();
        settle();

        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ArrayList<DrinkRecord> records = main.getParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA");
        assertEquals(1, records.size());
        assertEquals(300f, records.get(0).drinkVolume, 0.01f);
    }
}
