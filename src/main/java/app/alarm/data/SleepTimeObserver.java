/*
 * A change to the stored sleep time triggers a full rebuild of the drink-alarm list on the worker
 * thread, unless the alarms are marked as adjusted.
 */
package app.alarm.data;

import android.database.ContentObserver;
import android.os.Handler;

import app.util.AppUtils;

public final class SleepTimeObserver extends ContentObserver {

  public SleepTimeObserver(Handler handler) {
    super(handler);
  }
  @Override
  public void onChange(boolean selfChange) {
    // Reads the flag set by markDrinkAlarmAdjusted, defaulting to false; nothing is posted while
    // the worker handler is null.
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
