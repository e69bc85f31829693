/*
 * Checks that editing and deleting a record from today's list on the home tab keep the store, the
 * list, the total text and the progress ring in agreement. Two records of 300 and 250 are saved
 * just after midnight; the first row is edited to the first preset, 100, and the second row is
 * then deleted. settle, stored and tap each drain the drink worker and main loopers, so every
 * check sees finished work.
 */
package com.calvidex.waterreminder.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Today's list on the home tab: a tapped row opens the panel in edit mode; its confirm edits, its delete removes. */
@RunWith(RobolectricTestRunner.class)
public class DrinkRecordHandlerTest {

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    /**
     * queryToday delivers its result through the callback; settle lets it arrive before the list
     * is returned.
     */
    private static List<DrinkRecord> stored() {
        List<DrinkRecord> records = new ArrayList<>();
        DrinkDataManager.queryToday(records::addAll);
        settle();
        return records;
    }

    /**
     * Tapping a row opens the panel in edit mode for that record; settle lets the panel finish
     * opening.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void editThenDeleteKeepListTotalAndRingWithTheStore() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(DrinkStorage.INSTANCE.getSoundUri())), new ShadowMediaPlayer.MediaInfo(300, 0));
        // Only hour and minute are zeroed, and seconds and milliseconds keep their current values,
        // so the records land about 1 and 2 minutes past midnight, still today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, midnight.getTimeInMillis() + 60_000, 300f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, midnight.getTimeInMillis() + 120_000, 250f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.recordsRecyclerView);
        RecyclerView presets = activity.findViewById(R.id.presetDrinkVolumeRecyclerView);

        tap(list, 0);
        presets.findViewHolderForAdapterPosition(0).itemView.performClick(); // 100 ml
        activity.findViewById(R.id.confirmButton).performClick();
        settle();
        // Row 0 is the earlier record of 300; once it is changed to 100 the total is 100 + 250 =
        // 350.
        assertEquals(350f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);

        // Row 1 is the 250 record, so deleting it leaves only the edited 100.
        tap(list, 1);
        activity.findViewById(R.id.deleteImageView).performClick();
        settle();
        List<DrinkRecord> left = stored();
        assertEquals(1, left.size());
        assertEquals(100f, left.get(0).drinkVolume, 0.01f);
        // The list, the total text and the ring all follow the one remaining record of 100.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("100", ((TextView) activity.findViewById(R.id.totalDrinkVolumeTextView)).getText().toString());
        // The ring's progress is the total over the target, here 100 / target, checked to 0.001.
        assertEquals(100f / DrinkStorage.INSTANCE.getTarget(),
                ((CircleDrinkProgress) activity.findViewById(R.id.drinkProgress)).progress, 0.001f);
    }
}
