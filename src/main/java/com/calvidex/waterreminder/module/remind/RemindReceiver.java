/*
 * On each alarm broadcast, if the reminder config exists and is enabled, registers a
 * TodayDrinkNotifier under the alarm trigger key and reschedules the alarm; otherwise it does
 * nothing.
 */
package com.calvidex.waterreminder.module.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.remind.alarm.RemindAlarmScheduler;
import app.remind.alarm.TodayDrinkNotifier;

public final class RemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RemindAlarmScheduler.config != null
            && RemindAlarmScheduler.config.isEnabled()){
            RemindAlarmScheduler.config.addObserver(
                    "REMIND_TRIGGER_TYPE_ALARM",
                    new TodayDrinkNotifier());

            RemindAlarmScheduler.rescheduleAlarm();
        }
    }
}
