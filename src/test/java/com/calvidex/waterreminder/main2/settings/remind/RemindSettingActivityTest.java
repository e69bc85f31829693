package com.calvidex.waterreminder.main2.settings.remind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.remind.alarm.AlarmReminderScheduler;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first reminder mode (300) chosen here turns A's alarm reminders off. */
@RunWith(RobolectricTestRunner.class)
public class RemindSettingActivityTest {

    @Test
    public void firstModeTurnsOffAsReminders() {
        RemindSettingActivity activity = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        assertTrue(new AlarmReminderScheduler().isEnabled());
        activity.findViewById(R.id.first).performClick();
        assertFalse(new AlarmReminderScheduler().isEnabled());
    }
}
