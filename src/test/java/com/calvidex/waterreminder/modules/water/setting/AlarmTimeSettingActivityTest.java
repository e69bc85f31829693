/*
 * Tests the older reminder-time screen against the alarm store. The first test adds 05:07 through
 * the FAB's time picker and checks that RemindTimeSettingActivity lists it. The second seeds
 * 08:00, 12:00 and 20:00 through the alarm provider's refresh call and edits the 08:00 row to
 * 12:00 so the two merge. It then checks that the merged 12:00 row is the open one and that a tap
 * folds it. idle drains the AlarmCallbacks worker looper and then the main looper, and settle adds
 * one second of main-looper time for delayed work.
 */
package com.calvidex.waterreminder.modules.water.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.data.AlarmCallbacks;
import app.reminder.schedule.TimeOfDay;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A time added in the older reminder-time screen lands in A's alarm store and is listed by A's time screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeSettingActivityTest {

    @Test
    public void addedTimeAppearsInRemindTimeSetting() {
        AlarmTimeSettingActivity activity = Robolectric.buildActivity(AlarmTimeSettingActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.fab).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker as a user choice of 05:07 would, and the positive button
        // delivers it to the screen's listener.
        dialog.updateTime(5, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        RemindTimeSettingActivity remind = Robolectric.buildActivity(RemindTimeSettingActivity.class).setup().get();
        idle();
        boolean listed = false;
        for (TimeOfDay alarm : remind.alarms) {
            // OR-accumulation, so any alarm at 05:07 marks the time as listed whatever other
            // first-run alarms are present.
            listed |= alarm.hour == 5 && alarm.minute == 7;
        }
        assertTrue(listed);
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
        // ContentResolver.call hands the three times to AlarmDataProvider in the EXTRA_ALARM_LIST
        // bundle, before the screen is built and reads the store.
        RuntimeEnvironment.getApplication().getContentResolver()
                .call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        AlarmTimeSettingActivity activity = Robolectric.buildActivity(AlarmTimeSettingActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        row(list, 1).findViewById(R.id.time_text_view).performClick(); // 08:00 -> 12:00 merges into 12:00
        settle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(12, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.detail_setting_layout).getVisibility());

        row(list, 1).findViewById(R.id.content_view).performClick(); // the open 12:00 row folds
        settle();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.detail_setting_layout).getVisibility());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with a message, instead of a NullPointerException, when the row was never bound by
        // the layout.
        assertTrue("row " + position + " shown", holder != null);
        return holder.itemView;
    }

    private static void settle() {
        idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void idle() {
        shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
