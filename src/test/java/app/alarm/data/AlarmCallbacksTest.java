/*
 * Each case stores a wake-up and a bed time, runs the store's refresh on its worker looper and
 * reads Alarm.db back through AlarmLoader. Each time prints as HH:MM, with "!" appended unless it
 * is enabled and has all seven day bits set (mask 127). The expected strings therefore list only
 * reminders that are on every day.
 */
package app.alarm.data;

import android.os.Looper;

import app.health.settings.BodyProfile;
import app.reminder.schedule.TimeOfDay;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The default reminder list the alarm store writes into Alarm.db from the wake-up, bed and nap times. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCallbacksTest {
    /**
     * Times are milliseconds from midnight, so 7 * HOUR is 07:00.
     */
    private static final long HOUR = 3600000L;

    private static String generate(long wakeUp, long sleep) {
        BodyProfile.setWakeUpTime(wakeUp);
        BodyProfile.setSleepTime(sleep);
        AlarmCallbacks.INSTANCE.refreshAlarms();
        // The refresh is drained first so that the loader, posted to the same looper afterwards,
        // reads what it wrote.
        shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
        List<TimeOfDay> loaded = new ArrayList<>();
        AlarmCallbacks.workerHandler.post(new AlarmLoader(RuntimeEnvironment.getApplication(), null, loaded::addAll));
        shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        for (TimeOfDay time : loaded) {
            text.append(String.format("%02d:%02d%s ", time.hour, time.minute, time.enabled && time.days.mask == 127 ? "" : "!"));
        }
        return text.toString().trim();
    }

    @Test
    public void dayWithNapSkipsTheNapAndRemindsTenMinutesAfterIt() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // A nap from 12:30 to 13:30 takes in the two-hourly 13:00, which moves to 13:40, ten
        // minutes after the nap ends.
        mmkv.putLong("MMKV_NAP_START_TIME", 12 * HOUR + HOUR / 2);
        mmkv.putLong("MMKV_NAP_END_TIME", 13 * HOUR + HOUR / 2);
        assertEquals("07:00 09:00 11:00 13:40 15:00 17:00 19:00 21:00", generate(7 * HOUR, 23 * HOUR));
    }

    @Test
    public void overnightScheduleRunsUntilBedTimeAfterMidnight() {
        // A bed time of 01:00 is past midnight, so reminders run every 2 hours from 07:00 through
        // 23:00.
        assertEquals("07:00 09:00 11:00 13:00 15:00 17:00 19:00 21:00 23:00", generate(7 * HOUR, HOUR));
    }

    @Test
    public void sameWakeUpAndBedTimeRemindsRoundTheClock() {
        // Equal wake-up and bed times give twelve reminders, every 2 hours starting at 01:00.
        assertEquals("01:00 03:00 05:00 07:00 09:00 11:00 13:00 15:00 17:00 19:00 21:00 23:00",
                generate(7 * HOUR, 7 * HOUR));
    }
}
