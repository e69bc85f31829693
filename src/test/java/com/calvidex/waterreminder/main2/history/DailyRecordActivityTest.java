/*
 * Saves a 300 ml drink at 9 o'clock two days back with a 400 ml cup, opens the day screen on that
 * record and edits it through the row's popup, the edit dialog, the half-cup option and the time
 * picker. It then queries that day's range and checks for one record of 400 × 0.5 = 200 ml at
 * 08:15 and an OK result. Database writes and queries run on DrinkDataManager.workHandler, so
 * settle() follows every step that queues such work, and the assertions only hold after it.
 */
package com.calvidex.waterreminder.main2.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.data.DrinkRecordRangeQuery;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A past day's record, edited here to half a cup at 8:15, keeps its day in A's store (the slip moved it to today). */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordActivityTest {

    /**
     * Drains the work handler's looper before the main looper, so anything the queued database
     * jobs post to the main thread also runs within the same call.
     */
    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void halfCupAndEarlierTimeKeepThePastDay() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // The cup volume is what the half option halves, giving the 200 ml checked further down.
        DrinkStorage.INSTANCE.setDrinkVolume(400f);
        Calendar day = Calendar.getInstance();
        // Two days back at hour 9; minutes and seconds keep the current clock, so the record time
        // is not a whole hour.
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        long time = day.getTimeInMillis();
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, time, 300f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();

        // The extra carries the record's exact time, which picks the day the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyRecordActivity.class)
                .putExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", time);
        DailyRecordActivity activity = Robolectric.buildActivity(DailyRecordActivity.class, intent).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.record_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.content_view).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.edit_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.option_half).performClick();
        dialog.findViewById(R.id.edit_time_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only hour and minute are set; the date must still come from the record being edited.
        picker.updateTime(8, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.done_button).performClick();
        settle();

        List<DrinkRecord> stored = new ArrayList<>();
        // Only the hour is reset, so the range runs from 00:mm:ss for 24 hours; 08:15 lies inside
        // it whatever the current minutes are.
        day.set(Calendar.HOUR_OF_DAY, 0);
        // The query runs on the work handler and hands its rows to stored.addAll; the settle below
        // runs it before stored is read.
        DrinkDataManager.workHandler.post(new DrinkRecordRangeQuery(day.getTimeInMillis(),
                day.getTimeInMillis() + 86_400_000L, null, stored::addAll));
        settle();
        assertEquals(1, stored.size());
        assertEquals(200f, stored.get(0).drinkVolume, 0.01f);
        // The expected time is the same past day at 08:15:00.000, so the stored time must have its
        // seconds and milliseconds cleared.
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 15);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), stored.get(0).drinkTime);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
