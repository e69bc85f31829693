/*
 * Holds the shared worker-thread Handler and the rules that reshape generated drink alarms, and
 * queues every alarm write onto that worker thread. initialize must run first: it creates both
 * handlers, triggers a one-time generation, and, in the :work process only, registers observers
 * that regenerate alarms when wake-up, sleep, weekend wake-up or nap times change.
 * adjustAlarmForNap and filterAlarmByWakeTime change a TimeOfDay in place using times read from
 * the MULTI_PROCESS_MODE MMKV file. Those times are compared as millisecond offsets that turn back
 * into hour and minute by division. Before initialize, refreshAlarms, notifyAlarmTime,
 * updateAlarmRecord and addAlarmRecord quietly do nothing.
 */
package app.alarm.data;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.AppContextHolder;
import app.storage.PreferenceStore;
import app.reminder.schedule.TimeOfDay;
import app.reminder.schedule.WeekdayMask;
import app.util.AppUtils;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 负责喝水闹钟的生成、调整与更新
 */
public final class AlarmCallbacks {

  /**
   * Main-looper handler created in initialize; null until then.
   */
  public static Handler mainHandler;
  /**
   * Handler on the HandlerThread started in initialize; all generation, update, insert and delete
   * work is posted through it. It stays null until initialize runs, which is why every caller
   * checks it first.
   */
  public static Handler workerHandler;

  /**
   * Single instance; AlarmListRefresher passes it to the static adjustAlarmForNap so that method
   * can call filterAlarmByWakeTime.
   */
  public  static final AlarmCallbacks INSTANCE = new AlarmCallbacks();

  private AlarmCallbacks() {}

  /**
   * 刷新闹钟数据
   */
  public final void refreshAlarms() {
    // Returns without doing anything before initialize has created the worker handler, so no
    // alarms are generated then.
    if (AlarmCallbacks.workerHandler == null) {
      return;
    }

    Handler it = AlarmCallbacks.workerHandler;

    // Generation runs asynchronously on the worker thread, so this method returns before the list
    // is rebuilt.
    it.post(new AlarmListRefresher());
  }


