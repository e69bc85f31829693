/*
 * Tests the reminder times screen. The first test reaches it from the home drink tab's reminder
 * label. It stores 20:00, 08:00 and 12:00 out of order and then turns one off, clears its
 * weekdays, moves one time onto another, deletes a row and adds a time. After each step it
 * compares the store, read back through AlarmLoader, or the screen's own list, using the compact
 * text() form. The second test checks that a row moved onto a later time stays expanded. Row
 * positions start at 1, because adapter position 0 is not a time row.
 */
package com.calvidex.waterreminder.module.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.data.AlarmCallbacks;
import app.alarm.data.AlarmLoader;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.home.HomeFragment;
import app.reminder.schedule.TimeOfDay;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The reminder times screen from the home tab's next-reminder label: toggle, weekdays, time change (merge), delete, add. */
@RunWith(RobolectricTestRunner.class)
public class RemindTimeSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void editsTheRemindersThroughTheAlarmStore() {
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ArrayList<TimeOfDay> times = new ArrayList<>();
        // The times are stored unsorted; the screen lists them as 08:00, 12:00, 20:00.
        times.add(new TimeOfDay(20, 0));
        times.add(new TimeOfDay(8, 0));
        times.add(new TimeOfDay(12, 0));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_ALARM_LIST", times);
        app.getContentResolver().call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        settle();

        // Finds the home fragment and its drink sub-tab by their tab keys, then clicks the
        // reminder label to start the screen.
        HomeFragment home = (HomeFragment) main.fragments.get(main.getTabIndex("TAB_HOME"));
        home.getTabFragments().get(home.getTabIndex("TAB_DRINK")).requireView().findViewById(R.id.remindLayout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindTimeSettingActivity.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the recorded intent, as the app would start it.
        RemindTimeSettingActivity screen = Robolectric.buildActivity(RemindTimeSettingActivity.class, started).setup().get();
        settle();
        RecyclerView list = screen.findViewById(R.id.list_recycler_view);
        assertEquals("08:00 12:00 20:00", text(screen.alarms));
        assertEquals(app.getString(R.string.every_day),
                ((TextView) row(list, 1).findViewById(R.id.days_of_week_text_view)).getText().toString());

        // Row 1 is 08:00, so its switch turns that time off. The store then shows "08:00!".
        row(list, 1).findViewById(R.id.switch_button).performClick(); // 08:00 off
        settle();
        assertEquals("08:00! 12:00 20:00", text(stored()));

        row(list, 3).findViewById(R.id.content_view).performClick(); // expand 20:00, turn every day off: one stays
        settle();
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.detail_setting_layout).getVisibility());
        // The weekdays recycler is looked up again on each pass, because rebinding after settle()
        // can replace the views held before.
        for (int i = 0; i < 7; i++) {
            RecyclerView days = row(list, 3).findViewById(R.id.days_of_week_setting_view).findViewById(R.id.recycler_view);
            row(days, i).findViewById(R.id.content_view).performClick();
            settle();
        }
        // Index 2 in the screen's sorted list is 20:00, the time shown in row position 3.
        assertEquals(1, screen.alarms.get(2).days.getDays().size());

        row(list, 3).findViewById(R.id.time_text_view).performClick(); // 20:00 -> 12:00 merges with 12:00
        pick(12, 0);
        // 20:00 and 12:00 merge into one 12:00 entry. It carries the 20:00 row's single day, which
        // is why it reads "12:00*".
        assertEquals("08:00! 12:00*", text(stored()));

        // Row 1 is still 08:00, so the delete leaves only "12:00*". The fab then adds 15:30 for
        // every day.
        row(list, 1).findViewById(R.id.delete_text_view).performClick();
        settle();
        screen.findViewById(R.id.fab).performClick();
        pick(15, 30);
        assertEquals("12:00* 15:30", text(stored()));
        // The screen's list must match the store after the add.
        assertEquals("12:00* 15:30", text(screen.alarms));
    }

    @Test
    public void timeMergedIntoALaterOneStaysTheOpenRow() {
        settle(); // the first-run alarms are generated before ours are stored
        ArrayList<TimeOfDay> times = new ArrayList<>();
        times.add(new TimeOfDay(8, 0));
        times.add(new TimeOfDay(12, 0));
        times.add(new TimeOfDay(20, 0));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_ALARM_LIST", times);
        RuntimeEnvironment.getApplication().getContentResolver()
                .call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        // Started without the home-tab intent; the screen reads the stored times on its own.
        RemindTimeSettingActivity activity = Robolectric.buildActivity(RemindTimeSettingActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);

        row(list, 1).findViewById(R.id.time_text_view).performClick(); // 08:00 -> 12:00 merges into 12:00
        settle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(12, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After the merge 08:00 is gone, so row 1 is now 12:00, and the row that was open before
        // the edit is still expanded.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.detail_setting_layout).getVisibility());

        row(list, 1).findViewById(R.id.content_view).performClick(); // the open 12:00 row folds
        settle();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.detail_setting_layout).getVisibility());
    }

    /**
     * The latest dialog is the time picker opened by the preceding click. The positive button
     * commits the time, and settle() lets the save reach the store.
     */
    private void pick(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the row number instead of a NullPointerException when the row has no view
        // holder.
        assertTrue("row " + position + " shown", holder != null);
        return holder.itemView;
    }

    private List<TimeOfDay> stored() {
        List<TimeOfDay> loaded = new ArrayList<>();
        // Posts a loader to the alarm worker, whose callback fills the list. The result reflects
        // the store, not the screen.
        AlarmCallbacks.workerHandler.post(new AlarmLoader(app, null, loaded::addAll));
        settle();
        return loaded;
    }

    /** "HH:MM", "!" when off, "*" when not every day. */
    private static String text(List<TimeOfDay> alarms) {
        StringBuilder text = new StringBuilder();
        for (TimeOfDay time : alarms) {
            // Only mask 127 (binary 1111111) counts as every day. A disabled 08:00 on all days
            // prints "08:00!".
            text.append(String.format("%02d:%02d%s%s ", time.hour, time.minute, time.enabled ? "" : "!",
                    time.days.mask == 127 ? "" : "*"));
        }
        // trim removes the trailing space added after the last entry.
        return text.toString().trim();
    }

    private static void settle() {
        // Each round also moves the main clock by one second so that delayed main-looper tasks
        // run. Three rounds let work hop between the alarm worker, the drink worker and the main
        // looper.
        for (int i = 0; i < 3; i++) {
            shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
