package app.weight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.BodyProfile;
import app.weight.model.WeightRecord;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The weight tab as MainActivity shows it: first-use guide, records, trends and the weight reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeightFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Field instance = WeightRecordDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView tabs = activity.findViewById(R.id.bottomTabRecyclerView);
        tabs.getChildAt(activity.getTabIndex("TAB_WEIGHT")).findViewById(R.id.tabContentView).performClick();
        idle();
    }

    private void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private View tab() {
        return fragment().requireView();
    }

    private void pressRecord() {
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
        for (int i = 0; i < 100 && fragment().weightRecords.size() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        return fragment().weightRecords;
    }

    @Test
    public void guideSetsProfile() throws Exception {
        pressRecord();
        View guide = tab().findViewById(R.id.weightSettingGuideView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.findViewById(R.id.continueButton).performClick();
        idle();
        guide.findViewById(R.id.startButton).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false));
        assertEquals(BodyProfile.getWeight(), records(1).get(0).weight, 0.01f);
    }
}
