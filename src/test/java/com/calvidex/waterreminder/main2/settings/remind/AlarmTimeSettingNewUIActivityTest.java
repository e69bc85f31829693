package com.calvidex.waterreminder.main2.settings.remind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.alarm.data.AlarmCallbacks;
import app.reminder.schedule.TimeOfDay;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A time added in the new-UI reminder schedule lands in A's alarm store and is listed by A's time screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimeSettingNewUIActivityTest {

    @Test
    public void addedTimeAppearsInRemindTimeSetting() {
        AlarmTimeSettingNewUIActivity activity = Robolectric.buildActivity(AlarmTimeSettingNewUIActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.fab).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(5, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        RemindTimeSettingActivity remind = Robolectric.buildActivity(RemindTimeSettingActivity.class).setup().get();
        idle();
        boolean listed = false;
        for (TimeOfDay alarm : remind.alarms) {
            listed |= alarm.hour == 5 && alarm.minute == 7;
        }
        assertTrue(listed);
    }

    private static void idle() {
        shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