  /**
   * Returns the alarm, possibly moved, or null when it must be dropped; the object passed in is
   * itself modified. Example: with wake-up 28,800,000 and nap start 46,800,000, an alarm at
   * exactly 46,800,000 becomes 46,200,000, which is hour 12, minute 50. An alarm at 46,860,000 is
   * dropped if nap end is at or after it.
   */
  public static TimeOfDay adjustAlarmForNap(AlarmCallbacks callbacks, TimeOfDay alarm) {
    /*
     * 把午睡逻辑也加进来（只判断一天之内）：
     * （1）如果闹钟在午睡区间内，抹掉这个闹钟
     * （2）正好在午睡开始时间的闹钟，改为：午睡开始时间-10分钟
     */
    Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
    MMKV localMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(localMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    // An unset wake-up falls back to 28800000; unset nap bounds below fall back to -1.
    long wakeUpTime = localMmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L);

    Intrinsics.checkNotNullParameter("MMKV_NAP_START_TIME", "key");
    localMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(localMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long napStartTime = localMmkv.getLong("MMKV_NAP_START_TIME", -1);
    Intrinsics.checkNotNullParameter("MMKV_NAP_END_TIME", "key");
    localMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(localMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long napEndTime = localMmkv.getLong("MMKV_NAP_END_TIME", -1);
    // Nap rules apply only when wake-up comes before nap start; a nap start left at -1 is skipped
    // this way whenever wake-up is non-negative.
    if (wakeUpTime < napStartTime) {
      // The nap window leaves out its start and includes its end, so an alarm exactly at nap start
      // reaches the next branch instead of being dropped.
      if (alarm.toMillis() > napStartTime && napEndTime >= alarm.toMillis()) {
        // （1）午睡区间之内的，清理掉
        return null;
      } else if (alarm.toMillis() == napStartTime) {
        // （2）午睡的开始时间，提前10分钟
        if (alarm.toMillis() - 10L * 60L * 1000L > wakeUpTime) {
          // This runs only when the shifted time stays after wake-up; otherwise the alarm keeps
          // the nap start time.
          long toMillis = alarm.toMillis() - 10L * 60L * 1000L;
          // Splits the millisecond offset back into whole hours, then the remaining whole minutes.
          alarm.hour = (int) (toMillis / (60L * 60L * 1000L));
          alarm.minute = (int) (toMillis % (60L * 60L * 1000L) / (60L * 1000L));
        }
      }
    }

    // 过滤到周六、周日的闹钟
    alarm = callbacks.filterAlarmByWakeTime(alarm);
    // filterAlarmByWakeTime never returns null, so only the nap window can drop an alarm.
    return alarm;
  }

  /**
   * Queues an AlarmDeleter for the alarm's hour and minute. A null alarm or a missing worker
   * handler makes this a no-op, and a null context makes the Kotlin check throw.
   */
  public final void notifyAlarmTime(Context context, TimeOfDay alarm) {
    Intrinsics.checkNotNullParameter(context, "context");
    if (alarm == null) {
      return;
    }

    // Hour and minute are copied now as primitives, so later changes to the alarm object do not
    // affect the queued deletion.
    int hour = alarm.hour;
    int minute = alarm.minute;

    Handler handler = AlarmCallbacks.workerHandler;
    if (handler != null) {
      handler.post(new AlarmDeleter(context, hour, minute));
    }
  }


  /**
   * 闹钟管理时候的数据校验
   */
  public final TimeOfDay filterAlarmByWakeTime(TimeOfDay alarm) {
    // Only ever clears mask bits 32 and 64 in alarm.days, and returns the same object; an alarm
    // with null days passes through unchanged. Defaults are wake-up 28800000, sleep 79200000 and
    // weekend wake-up -1.
    Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");

    MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long wakeUpTime = mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000);
    Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
    mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long sleepTime = mmkv.getLong("MMKV_SLEEP_TIME", 79200000);
    Intrinsics.checkNotNullParameter("MMKV_WEEKEND_WAKE_UP_TIME", "key");
    mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long weekendWakeUpTime = mmkv.getLong("MMKV_WEEKEND_WAKE_UP_TIME", -1);

    // 起床和睡眠时间相等
    if (wakeUpTime == sleepTime) {
      // Equal wake-up and sleep times leave the alarm untouched.
      return alarm;
    } else if (wakeUpTime > sleepTime) {
      // 起床和睡眠时间不相等
      long toMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 23, Calendar.MINUTE, 59), Calendar.SECOND, 59, Calendar.MILLISECOND, 999);
      // Sleep is before wake-up here. First case: weekend wake-up lies after wake-up and before
      // the AppUtils value for 23:59:59.999. Alarms from wake-up up to, but not including, weekend
      // wake-up lose both bits.
      boolean flag1 = weekendWakeUpTime < toMillis && wakeUpTime + 1 <= weekendWakeUpTime;
      if (flag1) {
        if (wakeUpTime <= alarm.toMillis() && alarm.toMillis() < weekendWakeUpTime) {
          if (alarm.days != null) {
            alarm.days.clearBits(32);
          }
          if (alarm.days != null) {
            alarm.days.clearBits(64);
          }
        }
      } else {
        // Otherwise weekend wake-up must lie between the AppUtils 00:00 value and sleep time. The
        // cleared range then runs from that 00:00 value to weekend wake-up; when the condition
        // fails, the alarm returns unchanged.
        boolean flag2 = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0) <= weekendWakeUpTime && weekendWakeUpTime < sleepTime;
        if (!flag2) return alarm;

        if (AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0) <= alarm.toMillis() && alarm.toMillis() < weekendWakeUpTime) {
          if (alarm.days != null) {
            alarm.days.clearBits(32);
          }
          if (alarm.days != null) {
            alarm.days.clearBits(64);
          }
        }
      }
    } else {
      // 直接限制不能选择的星期天、星期六
      if (weekendWakeUpTime != -1 && weekendWakeUpTime > wakeUpTime) {
        // Example: wake-up 28,800,000 and weekend wake-up 36,000,000 strip both bits from an alarm
        // at 32,400,000 but not from one at 36,000,000.
        if (wakeUpTime <= alarm.toMillis() && alarm.toMillis() < weekendWakeUpTime) {
          if (alarm.days != null) {
            alarm.days.clearBits(32);
          }
          if (alarm.days != null) {
            alarm.days.clearBits(64);
          }
        }
        return alarm;
      }
    }

    return alarm;
  }

  /**
   * 更新闹钟数据：加锁
   */
  public final synchronized void updateAlarmRecord(Context context, TimeOfDay alarm, TimeOfDay oldAlarm) {
    // synchronized covers only building the ContentValues. The write itself runs later on the
    // worker thread through AlarmUpdater, which gets the old alarm along with the new values. A
    // null new alarm is ignored, and a null oldAlarm throws.
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(oldAlarm, "oldAlarm");
    if (alarm == null) {
      return;
    }

    ContentValues contentValues = new ContentValues();

    // 新的数据
    contentValues.put("Enable", alarm.enabled ? 1 : 0);
    contentValues.put("Hour", alarm.hour);
    contentValues.put("Minute", alarm.minute);
    WeekdayMask weekdayMask = alarm.days;
    // A new alarm with null days throws here, before anything is queued.
    Intrinsics.checkNotNull(weekdayMask);
    contentValues.put("SelectedDaysOfWeek", weekdayMask.mask);

    Handler handler = AlarmCallbacks.workerHandler;
    if (handler != null) {
      handler.post(new AlarmUpdater(context, contentValues, oldAlarm));
    }
  }


  /**
   * Adds an alarm, or updates the one already stored at its time (the other version's screens add through this)
   */
  public final void addAlarmRecord(Context context, TimeOfDay alarm) {
    // There are no null checks, so a null alarm or null days throws NullPointerException on the
    // calling thread. AlarmUpsert receives both the alarm and the same four column values that
    // updateAlarmRecord builds.
    ContentValues contentValues = new ContentValues();
    contentValues.put("Enable", alarm.enabled ? 1 : 0);
    contentValues.put("Hour", alarm.hour);
    contentValues.put("Minute", alarm.minute);
    contentValues.put("SelectedDaysOfWeek", alarm.days.mask);
    Handler handler = AlarmCallbacks.workerHandler;
    if (handler != null) {
      handler.post(new AlarmUpsert(context, alarm, contentValues));
    }
  }

  /**
   * 初始化主线程和工作线程的 Handler，
   * 并在 :work 进程中监听起床、就寝、午睡时间的变化
   */
  public final void initialize(String tag) {
    // Each call starts a new HandlerThread and replaces both static handlers, so later posts go to
    // the newest thread.
    AlarmCallbacks.mainHandler = new Handler(Looper.getMainLooper());

    // 工作线程
    HandlerThread thread = new HandlerThread(tag);
    thread.start();

    // The worker handler must exist before the refreshAlarms call below, which returns without
    // posting when it is null.
    AlarmCallbacks.workerHandler = new Handler(thread.getLooper());

    boolean isAutoGenerated = PreferenceStore.getBool("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", false);
    if (!isAutoGenerated) {
      // 首次运行时生成闹钟
      refreshAlarms();
      // The flag is written right after posting, before generation has actually run on the worker
      // thread.
      PreferenceStore.putBool("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", true);
    }

    // 查找当前进程名，只在 :work 进程中注册监听
    AppContextHolder.AppContext contextHolder = AppContextHolder.Companion;
    Context context = contextHolder.getContext();
    Intrinsics.checkNotNullParameter(context, "context");
    // The process name is found by matching this pid in the running-process list. If the list is
    // null or has no match, processName stays null and no observers are registered.
    int pid = android.os.Process.myPid();
    Object activityObj = context.getSystemService("activity");

    ActivityManager activityManager = activityObj instanceof ActivityManager ? (ActivityManager) activityObj : null;
    List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager == null ? null : activityManager.getRunningAppProcesses();

    String processName = null;
    if (processInfos != null) {
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();
      while (iterator.hasNext()) {
        ActivityManager.RunningAppProcessInfo info = iterator.next();
        if (info.pid == pid) {
          processName = info.processName;
          break;
        }
      }
    }

    if (Intrinsics.areEqual(processName, Intrinsics.stringPlus(contextHolder.getContext().getPackageName(), ":work"))) {
      // The observers are bound to the worker handler, so their onChange runs on the worker
      // thread. Each one regenerates alarms only until markDrinkAlarmAdjusted sets its flag.
      PreferenceStore.registerObserver(contextHolder.getContext(), new WeekendWakeUpObserver(AlarmCallbacks.workerHandler), "MMKV_WEEKEND_WAKE_UP_TIME");
      PreferenceStore.registerObserver(contextHolder.getContext(), new NapStartObserver(AlarmCallbacks.workerHandler), "MMKV_NAP_START_TIME");
      PreferenceStore.registerObserver(contextHolder.getContext(), new NapEndObserver(AlarmCallbacks.workerHandler), "MMKV_NAP_END_TIME");
      PreferenceStore.registerObserver(contextHolder.getContext(), new WakeUpTimeObserver(AlarmCallbacks.workerHandler), "MMKV_WAKE_UP_TIME");
      PreferenceStore.registerObserver(contextHolder.getContext(), new SleepTimeObserver(AlarmCallbacks.workerHandler), "MMKV_SLEEP_TIME");
    }


  }


  /**
   * Sets the key that the five observers pass to AppUtils.getBooleanPref; once it is true, changes
   * to wake-up, sleep or nap times no longer regenerate alarms.
   */
  public final void markDrinkAlarmAdjusted() {
    Intrinsics.checkNotNullParameter("MMKV_HAS_ADJUSTED_DRINK_ALARM", "key");
    MMKV localMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(localMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    localMmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true);
  }


  public interface AlarmListCallback {

    public abstract void onAlarmsLoaded(List<TimeOfDay> alarms);
  }

}
