/*
 * Drives the unlock alert end to end. The test grants the overlay permission, sets two flags in
 * the MMKV store and writes two reminder times through the alarm provider. It then sends a
 * screen-off and an unlock broadcast and asserts that the alert activity starts. The alert's drink
 * button must start SplashActivity with the unlock-alert start-from extra, and a second unlock
 * must start nothing. Work moves between three worker loopers and the main looper, so every step
 * is followed by settle().
 */
package com.calvidex.waterreminder.module.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.alarm.data.AlarmCallbacks;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.reminder.schedule.TimeOfDay;
import app.screen.receiver.ScreenStateMonitor;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.SplashActivity;
import com.calvidex.waterreminder.WorkProcessApplication;
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Calendar;

/** With the unlock alert on, the first unlock after a due reminder shows the alert; its drink button opens the app to drink. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the extra package name): the :work start registers ScreenStateMonitor once per class loader.
@Config(application = WorkProcessApplication.class, instrumentedPackages = {"app.screen.receiver", "app.screen.unlock"})
public class ExternalUnlockRemindActivityTest {
    // This is the WorkProcessApplication named in @Config. Its shadow records the activities
    // started, which the assertions read.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstUnlockAfterADueReminderShowsTheAlert() {
        // Points the static database at a helper built on this test's application before any alarm
        // or drink data is touched.
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        // Under the shadow, the overlay permission check now returns true.
        ShadowSettings.setCanDrawOverlays(true);
        // Opens the multi-process store under this ID and sets two flags in it: the drink alarm
        // counts as already adjusted, and the unlock alert is turned on.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true);
        mmkv.putBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", true);
        // Drains the work queued by the application start, so that it has run before the reminder
        // list is written.
        settle();
        Calendar now = Calendar.getInstance(); // one reminder 30 minutes ago, the next in 90 minutes
        // Minutes since midnight. At 09:15, for example, this gives 9 * 60 + 15 = 555.
        long minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ArrayList<TimeOfDay> times = new ArrayList<>();
        // Adding 1440 keeps the value non-negative just after midnight. At 00:10, (10 + 1440 - 30)
        // % 1440 = 1420, which is 23:40. Multiplying by 60000 turns minutes into milliseconds.
        times.add(new TimeOfDay(((minutes + 1440 - 30) % 1440) * 60000L));
        // The next reminder also wraps past midnight. At 23:00, (1380 + 90) % 1440 = 30, which is
        // 00:30.
        times.add(new TimeOfDay(((minutes + 90) % 1440) * 60000L));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_ALARM_LIST", times);
        // Replaces the stored reminders through the provider's call method, passing the list under
        // EXTRA_ALARM_LIST.
        app.getContentResolver().call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        settle();
        // Drops the activities started so far, so the next lookup sees only what the unlock
        // starts.
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
        // getNextStartedActivity returns null when nothing was started, so a missing alert fails
        // at getComponent.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalUnlockRemindActivity.class.getName(), alert.getComponent().getClassName());

        // Builds the alert from the recorded intent so it gets the same extras. The alert's
        // content is a dialog, so it is found through ShadowDialog.
        Robolectric.buildActivity(ExternalUnlockRemindActivity.class, alert).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.drinkWaterButton).performClick();
        Intent drink = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), drink.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK", drink.getStringExtra("EXTRA_KEY_START_FROM"));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)); // a second unlock shows nothing
        settle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // A task on one looper can post to another looper that was already idled in the same pass.
    // Three rounds give such chained work time to finish.
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            shadowOf(ScreenStateMonitor.INSTANCE.workHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
