/*
 * Runs under WorkProcessApplication and checks the reminder cycle end to end. It stores three
 * reminders an hour apart starting at the next whole minute and expects a RemindReceiver alarm at
 * the first of them. Sending that alarm must post notification 10000 with a drink broadcast and a
 * playing sound, and swiping the notification away must clear the player. A drink saved
 * afterwards, followed by updateRemindAlarm, must move the alarm to the second reminder. settle()
 * idles the three loopers in rounds, because each can post work onto the others.
 */
package com.calvidex.waterreminder.module.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.alarm.data.AlarmCallbacks;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.reminder.schedule.TimeOfDay;
import app.remind.alarm.GoodStatusMessages;
import app.remind.alarm.RemindAlarmScheduler;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WorkProcessApplication;
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;

/** The reminder fires in the ":work" process: notification 10000 with its drink action and sound; a drink moves the alarm on. */
@RunWith(RobolectricTestRunner.class)
// Its own class loader, as a process of its own: the :work start registers app-wide singletons (ScreenStateMonitor).
@Config(application = WorkProcessApplication.class, instrumentedPackages = "app.screen.receiver")
public class RemindReceiverTest {
    /**
     * One hour in milliseconds; the reminder times and the expected alarm shift are built from it.
     */
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firesAtTheFirstReminderAndMovesToTheSecondAfterADrink() throws Exception {
        // Registers the sound file so ShadowMediaPlayer can play it when the reminder fires.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/" + R.raw.reminder_line_wave)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        settle();
        Calendar first = Calendar.getInstance(); // three reminders, the first due in the coming minute
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        first.add(Calendar.MINUTE, 1);
        ArrayList<TimeOfDay> times = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each time is milliseconds after midnight, wrapped at 24 h; for example, a first
            // reminder at 23:30 gives 23:30, 00:30 and 01:30.
            times.add(new TimeOfDay((first.get(Calendar.HOUR_OF_DAY) * HOUR + first.get(Calendar.MINUTE) * 60000L + i * HOUR) % (24 * HOUR)));
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_ALARM_LIST", times);
        app.getContentResolver().call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        settle();
        ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm();
        // Seconds and milliseconds were cleared, so the alarm must match the first reminder to the
        // millisecond.
        assertEquals(first.getTimeInMillis(), alarm.triggerAtTime);

        alarm.operation.send(); // the clock reaches the first reminder
        settle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10000);
        assertNotNull(notification);
        // FLAG_NO_CREATE returns the existing PendingIntent or null and creates none, so a
        // non-null result shows that a broadcast with this action, package and request code 10000
        // was registered.
        assertNotNull(PendingIntent.getBroadcast(app, 10000, new Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // Playback works only because media info was registered for this sound at the start.
        assertTrue(GoodStatusMessages.player.isPlaying());
        notification.deleteIntent.send(); // swiped away
        settle();
        assertNull(GoodStatusMessages.player);

        // The drink action records a drink in the main process, which then asks for the alarm anew.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis(), 250f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();
        RemindAlarmScheduler.INSTANCE.updateRemindAlarm();
        settle();
        // The next trigger is the second reminder; for example, a first reminder at 14:06 moves
        // the alarm to 15:06.
        assertEquals(first.getTimeInMillis() + HOUR, remindAlarm().triggerAtTime);
    }

    /**
     * Scans the shadow AlarmManager for an alarm whose PendingIntent targets RemindReceiver,
     * skipping alarms without an operation, and fails the test if none is found.
     */
    private ShadowAlarmManager.ScheduledAlarm remindAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && RemindReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no reminder alarm set");
    }

    /**
     * Three rounds, because a job on one looper can queue more work on the others, which a single
     * pass would leave unrun.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
