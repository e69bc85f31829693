/*
 * Registered in the :work process on the weekend wake-up key. A change queues a fresh
 * AlarmListRefresher, which rebuilds every alarm, not only weekend ones.
 */
package app.alarm.data;

import android.database.ContentObserver;
import android.os.Handler;

import app.util.AppUtils;

/**
 * 周末起床时间变化时调用；如果喝水闹钟还没有被手动调整过，
 * 就在工作线程中重新生成闹钟。
 */
public final class WeekendWakeUpObserver extends ContentObserver {

  public WeekendWakeUpObserver(Handler handler) {
    super(handler);
  }

  @Override
  public void onChange(boolean selfChange) {
    // The flag read here defaults to false, so regeneration happens until markDrinkAlarmAdjusted
    // records true; a null worker handler skips the post.
    boolean needForceAdjust = AppUtils.getBooleanPref("MMKV_HAS_ADJUSTED_DRINK_ALARM"
        , "key"
        , "hbmmkv_file_default"
        , 2
        , "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)"
        , "MMKV_HAS_ADJUSTED_DRINK_ALARM"
        , false);
    if (!needForceAdjust) {
      Handler worker = AlarmCallbacks.workerHandler;
      if (worker != null) {
        worker.post(new AlarmListRefresher());
      }
    }

  }
}
