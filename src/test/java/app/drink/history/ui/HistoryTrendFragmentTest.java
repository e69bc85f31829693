/*
 * Opens the history tab on a 360 by 640 dp xhdpi screen and checks the day, week and month views
 * and the month summary against four saved records. setUp saves each record and drains the
 * manager's worker and the main looper. It then builds the activity, finds the HomeFragment and
 * clicks its history text to reach the tab, whose view every test reads. Tests read texts and
 * chart entries and click paging buttons. Three views are drawn into PNGs under target/screens
 * with native graphics.
 */
package app.drink.history.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;
import com.calvidex.waterreminder.main.home.history.view.chart.WeekMonthBarChart;
import com.calvidex.waterreminder.main.home.history.view.day.DayBarChart;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.Calendar;

/** The history tab of MainActivity on drinks saved today, one, two weeks and five weeks ago. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryTrendFragmentTest {
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Read once, when the class initialises, so every record and later check measures from the
     * same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    /**
     * Pairs of time in ms and volume in ml: 500 five weeks ago, 1200 two weeks ago, 800 one week
     * ago and 400 now.
     */
    private static final long[][] RECORDS = {{NOW - 35 * DAY, 500}, {NOW - 14 * DAY, 1200}, {NOW - 7 * DAY, 800}, {NOW, 400}};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View view;

    @Before
    public void setUp() {
        // The manager keeps its database in a static field: each test starts on the app's files anew.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        for (long[] r : RECORDS) {
            DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, r[0], r[1], 0), record -> {
            }, DrinkDataManager.ChangeType.NORMAL);
            // Draining after each save lets it finish before the next one starts.
            idle();
        }
        // setup creates, starts and resumes the activity and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        home.getView().findViewById(R.id.drinkHistoryTextView).performClick();
        idle();
        // The history page is the tab fragment at the index HomeFragment gives for TAB_HISTORY.
        view = home.getTabFragments().get(home.getTabIndex("TAB_HISTORY")).getView();
    }

    @Test
    public void headerSumsTodaysRecordsAndDayViewShowsTodaysHourlyBar() throws Exception {
        // the header counts only today's records
        assertEquals("400ml", text(view, R.id.recordVolumeTextView));
        assertEquals("1", text(view, R.id.recordCountTextView));
        DayHistoryTrendView day = view.findViewById(R.id.dayHistoryTrendView);
        // The day view opens on today.
        assertEquals(day.todayPosition, day.selectedPosition);
        DayBarChart chart = day.findViewById(R.id.historyBarChart);
        // Today's single drink of 400 is the first bar entry.
        assertEquals(400f, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        // one page of days for each week with a drink
        assertEquals(4, ((RecyclerView) day.findViewById(R.id.dayDrinkProgressRecyclerView)).getAdapter().getItemCount() / 7);
        save(day, "history_day");
        // a swipe back pages to last week and selects its drink; "back to today" returns and settles
        RecyclerView rings = day.findViewById(R.id.dayDrinkProgressRecyclerView);
        // One full width back, negative to move left, with 3 s of looper time for the smooth
        // scroll and its snap to finish.
        rings.smoothScrollBy(-rings.getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Seven positions back is the same weekday a week ago, the day of the 800 ml drink.
        assertEquals(day.todayPosition - 7, day.selectedPosition);
        assertEquals(800f, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        day.findViewById(R.id.backToTodayTextView).performClick();
        assertEquals(day.todayPosition, day.selectedPosition);
        // task by task: a list that snaps again without end never lets the looper idle
        for (int i = 0; i < 1000 && rings.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rings.getScrollState());
    }

    @Test
    public void dayViewKeepsAWeekOfLastYearWithTheSameWeekNumberOnItsOwnPage() {
        // a drink a year before the one five weeks ago, in a week with the same number
        long yearAgo = RECORDS[0][0] - 52 * 7 * DAY;
        // 52 weeks is 364 days, a day or two short of a year, so the week numbers can differ by
        // one. The loop steps a week at a time, at most three times, until they match.
        for (int i = 0; i < 3 && weekOfYear(yearAgo) != weekOfYear(RECORDS[0][0]); i++) {
            yearAgo += weekOfYear(yearAgo) < weekOfYear(RECORDS[0][0]) ? 7 * DAY : -7 * DAY;
        }
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, yearAgo, 300, 0), record -> {
        }, DrinkDataManager.ChangeType.NORMAL);
        // The record is saved after the activity is up, so a pause and resume make the history
        // load again.
        controller.pause().resume();
        idle();
        DayHistoryTrendView day = view.findViewById(R.id.dayHistoryTrendView);
        // Seven items make a page, so 35 items mean five pages: the old week doesn't share a page
        // with this year's week of the same number.
        assertEquals(5, ((RecyclerView) day.findViewById(R.id.dayDrinkProgressRecyclerView)).getAdapter().getItemCount() / 7);
        assertEquals(day.todayPosition, day.selectedPosition);
        DayBarChart chart = day.findViewById(R.id.historyBarChart);
        assertEquals(400f, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }

    /**
     * Week numbers with Monday first and the default locale's rule for the first week.
     */
    private static int weekOfYear(long millis) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTimeInMillis(millis);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    @Test
    public void weekViewPagesBackToAPastWeekAveragedOverItsSevenDays() throws Exception {
        // Position 1 of the type tabs is the week view.
        View week = showTab(1, R.id.weekHistoryTrendView);
        assertEquals("400ml", text(week, R.id.drinkVolumeTextView));
        // Right doesn't move past the current week, so 400 stays.
        week.findViewById(R.id.actualChartRightClickedButton).performClick();
        assertEquals("400ml", text(week, R.id.drinkVolumeTextView));
        week.findViewById(R.id.actualChartLeftClickedButton).performClick();
        assertEquals("800ml", text(week, R.id.drinkVolumeTextView));
        // The week's 800 is averaged over all seven days: 800 / 7 ≈ 114.3, shown as 114.
        assertEquals("114ml", text(week, R.id.dayAverageVolumeTextView));
        week.findViewById(R.id.actualChartLeftClickedButton).performClick();
        // Amounts of a thousand or more get a grouping comma.
        assertEquals("1,200ml", text(week, R.id.drinkVolumeTextView));
        save(week, "history_week");
    }

    @Test
    public void monthViewSumsTheYearByMonth() throws Exception {
        // Position 2 is the month view, which covers a year.
        View month = showTab(2, R.id.monthHistoryTrendView);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH);
        float total = 0;
        float monthTotal = 0;
        // Only records in the current year count, and whether five weeks ago falls in last year
        // depends on today's date, so the totals are computed.
        for (long[] r : RECORDS) {
            c.setTimeInMillis(r[0]);
            total += c.get(Calendar.YEAR) == year ? r[1] : 0;
            monthTotal += c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == thisMonth ? r[1] : 0;
        }
        assertEquals(String.format("%,dml", (int) total), text(month, R.id.drinkVolumeTextView));
        WeekMonthBarChart chart = month.findViewById(R.id.historyBarChart);
        // Each month's bar is stacked; index 1 of this month's values holds its drinks.
        assertEquals(monthTotal, chart.getBarData().getDataSetByIndex(0).getEntryForIndex(thisMonth).getYVals()[1], 0.01f);
        save(month, "history_month");
        // Right stops at the current year.
        month.findViewById(R.id.actualChartRightClickedButton).performClick();
        assertEquals(String.valueOf(year), text(month, R.id.chartDateTextView));
        // Left is expected to show the year of the oldest record: it stays on this year unless
        // five weeks ago was last year.
        month.findViewById(R.id.actualChartLeftClickedButton).performClick();
        c.setTimeInMillis(RECORDS[0][0]);
        assertEquals(String.valueOf(c.get(Calendar.YEAR)), text(month, R.id.chartDateTextView));
    }

    @Test
    public void monthSummaryCountsDaysAndLinksToReminders() {
        // All four records sum to 500 + 1200 + 800 + 400 = 2,900 over 4 days with drinks, giving
        // 725 a day.
        assertEquals("2,900 ml", text(view, R.id.totalDrinkVolumeTextView));
        assertEquals("725ml", text(view, R.id.dayAverageDrinkVolumeTextView));
        assertEquals("4days", text(view, R.id.accumulatedDaysTextView));
        // a daily average under 80% of the target advises setting reminders
        assertEquals(activity.getString(2131820693), text(view, R.id.drinkTipsTextView));
        view.findViewById(R.id.settingReminderTextView).performClick();
        assertEquals(RemindTimeSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthSummaryLabelsFluidOuncesAsSuch() {
        // Mode 2 is MMKV's multi-process mode, the one the app's store is opened with.
        MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_VOLUME_UNIT", 105);
        controller.pause().resume();
        idle();
        // 2,900 ml in US fluid ounces: 2900 / 29.57 ≈ 98.1, shown as 98.
        assertEquals("98 fl oz", text(view, R.id.totalDrinkVolumeTextView));
    }

    /**
     * The item's view holder must already be laid out; the check confirms the chosen view became
     * visible.
     */
    private View showTab(int position, int id) {
        RecyclerView tabs = view.findViewById(R.id.historyTrendTypeRecyclerView);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contentView).performClick();
        idle();
        View shown = view.findViewById(id);
        assertEquals(View.VISIBLE, shown.getVisibility());
        return shown;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void save(View v, String name) throws Exception {
        idle();
        // Both sides are at least 1 px, since a bitmap can't be 0 wide; the white fill gives
        // transparent parts a background.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        v.draw(new Canvas(bitmap));
        // A relative path, under the directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        // Three passes let work that moves between the worker and the main looper finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
