/*
 * Manages an exact alarm that broadcasts to WeightReceiver at the reminder time stored in MMKV.
 * findExistingIntent rebuilds the same intent with request code 1 to look up the alarm's
 * PendingIntent without creating one. cancelReminder uses that lookup to remove the alarm.
 * scheduleNextReminder sets a new alarm only when none exists, so callers must cancel first to
 * reschedule. One instance is shared through getInstance.
 */
package app.weight.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.main.weight.remind.WeightReceiver;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeightReminderScheduler {
    public static volatile WeightReminderScheduler instance;
    /**
     * new Handler() binds to the calling thread's Looper and throws if that thread has none, so
     * the first getInstance call must come from a Looper thread.
     */
    public final Handler handler = new Handler();

    public void cancelReminder() {
        PendingIntent existing = findExistingIntent();
        if (existing == null) return;

        AlarmManager alarmManager = (AlarmManager) AppContextHolder.Companion.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(existing);
        // Cancelling the PendingIntent as well makes findExistingIntent return null afterwards;
        // without it, scheduleNextReminder would still find the old one and return early.
        existing.cancel();
    }

    public void scheduleNextReminder() {
        if(findExistingIntent() != null) return;
        Intent triggerIntent = new Intent(AppContextHolder.Companion.getContext(), WeightReceiver.class);
        triggerIntent.setPackage(AppContextHolder.Companion.getContext().getPackageName());
        triggerIntent.setAction("com.calvidex.waterreminder.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED");
        List<Long> remindTriggerTimes = new ArrayList<>();
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        if (mmkv.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)) {
            // Today's trigger time is the calendar built with hour, minute, second and millisecond
            // set to 0, plus the stored offset. If that calendar is midnight, the default of
            // 28,800,000 ms (8 × 3,600,000) gives 08:00.
            long remindStartMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            MMKV timeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long remindTime = timeMmkv.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L);
            long weightRemindMillis = remindStartMillis + remindTime;
            remindTriggerTimes.add(weightRemindMillis);
        }
        Collections.sort(remindTriggerTimes);
        long nextTriggerTime = 0;
        boolean found = false;
        for (Long triggerTime : remindTriggerTimes) {
            // Picks the earliest time that has not yet passed; with a single entry at 08:00 and
            // the time now 07:30, that entry is chosen.
            if (System.currentTimeMillis() <= triggerTime) {
                nextTriggerTime = triggerTime;
                found = true;
                break;
            }
        }
        // All of today's times have passed: use the earliest one on the next day
        if (!found) {
            if (remindTriggerTimes.isEmpty()) {
                nextTriggerTime = 0;
            } else {
                // Example: at 09:00, today's 08:00 has passed, so 86,400,000 ms (24 h) is added,
                // giving 08:00 tomorrow.
                nextTriggerTime = remindTriggerTimes.get(0) + 86400000L;
            }
        }
        triggerIntent.putExtra("EXTRA_WEIGHT_RECORD_REMIND_TYPE", 0);

        // The intent and request code 1 must match findExistingIntent, or lookup and cancel will
        // not find this alarm; FLAG_UPDATE_CURRENT keeps the extras current.
        PendingIntent triggerPendingIntent = PendingIntent.getBroadcast(
                AppContextHolder.Companion.getContext(),
                1,
                triggerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        AlarmManager alarmManager = (AlarmManager) AppContextHolder.Companion.getContext().getSystemService(Context.ALARM_SERVICE);
        // From API 23 the alarm may fire even while the device is in Doze idle; older versions use
        // setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTriggerTime, triggerPendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTriggerTime, triggerPendingIntent);
        }
    }

    public static PendingIntent findExistingIntent() {
        Intent triggerIntent = new Intent(AppContextHolder.Companion.getContext(), WeightReceiver.class);
        triggerIntent.setPackage(AppContextHolder.Companion.getContext().getPackageName());
        triggerIntent.setAction("com.calvidex.waterreminder.weight.ACTION_WEIGHT_RECORD_REMIND_ALARM_TRIGGERED");
        PendingIntent existing =  PendingIntent.getBroadcast(
                AppContextHolder.Companion.getContext(),
                1,
                triggerIntent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        return existing;
    }

    public static WeightReminderScheduler getInstance() {
        if (instance == null) {
            synchronized (WeightReminderScheduler.class) {
                if (instance == null) {
                    instance = new WeightReminderScheduler();
                }
            }
        }
        return instance;
    }

    public static boolean isWeightReminderEnabled() {
        return AppUtils.getBooleanPref("MMKV_WEIGHT_REMINDER_ENABLED", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_WEIGHT_REMINDER_ENABLED", false);
    }
}
