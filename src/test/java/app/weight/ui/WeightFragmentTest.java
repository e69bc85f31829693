/*
 * Drives MainActivity's weight tab under Robolectric. It covers the first-use guide, adding,
 * editing and deleting records, the figures and BMI taken from them, day, week and month trends in
 * kg and lb, and the weight reminder alarm. setUp empties the Room database and opens the tab
 * before each test. Room writes records off the main thread, so records polls the fragment's list
 * until it reaches the expected size. Tests call records, directly or through seedThreeDays,
 * before reading anything derived from records. MMKV keys a test puts set the profile and settings
 * the tab reads.
 */
package app.weight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.BodyProfile;
import app.weight.model.WeightRecord;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;
import com.calvidex.waterreminder.main.weight.view.WeightMainBMIView;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The weight tab as MainActivity shows it: first-use guide, records, trends and the weight reminder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeightFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reflection clears the static instance field before getDatabase runs, so the database
        // object is not one kept from an earlier test's application.
        Field instance = WeightRecordDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the host keeps the database file between tests: empty it (Room refuses this on the main thread)
        Thread clear = new Thread(() -> WeightRecordDatabase.Companion
                .getDatabase(RuntimeEnvironment.getApplication()).clearAllTables());
        // join blocks until the tables are empty, so the activity built next never sees old
        // records.
        clear.start();
        clear.join();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView tabs = activity.findViewById(R.id.bottomTabRecyclerView);
        // Clicks the weight tab's cell by its index in the bottom tab list.
        tabs.getChildAt(activity.getTabIndex("TAB_WEIGHT")).findViewById(R.id.tabContentView).performClick();
        idle();
    }

    private static MMKV prefs() {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void idle() {
        // Advances the main looper one second and runs what falls due; the polling loops call it
        // many times.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private View tab() {
        return fragment().requireView();
    }

    private void pressRecord() {
        // A raw down/up pair reaches the view's touch handling, which performClick does not
        // dispatch.
        View record = tab().findViewById(R.id.recordWeightLayout);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private WeightFragment fragment() {
        return (WeightFragment) activity.fragments.get(activity.getTabIndex("TAB_WEIGHT"));
    }

    /** Records as the tab holds them, once Room's background query has reached the main thread. */
    private List<WeightRecord> records(int count) throws InterruptedException {
        // Up to 100 tries of a 20 ms real sleep plus an idle, about 2 s in all: the sleep gives
        // Room's thread time, and the idle delivers its result on the main thread.
        for (int i = 0; i < 100 && fragment().weightRecords.size() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        // Returned even if the size never matched, so the caller's assertion reports the list as
        // it is.
        return fragment().weightRecords;
    }

    @Test
    public void guideSetsProfile() throws Exception {
        // With the guide not finished, pressing record shows the guide instead of the edit card.
        pressRecord();
        View guide = tab().findViewById(R.id.weightSettingGuideView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.findViewById(R.id.continueButton).performClick();
        idle();
        // startButton hides the guide, marks it done in MMKV and stores a first record at the
        // profile weight.
        guide.findViewById(R.id.startButton).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false));
        assertEquals(BodyProfile.getWeight(), records(1).get(0).weight, 0.01f);
    }

    @Test
    public void recordEditAndDelete() throws Exception {
        // With the guide marked done and 70 kg put, pressing record opens the edit card at that
        // weight.
        prefs().putBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", true);
        prefs().putFloat("MMKV_USER_WEIGHT", 70f);
        pressRecord();
        View edit = activity.findViewById(R.id.weightEditView);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals(70f, records(1).get(0).weight, 0.01f);

        RecyclerView list = tab().findViewById(R.id.dayHistoryTrendView).findViewById(R.id.weightRecordsRecyclerView);
        // Tapping a row opens the edit card for that record, which then shows the delete icon.
        list.getChildAt(0).findViewById(R.id.contentView).performClick();
        idle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.deleteImageView).getVisibility());
        edit.findViewById(R.id.deleteImageView).performClick();
        idle();
        // records(0) waits for the list to empty after the delete.
        assertEquals(0, records(0).size());
    }

    @Test
    public void showsWeightChangeBmiAndTarget() throws Exception {
        seedThreeDays();
        // 62.5 is today's weight; the difference 1.5 is 62.5 minus the 61 of the day before.
        assertEquals("62.5kg", text(tab(), R.id.currentWeightTextView));
        assertEquals("1.5kg", text(tab(), R.id.weightDifferenceTextView));
        // BMI = 62.5 / 1.70² = 62.5 / 2.89 ≈ 21.63, within 0.05 of 21.6.
        assertEquals(21.6f, ((com.calvidex.waterreminder.main.weight.view.WeightMainBMIView)
                tab().findViewById(R.id.bmiView)).bmi, 0.05f);
        // target: set from the edit card, shown on the tab
        tab().findViewById(R.id.weightTargetLayout).performClick();
        idle();
        // Ruler position p stands for 1 + p / 10 kg, so the 640 set below is 65.0 kg.
        RecyclerView ruler = activity.findViewById(R.id.weightEditView).findViewById(R.id.rulerRecyclerView);
        ((RulerLayoutManager) ruler.getLayoutManager()).setPendingPosition(640);
        // The pending position is applied on the next layout pass, which the idle after runs.
        ruler.requestLayout();
        idle();
        activity.findViewById(R.id.weightEditView).findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals("65.0kg", text(tab(), R.id.weightTargetTextView));
        // Saves the tab with its target shown to target/screens/weight-tab.png.
        save();
    }

    /** Sets the open edit card's ruler to a weight (0.1 kg a step from 1 kg) and confirms. */
    private void confirmWeight(float kg) {
        View edit = activity.findViewById(R.id.weightEditView);
        // 70 kg gives position 690; for 62.1 kg the float product is about 610.99998, and
        // Math.round brings it to 611.
        RecyclerView ruler = edit.findViewById(R.id.rulerRecyclerView);
        ((RulerLayoutManager) ruler.getLayoutManager()).setPendingPosition(Math.round((kg - 1) * 10));
        ruler.requestLayout();
        idle();
        edit.findViewById(R.id.confirmButton).performClick();
        idle();
    }

    @Test
    public void secondRecordMovesTheOneBmiPointer() throws Exception {
        prefs().putBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", true);
        prefs().putFloat("MMKV_USER_HEIGHT", 170f);
        prefs().putFloat("MMKV_USER_WEIGHT", 70f);
        WeightMainBMIView bmi = tab().findViewById(R.id.bmiView);
        // The bitmap is sized from the BMI view's width and height at this point, and both draws
        // share the canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bmi.getWidth(), bmi.getHeight(), Bitmap.Config.ARGB_8888));
        pressRecord();
        confirmWeight(70f);
        records(1);
        // The view is drawn after each record, so the path checked below is the one left by the
        // second draw.
        bmi.draw(canvas);
        pressRecord();
        confirmWeight(80f);
        records(2);
        bmi.draw(canvas);
        // 80 / 1.70² = 80 / 2.89 ≈ 27.68, expected stored as exactly 27.7.
        assertEquals(27.7f, bmi.bmi, 0f);
        RectF pointers = new RectF();
        bmi.trianglePath.computeBounds(pointers, true);
        // The whole path's bounds are one sidePadding wide, so a single pointer remains after two
        // draws rather than one per record.
        assertEquals(bmi.sidePadding, pointers.width(), 1f);
    }

    @Test
    public void editingTodaysRecordShowsItsWeight() throws Exception {
        seedThreeDays();
        RecyclerView list = tab().findViewById(R.id.dayHistoryTrendView).findViewById(R.id.weightRecordsRecyclerView);
        // Row 0 of the day list is today's record.
        list.getChildAt(0).findViewById(R.id.contentView).performClick();
        idle();
        // 62.1 replaces today's 62.5, so the difference to the 61 before is 1.1.
        confirmWeight(62.1f);
        // the weight shows as soon as it is stored; the difference once the edited record is in the list
        for (int i = 0; i < 100 && !("62.1kg".equals(text(tab(), R.id.currentWeightTextView))
                && "1.1kg".equals(text(tab(), R.id.weightDifferenceTextView))); i++) {
            Thread.sleep(20);
            idle();
        }
        // Asserted again after the polling loop, so a timeout fails with the actual texts.
        assertEquals("62.1kg", text(tab(), R.id.currentWeightTextView));
        assertEquals("1.1kg", text(tab(), R.id.weightDifferenceTextView));
    }

    @Test
    public void recordListsShowPoundsInLb() throws Exception {
        // With weight unit 103 stored, the lists are expected to show lb with one decimal.
        prefs().putInt("MMKV_WEIGHT_UNIT", 103);
        seedThreeDays();
        RecyclerView day = tab().findViewById(R.id.dayHistoryTrendView).findViewById(R.id.weightRecordsRecyclerView);
        // 62.5 kg × 2.20462 ≈ 137.79, shown as 137.8lbs; 60 and 61 kg give 132.3 and 134.5.
        assertEquals("137.8lbs", text(day.getChildAt(0), R.id.weightTextView));
        ((RecyclerView) tab().findViewById(R.id.historyTrendTypeRecyclerView)).getChildAt(1)
                .findViewById(R.id.contentView).performClick();
        idle();
        RecyclerView week = tab().findViewById(R.id.weekHistoryTrendView).findViewById(R.id.weightRecordsRecyclerView);
        // its first record: 60, 61 or 62.5 kg, as the week began
        assertTrue(Arrays.asList("132.3lbs", "134.5lbs", "137.8lbs").contains(text(week.getChildAt(0), R.id.weightTextView)));
    }

    @Test
    public void trendsShowLowHighAverage() throws Exception {
        long[] times = seedThreeDays();
        RecyclerView types = tab().findViewById(R.id.historyTrendTypeRecyclerView);
        // The same weights seedThreeDays stores, in the order of the times it returns.
        float[] weights = {60f, 61f, 62.5f};
        // week: the records of this week (Monday first)
        types.getChildAt(1).findViewById(R.id.contentView).performClick();
        idle();
        View week = tab().findViewById(R.id.weekHistoryTrendView);
        assertEquals(View.VISIBLE, week.getVisibility());
        // Monday 00:00 of the current week: with Monday as the first day, on a Sunday this goes
        // back six days, not forward one.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        // low starts at 99 so any counted weight replaces it; today's 62.5 always counts, so count
        // is at least 1 and the high is 62.5.
        float low = 99f, sum = 0f;
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (times[i] >= monday.getTimeInMillis()) { low = Math.min(low, weights[i]); sum += weights[i]; count++; }
        }
        assertEquals(low + "kg", text(week, R.id.lowWeightTextView));
        assertEquals("62.5kg", text(week, R.id.highWeightTextView));
        // The average is rounded to one decimal: on a Wednesday all three count, (60 + 61 + 62.5)
        // / 3 = 61.17 and round(611.67) / 10 = 61.2; on a Monday only 62.5 counts.
        assertEquals(Math.round(sum / count * 10) / 10f + "kg", text(week, R.id.averageWeightTextView));
        // month view: the year's low and high; no next year past this one
        types.getChildAt(2).findViewById(R.id.contentView).performClick();
        idle();
        View month = tab().findViewById(R.id.monthHistoryTrendView);
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals("62.5kg", text(month, R.id.highWeightTextView));
        // day view: today's record in its list
        types.getChildAt(0).findViewById(R.id.contentView).performClick();
        idle();
        RecyclerView list = tab().findViewById(R.id.dayHistoryTrendView).findViewById(R.id.weightRecordsRecyclerView);
        // Only today's record falls in the day view's list.
        assertEquals(1, list.getAdapter().getItemCount());
        // today's label is the highlighted one
        com.github.mikephil.charting.charts.LineChart chart = tab().findViewById(R.id.dayHistoryTrendView)
                .findViewById(R.id.weightHistoryChart);
        app.chart.renderer.XAxisLabelRenderer axis = (app.chart.renderer.XAxisLabelRenderer) chart.getRendererXAxis();
        // The x-axis entry one past the renderer's highlightIndex is expected to format as today's
        // date in M/dd.
        assertEquals(new java.text.SimpleDateFormat("M/dd").format(times[2]), chart.getXAxis().getValueFormatter()
                .getFormattedValue(chart.getXAxis().mEntries[(int) axis.highlightIndex + 1], chart.getXAxis()));
    }

    @Test
    public void reminderLabelStaysOffWhenOnlyItsTimeChanges() throws Exception {
        // Read before any change, so the check is that the label stays what it was.
        String off = text(tab(), R.id.weightReminderTextView);
        tab().findViewById(R.id.weightReminderLayout).performClick();
        idle();
        View setting = activity.findViewById(R.id.weightReminderSettingView);
        ((NumberPickerView) setting.findViewById(R.id.hourNumberPicker)).setValue(7);
        ((NumberPickerView) setting.findViewById(R.id.minuteNumberPicker)).setValue(30);
        ((SwitchCompat) setting.findViewById(R.id.switchButton)).setChecked(false);
        // The time changes but the switch stays off, so confirming must not turn the label on.
        setting.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals(off, text(tab(), R.id.weightReminderTextView));
    }

    @Test
    public void noRecordsListNoneAndPromptTheFirst() {
        RecyclerView types = tab().findViewById(R.id.historyTrendTypeRecyclerView);
        // Week first, then back to day, so both views have been built before their lists are
        // checked.
        types.getChildAt(1).findViewById(R.id.contentView).performClick();
        idle();
        types.getChildAt(0).findViewById(R.id.contentView).performClick();
        idle();
        View day = tab().findViewById(R.id.dayHistoryTrendView);
        assertEquals(0, ((RecyclerView) day.findViewById(R.id.weightRecordsRecyclerView)).getAdapter().getItemCount());
        // With no records, the day view shows its first-record prompt.
        assertEquals(View.VISIBLE, day.findViewById(R.id.todayFirstWeightLayout).getVisibility());
        View week = tab().findViewById(R.id.weekHistoryTrendView);
        assertEquals(0, ((RecyclerView) week.findViewById(R.id.weightRecordsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void weekAndMonthAxesFitTheKilogramLineInLb() throws Exception {
        prefs().putInt("MMKV_WEIGHT_UNIT", 103);
        seedThreeDays();
        RecyclerView types = tab().findViewById(R.id.historyTrendTypeRecyclerView);
        // Type 1 is the week tab and type 2 the month tab, in the trend type list's order.
        for (int type = 1; type <= 2; type++) {
            types.getChildAt(type).findViewById(R.id.contentView).performClick();
            idle();
            com.github.mikephil.charting.charts.LineChart chart = tab().findViewById(
                    type == 1 ? R.id.weekHistoryTrendView : R.id.monthHistoryTrendView).findViewById(R.id.weightHistoryChart);
            float top = chart.getAxisLeft().getAxisMaximum();
            // the line (averages of 60 to 62.5) is drawn in kg: the axis tops it near there, not at its figure in lb
            assertTrue("axis top " + top, top > 61f && top < 80f);
        }
    }

    @Test
    public void reminderPostsAtItsTimeUntilTurnedOff() throws Exception {
        tab().findViewById(R.id.weightReminderLayout).performClick();
        idle();
        View setting = activity.findViewById(R.id.weightReminderSettingView);
        ((NumberPickerView) setting.findViewById(R.id.hourNumberPicker)).setValue(7);
        ((NumberPickerView) setting.findViewById(R.id.minuteNumberPicker)).setValue(30);
        ((SwitchCompat) setting.findViewById(R.id.switchButton)).setChecked(true);
        setting.findViewById(R.id.confirmButton).performClick();
        idle();

        // The shadow keeps every alarm the app scheduled, and weightAlarm picks the weight one by
        // its intent action.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = weightAlarm(alarms);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger time, read in the local time zone, must fall at 7:30.
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Firing the PendingIntent now is expected to post notification 10002 with the reminder
        // title.
        alarm.operation.send();
        idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(activity.getString(R.string.weight_record_remind_title), shadowOf(notifications)
                .getNotification(10002).extras.getString("android.title"));

        // The setting view found earlier is used again after the reopen.
        tab().findViewById(R.id.weightReminderLayout).performClick();
        idle();
        ((SwitchCompat) setting.findViewById(R.id.switchButton)).setChecked(false);
        setting.findViewById(R.id.confirmButton).performClick();
        idle();
        // The default is true, so a missing key fails the check as well.
        assertFalse(prefs().getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", true));
        // Turning the switch off must also cancel the scheduled alarm.
        assertNull(weightAlarm(alarms));
    }

    private static ShadowAlarmManager.ScheduledAlarm weightAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matched by the saved intent's action; alarms with no PendingIntent are skipped.
            if (alarm.operation != null && "com.calvidex.waterreminder.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // Returns null rather than throwing, so a test can assert that no weight alarm remains.
        return null;
    }

    /** Three records on three days, the last today; profile 62.5 kg and 170 cm. */
    private long[] seedThreeDays() throws Exception {
        // A height of 170 cm gives the BMI values the tests check.
        prefs().putFloat("MMKV_USER_HEIGHT", 170f);
        long now = System.currentTimeMillis();
        // Two days ago, yesterday and now, so only the last falls on today.
        long[] times = {now - 2 * 86400000L, now - 86400000L, now};
        float[] weights = {60f, 61f, 62.5f};
        // Inserted off the main thread, where Room allows it; the thread is not joined, and
        // records(3) waits for the rows instead.
        new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                WeightRecordDatabase.Companion.getDatabase(activity).weightRecordDao()
                        .insert(new WeightRecord(times[i], weights[i]));
            }
        }).start();
        records(3);
        // The profile weight is set to today's record once the rows are in.
        BodyProfile.setWeight(62.5f);
        idle();
        return times;
    }

    /**
     * Renders the whole window into a bitmap and writes it as a PNG under target/screens, creating
     * the folder first.
     */
    private void save() throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/weight-tab.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
