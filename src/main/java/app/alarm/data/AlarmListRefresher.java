/*
 * Rebuilds the whole drink-alarm list on the worker thread from the stored wake-up, sleep and nap
 * times, then hands it to the alarm content provider in one call. Candidates start at wake-up and
 * repeat every 7,200,000 ms until bedtime, and each goes through adjustAlarmForNap, which may drop
 * or move it. Three layouts cover sleep after, equal to, or before wake-up. An alarm 600,000 ms
 * after nap end is added directly, without that adjustment. The list is then sorted and thinned so
 * that no two kept neighbours are within 1,200,000 ms.
 */
package app.alarm.data;

import android.net.Uri;
import android.os.Bundle;

import app.common.ProviderCaller;
import kotlin.collections.CollectionsKt;
import app.reminder.schedule.TimeOfDay;
import app.util.AppUtils;
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Posted to the worker handler by refreshAlarms and by all five observers; each run builds a new
 * list.
 */
public final class AlarmListRefresher implements Runnable{

  @Override public void run() {
    ArrayList alarmList = new ArrayList();
    Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");

    MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long wakeUpTime = mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000);
    Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
    mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
    long sleepTime = mmkv.getLong("MMKV_SLEEP_TIME", 79200000);

    TimeOfDay timeOfDay;
    long alarmTime;
    // Example for this case: wake-up 28,800,000 and sleep 79,200,000 give candidates at 28.8M,
    // 36M, 43.2M, 50.4M, 57.6M, 64.8M and 72M ms. The next step, 79.2M, equals sleep and stops the
    // loop.
    if (sleepTime > wakeUpTime) {
      timeOfDay = new TimeOfDay(wakeUpTime);
      TimeOfDay adjustedAlarm = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, timeOfDay);
      if (adjustedAlarm != null) {
        alarmList.add(adjustedAlarm);
      }

      alarmTime = wakeUpTime;

      // 从起床时间开始每隔两小时一个闹钟，直到就寝时间
      while (true) {
        long l = alarmTime + 7200000L;
        // The test is strict, so a candidate landing exactly on sleep time is not created.
        if (l >= sleepTime) {
          break;
        }

        TimeOfDay nextAlarm = new TimeOfDay(l);
        TimeOfDay adjustedNextAlarm = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, nextAlarm);
        if (adjustedNextAlarm != null) {
          alarmList.add(adjustedNextAlarm);
        }

