/*
 * Two tests of the monthly history screen. The first saves 1000 ml drinks exactly one and two
 * 24-hour spans before now, reads the history entries with DrinkHistoryQuery and rebuilds the
 * calendar cells from the first-cell time, then counts the cells of type 101 for those two days
 * that report status 1. Early in a month those days can fall before the grid's first cell, so the
 * expected count is capped. The second saves one drink today against a 2000 ml goal, checks the
 * three summary texts, taps today's grid cell and checks that the day screen is started on today.
 */
package com.calvidex.waterreminder.main2.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.data.DrinkHistoryQuery;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main2.history.calendar.CalendarDayItem;
import com.calvidex.waterreminder.main2.history.calendar.DrinkRecordCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Today's 1000 ml of a 2000 ml goal shows as this month's averages; tapping today opens its day records. */
@RunWith(RobolectricTestRunner.class)
public class DrinkHistoryActivityTest {

    /**
     * Work-handler jobs run first, then the main looper, so results they post back are handled
     * before the test reads them.
     */
    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDayWithADrinkIsMarkedOnTheCalendar() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setTarget(2000f);
        // Each save is settled before the next, so the two inserts finish in order.
        for (int daysAgo = 2; daysAgo >= 1; daysAgo--) {
            DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis() - daysAgo * 86400000L, 1000f, 0),
                    r -> { }, DrinkDataManager.ChangeType.NORMAL);
            settle();
        }
        DrinkHistoryActivity activity = Robolectric.buildActivity(DrinkHistoryActivity.class).setup().get();
        settle();
        List<ScheduleEntry> histories = new ArrayList<>();
        // The calendar is rebuilt from these entries rather than read from the activity, so the
        // check covers buildCalendarDays directly.
        DrinkDataManager.workHandler.post(new DrinkHistoryQuery(null, histories::addAll));
        settle();

        // the calendar's first cell: this time of day on the Sunday starting the month's first week
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 on Sunday, so subtracting (day − 1) whole days walks back to Sunday;
        // for example, if the 1st is a Wednesday (4), the start is 3 days earlier, at the current
        // time of day.
        long start = first.getTimeInMillis() - (first.get(Calendar.DAY_OF_WEEK) - 1) * 86400000L;
        DrinkRecordCalendarView calendarView = activity.findViewById(R.id.calendarView);
        int marked = 0;
        for (CalendarDayItem day : calendarView.buildCalendarDays(histories, start)) {
            // The extra hour absorbs a 23-hour day around a clock change before the integer
            // division; for example, 23 h between midnights gives (23 + 1) h / 24 h = 1.
            long daysAgo = (startOfDay(System.currentTimeMillis()) - startOfDay(day.getTimestamp()) + 3600000L) / 86400000L;
            if (day.getType() == 101 && (daysAgo == 1 || daysAgo == 2)) {
                assertEquals(1, day.status());
                marked++;
            }
        }
        // The number of past days inside the grid, at most 2. If today is the first cell's day the
        // difference is 0 and no cell should be marked; if today is the day after it, only
        // yesterday is in the grid and 1 is expected.
        assertEquals(Math.min(2, (int) ((startOfDay(System.currentTimeMillis()) - startOfDay(start) + 3600000L) / 86400000L)), marked);
    }

    /**
     * Local midnight of the given instant, used so that day differences ignore the time of day.
     */
    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void monthSummaryAndDayTap() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setTarget(2000f);
        // One second back from now, so the drink counts for today.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis() - 1000, 1000f, 0),
                r -> { }, DrinkDataManager.ChangeType.NORMAL);
        settle();

        DrinkHistoryActivity activity = Robolectric.buildActivity(DrinkHistoryActivity.class).setup().get();
        settle();
        // One day of 1000 ml against the 2000 ml goal should read 1000ml, a count of 1 and 1000 /
        // 2000 = 50%.
        assertEquals("1000ml", ((TextView) activity.findViewById(R.id.tv_average)).getText().toString());
        assertEquals(activity.getString(R.string.text_history_count, 1),
                ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());

        // The grid must be laid out before findViewHolderForAdapterPosition can return a holder.
        RecyclerView grid = activity.findViewById(R.id.today_drink_record_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Skips the 7 leading cells, then one blank cell per weekday before the 1st, then today −
        // 1 days; for example, with the 1st on a Wednesday (4) and today the 10th, 7 + 3 + 9 = 19.
        int position = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyRecordActivity.class.getName(), started.getComponent().getClassName());
        Calendar shown = Calendar.getInstance();
        // Only the day of month is compared, because the extra's time of day is not fixed by the
        // test.
        shown.setTimeInMillis(started.getLongExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", 0));
        assertEquals(today, shown.get(Calendar.DAY_OF_MONTH));
    }
}
