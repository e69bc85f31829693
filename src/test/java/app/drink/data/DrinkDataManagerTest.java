/*
 * Runs the drink data manager against a fresh database in each test. Records are saved, edited and
 * deleted through the manager, its worker and main loopers are drained, and the results are read
 * back through four routes: today's total, the latest drink time, the per-day history query and
 * today's records. Callbacks deliver saved records into saved, history days into days and today's
 * records into today. JUnit makes a new instance for each test, so these lists start empty every
 * time.
 */
package app.drink.data;

import android.database.ContentObserver;
import android.os.Looper;

import app.core.AppContextHolder;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.data.DrinkDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class) // the app's Application base, until WaterApplication builds
public class DrinkDataManagerTest {
    private final List<DrinkRecord> saved = new ArrayList<>();
    private final List<ScheduleEntry> days = new ArrayList<>();
    private final List<DrinkRecord> today = new ArrayList<>();

    @Before
    public void openDatabase() {
        // The manager opens the database once per process; each test gets the app's files anew.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * A time dayOffset days from today at hour:minute, keeping the current seconds; 0, 0, 30 is
     * 00:30 today.
     */
    private static long todayAt(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    private void add(long time, float volume, int type) {
        // Each saved record reaches saved through the callback only after settle drains the
        // loopers.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, time, volume, type), saved::add,
                DrinkDataManager.ChangeType.NORMAL);
    }

    private void loadDaysAndToday() {
        // The history query runs on the manager's worker handler; settle then drains the worker
        // and the main looper so that both results arrive.
        DrinkDataManager.workHandler.post(new DrinkHistoryQuery(null, days::addAll));
        DrinkDataManager.queryToday(today::addAll);
        settle();
    }

    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsRecordsAndReportsTodaysTotalAndWeightedHistory() {
        // A one-element array lets the anonymous observer change the count.
        int[] changes = {0};
        // Observing descendants counts notifications on any URI under the provider's base.
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(DrinkDataProvider.URI_BASE,
                true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });
        add(todayAt(0, 0, 30), 200f, 0);
        add(todayAt(0, 0, 40), 300f, 0);
        add(todayAt(0, 0, 50), 100f, 1); // tea, coefficient 0.9 in drink_type.json
        settle();

        assertEquals(3, saved.size());
        assertEquals(3, changes[0]);
        // Today's total is the plain sum, 200 + 300 + 100 = 600, with no coefficient.
        assertEquals(600f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
        assertEquals(todayAt(0, 0, 50) / 1000, DrinkDataManager.INSTANCE.getLatestDrinkTime() / 1000);
        loadDaysAndToday();
        assertEquals(1, days.size());
        // The day's history volume applies the tea coefficient: 200 + 300 + 100 × 0.9 = 590.
        assertEquals(590f, days.get(0).volume, 0.01f);
        assertEquals(DrinkStorage.INSTANCE.getTarget(), days.get(0).target, 0.01f);
        assertEquals(3, days.get(0).flags);
        assertEquals(3, today.size());
    }

    @Test
    public void editsAndDeletesRecords() {
        add(todayAt(0, 0, 30), 200f, 0);
        add(todayAt(0, 0, 40), 300f, 0);
        settle();
        DrinkRecord first = saved.get(0);
        first.drinkVolume = 250f;
        // One settle applies both changes, leaving 250 from the edited record and dropping the 300
        // one.
        DrinkDataManager.updateDrinkRecord(first, DrinkDataManager.ChangeType.NORMAL);
        DrinkDataManager.deleteDrinkRecord(saved.get(1), DrinkDataManager.ChangeType.NORMAL);
        settle();

        assertEquals(250f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
    }

    @Test
    public void recordsAcrossMidnightGoToTheirOwnDays() {
        // 23:59 yesterday and 00:01 today are two minutes apart but fall on two days, so today's
        // total is only 150.
        add(todayAt(-1, 23, 59), 400f, 0);
        add(todayAt(0, 0, 1), 150f, 0);
        settle();

        assertEquals(150f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
        loadDaysAndToday();
        assertEquals(2, days.size());
        // Days come back oldest first.
        assertEquals(400f, days.get(0).volume, 0.01f);
        assertEquals(150f, days.get(1).volume, 0.01f);
        assertEquals(1, today.size());
    }
}
