/*
 * When the loaded alarm list is empty, posts an AlarmListRefresher to the worker handler; nothing
 * is posted if the handler is null.
 */
package com.calvidex.waterreminder.modules.water.setting

import app.alarm.data.AlarmCallbacks
import app.alarm.data.AlarmListRefresher
import app.reminder.schedule.TimeOfDay

class AlarmEmptyListListener : AlarmCallbacks.AlarmListCallback {
    override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
        if (alarmList.isEmpty()) {
            AlarmCallbacks.workerHandler?.post(AlarmListRefresher())
        }
    }
}
