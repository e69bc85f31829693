/*
 * Two tests of the reminder settings screen. The first checks that a new AlarmReminderScheduler
 * reports enabled, clicks the view with the id first, and checks that a new one then reports
 * disabled. The second sends a real touch to the switch in row 3 and checks that the
 * further-reminder setting is off.
 */
package com.calvidex.waterreminder.main2.settings.remind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.ReminderSettings;
import app.remind.alarm.AlarmReminderScheduler;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first reminder mode (300) chosen here turns A's alarm reminders off; a finger on a row's switch stores the row's value. */
@RunWith(RobolectricTestRunner.class)
public class RemindSettingActivityTest {

    @Test
    public void firstModeTurnsOffAsReminders() {
        RemindSettingActivity activity = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        // A new instance is created for each check, so isEnabled must read state that is kept
        // outside the scheduler object.
        assertTrue(new AlarmReminderScheduler().isEnabled());
        activity.findViewById(R.id.first).performClick();
        assertFalse(new AlarmReminderScheduler().isEnabled());
    }

    @Test
    public void fingerOnFurtherReminderSwitchStoresOff() {
        RemindSettingActivity activity = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View switchButton = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.switch_button); // further reminder
        int[] at = new int[2];
        // Window coordinates plus half the width and height give the switch's centre, where the
        // touch events land.
        switchButton.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sending through the decor view makes the touch go through normal hit-testing and the
            // row's touch handling, unlike a direct performClick.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + switchButton.getWidth() / 2f, at[1] + switchButton.getHeight() / 2f, 0));
        }
        // Runs anything the touch posted to the main thread before the setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ReminderSettings.getFurtherReminderEnabled());
    }
}
