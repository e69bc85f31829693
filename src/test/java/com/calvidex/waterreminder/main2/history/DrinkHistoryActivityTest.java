package com.calvidex.waterreminder.main2.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Today's 1000 ml of a 2000 ml goal shows as this month's averages; tapping today opens its day records. */
@RunWith(RobolectricTestRunner.class)
public class DrinkHistoryActivityTest {

    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthSummaryAndDayTap() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setTarget(2000f);
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis() - 1000, 1000f, 0),
                r -> { }, DrinkDataManager.ChangeType.NORMAL);
        settle();

        DrinkHistoryActivity activity = Robolectric.buildActivity(DrinkHistoryActivity.class).setup().get();
        settle();
        assertEquals("1000ml", ((TextView) activity.findViewById(R.id.tv_average)).getText().toString());
        assertEquals(activity.getString(R.string.text_history_count, 1),
                ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.today_drink_record_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int position = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyRecordActivity.class.getName(), started.getComponent().getClassName());
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(started.getLongExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", 0));
        assertEquals(today, shown.get(Calendar.DAY_OF_MONTH));
    }
}
