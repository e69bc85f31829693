/*
 * Posts an AlarmListRefresher to the shared worker handler when the loaded alarm list comes back
 * empty, and does nothing if that handler is null.
 */
package com.calvidex.waterreminder.main2.settings.remind

import app.alarm.data.AlarmCallbacks
import app.alarm.data.AlarmListRefresher
import app.reminder.schedule.TimeOfDay

class AlarmListCallback : AlarmCallbacks.AlarmListCallback {
  override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
    if(alarmList.isEmpty()) AlarmCallbacks.workerHandler?.post(AlarmListRefresher())
  }
}
