/*
 * When it completes, it notifies observers of RemindAlarmScheduler.succeedUri and saves the
 * current time as the last remind time.
 */
package app.remind.alarm;

import app.core.AppContextHolder;

public final class TodayDrinkNotifier implements RemindAlarmScheduler.Callback {
    @Override
    public void onComplete() {
        AppContextHolder.Companion.getContext().getContentResolver().notifyChange(RemindAlarmScheduler.succeedUri, null);
        RemindAlarmScheduler.saveLastRemindTime(System.currentTimeMillis());
    }
}
