/*
 * Checks that WeightRecordViewModel's records LiveData follows writes made through its dao. setUp
 * makes Room's executor run work on the calling thread and clears the database singleton, so every
 * write is seen at once and the test starts from an empty store. tearDown removes the delegate
 * again so later tests get the default executor.
 */
package app.weight.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import app.core.AppContextHolder;
import app.weight.model.WeightRecord;

import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Weight records are saved in the Room database, read in time order and observed as LiveData. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class WeightRecordViewModelTest {

    @Before
    public void setUp() throws Exception {
        // Room's queries and LiveData updates run in line; each test opens the database in its own files.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return true; }
        });
        // Clearing the static instance by reflection forces the next access to build a new
        // database instead of reusing one left by an earlier test.
        Field instance = WeightRecordDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void savesReadsInOrderAndObserves() {
        WeightRecordViewModel model = new WeightRecordViewModel(RuntimeEnvironment.getApplication());
        List<List<WeightRecord>> seen = new ArrayList<>();
        model.records.observeForever(seen::add);

        // The first emission comes as soon as observing starts and is the empty table.
        assertEquals(0, seen.get(0).size());
        model.dao.insert(new WeightRecord(3000L, 61.5f));
        model.dao.insert(new WeightRecord(1000L, 60.2f));
        model.dao.insert(new WeightRecord(2000L, 60.8f));
        // The expected list below shows update is keyed on time 2000: that row's weight becomes
        // 59.9.
        model.dao.update(new WeightRecord(2000L, 59.9f));
        model.dao.deleteByRecordTime(3000L);

        // Rows come by time, 1000 then 2000, not in insert order, and 3000 is gone; list equality
        // compares items with WeightRecord.equals.
        assertEquals(Arrays.asList(new WeightRecord(1000L, 60.2f), new WeightRecord(2000L, 59.9f)),
                seen.get(seen.size() - 1));
    }
}
