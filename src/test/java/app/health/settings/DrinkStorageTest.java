/*
 * Checks, under Robolectric, that body and drink settings written through their setters survive a
 * process restart, and that the default daily target follows the stored profile. The first test
 * writes every value, empties MMKV's in-memory instance map, then reads each value back. The
 * second compares default targets, then sets a new target and reads today's history row through
 * DrinkDataManager's work handler. Both tests use the static database field and work handler, so
 * the first drains that handler before it ends.
 */
package app.health.settings;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Looper;

import app.core.AppContextHolder;
import app.drink.data.DrinkDataManager;
import app.drink.data.DrinkHistoryQuery;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.storage.PreferenceStore;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class) // the app's Application base, until WaterApplication builds
public class DrinkStorageTest {

    /**
     * Writes into the same MMKV file id and mode 2 that the target-weight assertion later opens
     * directly.
     */
    private static void putInt(String key, int value) {
        // as the guide's gender and exercise-level listeners store them
        AppUtils.putIntPref(key, "key", "hbmmkv_file_default", 2, "mmkvWithID", key, value);
    }

    /** What a restarted process has: no MMKV instance in memory, only the files. */
    private static void dropMmkvInstances() throws Exception {
        // The field is static, which is why get(null) can read it; the map is cleared in place, so
        // later mmkvWithID calls cannot reuse an instance kept from before.
        Field instances = MMKV.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void settingsKeepTheirValuesAcrossARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Needs a fresh database helper before setTarget, because setting a target also updates
        // today's row through DrinkDataManager.
        DrinkDataManager.database = new WaterDatabaseHelper(context);
        // A one-element array, because the anonymous observer may only capture an effectively
        // final local and still has to report back.
        boolean[] weightChanged = {false};
        // The observer has no Handler, so its onChange runs on whatever thread sends the
        // notification; setWeight can then raise the flag before the assertion, with no looper to
        // idle.
        PreferenceStore.registerObserver(context, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                weightChanged[0] = true;
            }
        }, "MMKV_USER_WEIGHT");
        putInt("MMKV_USER_GENDER", 201);
        BodyProfile.setWeight(70f);
        BodyProfile.setHeight(180f);
        BodyProfile.setWakeUpTime(7 * 3600_000L);
        DrinkStorage.INSTANCE.setDrinkVolume(300f);
        DrinkStorage.INSTANCE.setDrinkMode(701);
        DrinkStorage.INSTANCE.setTarget(2500f);
        WeightReminder.setTargetWeight(65f);
        WeightReminder.setWeightReminderEnabled(true);
        assertTrue(weightChanged[0]);

        // Every read below has to reach the files, because no instance is left in memory from the
        // writes.
        dropMmkvInstances();
        assertEquals(201, BodyProfile.getGender());
        assertEquals(70f, BodyProfile.getWeight(), 0f);
        assertEquals(180f, BodyProfile.getHeight(), 0f);
        // Height is stored in centimetres, and BMI is worked out in metres: 70 / (1.8 × 1.8) ≈
        // 21.60, checked to within 0.01.
        assertEquals(70f / (1.8f * 1.8f), BodyProfile.getBmi(), 0.01f);
        assertEquals(7 * 3600_000L, BodyProfile.getWakeUpTime());
        assertEquals(300f, DrinkStorage.INSTANCE.getDrinkVolume(), 0f);
        assertEquals(701, DrinkStorage.INSTANCE.getDrinkMode());
        assertEquals(2500f, DrinkStorage.INSTANCE.getTarget(), 0f);
        // Reads the raw store with a default of 0, so getting 65 shows the target weight was
        // written to the file, not just kept in memory.
        assertEquals(65f, MMKV.mmkvWithID("hbmmkv_file_default", 2).getFloat("MMKV_USER_TARGET_WEIGHT", 0f), 0f);
        assertTrue(WeightReminder.getWeightReminderEnabled());
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle(); // setTarget's row update, before the next test
    }

    @Test
    public void defaultTargetFollowsWeightGenderAndExerciseAndSettingItRewritesTodaysRow() {
        // Runs with no setup, so it depends on a fresh profile and on no target having been stored
        // for this run.
        assertEquals(1110f, DrinkStorage.INSTANCE.getTarget(), 0f); // female, 50 kg, level 500
        putInt("MMKV_USER_GENDER", 201);
        putInt("MMKV_EXERCISE_LEVEL", 501);
        BodyProfile.setWeight(70f);
        // Gender 201, exercise level 501 and 70 kg together raise the computed default from 1110
        // to 2320.
        assertEquals(2320f, DrinkStorage.INSTANCE.getTarget(), 0f);

        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // A 200 ml drink right now makes sure today has a row for the new target to rewrite; the
        // save callback does nothing.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis(), 200f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        DrinkStorage.INSTANCE.setTarget(2600f);
        List<ScheduleEntry> days = new ArrayList<>();
        // Posted to the same work handler after setTarget's update, so the query runs after that
        // update and sees it.
        DrinkDataManager.workHandler.post(new DrinkHistoryQuery(null, days::addAll));
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        // Idles the main looper too, so that whatever the query passes back there gets into days
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The first entry is expected to be today's row, now carrying the new target in place of
        // the computed one.
        assertEquals(2600f, days.get(0).target, 0f);
    }
}