        alarmTime = l;
      }

      Intrinsics.checkNotNullParameter("MMKV_NAP_START_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napStartTime = mmkv.getLong("MMKV_NAP_START_TIME", -1);
      Intrinsics.checkNotNullParameter("MMKV_NAP_END_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napEndTime = mmkv.getLong("MMKV_NAP_END_TIME", -1);
      // The post-nap alarm needs both nap bounds set, nap start after wake-up, and napEnd+600,000
      // strictly between wake-up and sleep.
      if (napEndTime != -1 && napStartTime != -1 && wakeUpTime < napStartTime && wakeUpTime < napEndTime + 600000L && napEndTime + 600000L < sleepTime) {
        alarmList.add(new TimeOfDay(napEndTime + 600000L));
      }
    } else if (sleepTime == wakeUpTime) {
      // When wake-up equals sleep, a wall-clock time is built from the AppUtils 00:00 calendar
      // plus the wake-up offset. It is then stepped 120 minutes at a time, stopping before the
      // same time one calendar day later, so a 24-hour day yields twelve candidates.
      Calendar cal = Calendar.getInstance();
      Calendar c = AppUtils.createCalendar(
              Calendar.HOUR_OF_DAY,
               0,
              Calendar.MINUTE,
              0);

      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      cal.setTimeInMillis(c.getTimeInMillis() + wakeUpTime);
      TimeOfDay timeOfDay2 = new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
      TimeOfDay timeOfDay3 = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, timeOfDay2);
      if (timeOfDay3 != null) {
        alarmList.add(timeOfDay3);
      }
      Calendar nextDayCal = Calendar.getInstance();
      nextDayCal.setTimeInMillis(cal.getTimeInMillis());
      nextDayCal.add(Calendar.DATE, 1);
      // nextDayCal stays fixed at the first alarm plus one calendar day.
      while (cal.getTimeInMillis() + (120) * (long) 60000 < nextDayCal.getTimeInMillis()) {
        cal.setTimeInMillis(cal.getTimeInMillis() + (120) * (long) 60000);
        TimeOfDay nextAlarm = new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        TimeOfDay adjustedNextAlarm = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, nextAlarm);
        if (adjustedNextAlarm != null) {
          alarmList.add(adjustedNextAlarm);
        }

      }

      Intrinsics.checkNotNullParameter("MMKV_NAP_START_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napStartTime = mmkv.getLong("MMKV_NAP_START_TIME", -1);
      Intrinsics.checkNotNullParameter("MMKV_NAP_END_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napEndTime = mmkv.getLong("MMKV_NAP_END_TIME", -1);
      // Unlike the other branches, napEnd+600,000 gets no range check here.
      if (napEndTime != -1 && napStartTime != -1 && wakeUpTime < napStartTime) {
        alarmList.add(new TimeOfDay(napEndTime + 600000L));
      }
    }
    else {
      // Here sleep falls on the next day. Example: wake-up 72,000,000 and sleep 7,200,000 set the
      // limit at 00:00 plus 26 hours. Candidates are the wake-up alarm, then 22:00 and 00:00;
      // 02:00 equals the limit and is not added.
      timeOfDay = new TimeOfDay(wakeUpTime);
      TimeOfDay adjustedAlarm = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, timeOfDay);
      if (adjustedAlarm != null) {
        alarmList.add(adjustedAlarm);
      }

      Calendar cal = Calendar.getInstance();
      Calendar c = AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      cal.setTimeInMillis(c.getTimeInMillis() + wakeUpTime);

      // 就寝时间在第二天
      Calendar nextDayCal = Calendar.getInstance();
      Calendar sleepCal = AppUtils.createCalendar(
              Calendar.HOUR_OF_DAY,
               0,
              Calendar.MINUTE,
              0);

      sleepCal.set(Calendar.SECOND, 0);
      sleepCal.set(Calendar.MILLISECOND, 0);
      nextDayCal.setTimeInMillis(sleepCal.getTimeInMillis() + sleepTime);
      nextDayCal.add(Calendar.DATE, 1);


      while (cal.getTimeInMillis() + (120) * (long) 60000 < nextDayCal.getTimeInMillis()) {
        // HOUR_OF_DAY wraps after midnight, so steps past midnight become early-hour TimeOfDay
        // values.
        cal.setTimeInMillis(cal.getTimeInMillis() + (120) * (long) 60000);
        TimeOfDay nextAlarm = new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        TimeOfDay adjustedNextAlarm = AlarmCallbacks.adjustAlarmForNap(AlarmCallbacks.INSTANCE, nextAlarm);
        if (adjustedNextAlarm != null) {
          alarmList.add(adjustedNextAlarm);
        }

      }


      Intrinsics.checkNotNullParameter("MMKV_NAP_START_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napStartTime = mmkv.getLong("MMKV_NAP_START_TIME", -1);
      Intrinsics.checkNotNullParameter("MMKV_NAP_END_TIME", "key");
      mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
      Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
      long napEndTime = mmkv.getLong("MMKV_NAP_END_TIME", -1);

      if ( napEndTime != -1 && napStartTime != -1 && wakeUpTime < napStartTime) {
        // The post-nap time is accepted if it lies after wake-up and before the AppUtils
        // 23:59:59.999 value, or, failing that, between the 00:00 value and sleep time.
        boolean flg3 = wakeUpTime + 1 <= napEndTime + 600000L;
        boolean flg4 = napEndTime + 600000L < AppUtils.calendarMillis(AppUtils.createCalendar(
                Calendar.HOUR_OF_DAY,
                23,
                Calendar.MINUTE,
                59),
                Calendar.SECOND,
                59,
                 Calendar.MILLISECOND,
                999);
        if (flg3 && flg4) {
          alarmList.add(new TimeOfDay(napEndTime + 600000L));
        } else {
          long l = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
          if (l <= (napEndTime + 600000L) && (napEndTime + 600000L) < sleepTime) {
            alarmList.add(new TimeOfDay(napEndTime + 600000L));
          }
        }
      }
    }


    // Sorting uses TimeOfDay's natural order; the thinning below depends on ascending order.
    CollectionsKt.sort(alarmList);
    // 去掉与前一个闹钟间隔不超过 20 分钟的闹钟
    Iterator iterator = alarmList.iterator();
    Intrinsics.checkNotNullExpressionValue(iterator, "alarmList.iterator()");
    TimeOfDay prev = null;

    while (iterator.hasNext()) {
      Object element = iterator.next();
      Intrinsics.checkNotNullExpressionValue(element, "iterator.next()");
      TimeOfDay time = (TimeOfDay) element;
      if (prev == null) {
        prev = new TimeOfDay(time.toMillis());
      } else if (time.toMillis() - prev.toMillis() <= (120) * (long) 60000 / (long) 6) {
        prev = new TimeOfDay(time.toMillis());
        iterator.remove();
      } else {
        prev = new TimeOfDay(time.toMillis());
      }
    }

    CollectionsKt.sort(alarmList);
    Bundle bundle = new  Bundle();
    bundle.setClassLoader(AlarmListRefresher.class.getClassLoader());
    bundle.putParcelableArrayList("EXTRA_ALARM_LIST", alarmList);

    ProviderCaller caller = ProviderCaller.instance;
    Uri alarmUri = AlarmDataProvider.alarmUri;
    Intrinsics.checkNotNullExpressionValue(alarmUri, "URI_ALARM");
    String method = "METHOD_REFRESH_ALARMS_TABLE";
    // The whole list goes to the provider in one call with no argument string; an empty list is
    // still sent when every candidate was dropped.
    caller.call(alarmUri, method, (String)null, bundle);
  }


}
