/*
 * Checks the water reminder's mute and off modes end to end under WorkProcessApplication. The test
 * sets up the database and stores a reminder one minute ahead through the alarm content provider.
 * It then finds the scheduled RemindReceiver alarm and fires it in mute mode, and finally switches
 * reminders off and reschedules. settle drains the alarm worker, drink worker and main loopers
 * between steps, because each step's work is spread across them.
 */
package app.remind.alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.alarm.data.AlarmCallbacks;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.ReminderSettings;
import app.reminder.schedule.TimeOfDay;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WorkProcessApplication;
import com.calvidex.waterreminder.module.remind.RemindReceiver;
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

/** The reminder mode the Me tab stores: mute (301) posts the reminder silently, off (300) sets no alarm. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the extra package name), apart from the other :work tests.
@Config(application = WorkProcessApplication.class, instrumentedPackages = {"app.screen.receiver", "app.remind.mode"})
public class AlarmReminderSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void muteRemindsWithoutSoundAndOffSetsNoAlarm() throws Exception {
        // Gives the reminder sound's raw resource a 5000 ms duration and no preparation delay, so
        // Robolectric's MediaPlayer shadow knows this source if any code plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/" + R.raw.reminder_line_wave)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        settle();
        Calendar now = Calendar.getInstance();
        ArrayList<TimeOfDay> times = new ArrayList<>();
        // Milliseconds from midnight of the next whole minute; at 23:59 it wraps, since (1439 + 1)
        // % 1440 = 0, which is midnight.
        times.add(new TimeOfDay(((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1) % 1440) * 60000L));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_ALARM_LIST", times);
        // The list goes in the extras as parcelables, and the provider call stores it as the
        // reminder table; the settle after lets scheduling finish.
        app.getContentResolver().call(AlarmDataProvider.alarmUri, "METHOD_REFRESH_ALARMS_TABLE", null, extras);
        settle();

        ReminderSettings.setReminderMode(301);
        // Sends the scheduled PendingIntent at once instead of waiting for its trigger time.
        remindAlarm().operation.send();
        settle();
        // Mute mode still posts notification 10000, but GoodStatusMessages.player stays null.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10000));
        assertNull(GoodStatusMessages.player);

        ReminderSettings.setReminderMode(300);
        RemindAlarmScheduler.rescheduleAlarm();
        settle();
        // After the switch to off, no scheduled alarm may target RemindReceiver.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().noneMatch(this::isRemind));
    }

    private boolean isRemind(ShadowAlarmManager.ScheduledAlarm alarm) {
        PendingIntent operation = alarm.operation;
        // Alarms set with a listener carry no PendingIntent, hence the null check; matching is by
        // the saved intent's component class.
        return operation != null && RemindReceiver.class.getName().equals(
                shadowOf(operation).getSavedIntent().getComponent().getClassName());
    }

    private ShadowAlarmManager.ScheduledAlarm remindAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (isRemind(alarm)) {
                return alarm;
            }
        }
        // Throws instead of returning null, so a missing alarm fails with this message rather than
        // a NullPointerException at send.
        throw new AssertionError("no reminder alarm set");
    }

    private static void settle() {
        // Three rounds let work that one looper posts to another, and replies posted back to a
        // looper already drained, still run.
        for (int i = 0; i < 3; i++) {
            shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
