/*
 * Handles a day toggle on one alarm row. It stores the view's day mask on the matching list item,
 * saves the record and marks the drink alarm as adjusted, then logs an analytics event.
 */
package com.calvidex.waterreminder.main2.settings.remind

import com.calvidex.waterreminder.main2.settings.remind.view.DaysOfWeekSettingNewUIView
import app.alarm.data.AlarmCallbacks
import app.core.Analytics
import app.reminder.schedule.TimeOfDay

class DaysOfWeekChangeHandler(
  private val activity: AlarmTimeSettingNewUIActivity,
  private val holder: AlarmTimeSettingNewUIActivity.AlarmListAdapter.AlarmViewHolder
) : DaysOfWeekSettingNewUIView.DaysOfWeekChangeListener {
  override fun onDayToggled(day: Int) {
    val alarmList = AlarmTimeSettingNewUIActivity.getAlarmList(activity)
    // Adapter positions run one past list indices, so adapter position 1 is alarmList[0].
    var item = alarmList[holder.adapterPosition - 1]
    // mended: the view passes the whole mask, already applied to this object; toggleDay(mask) flipped it back, so set it
    item.days?.mask = day
    // Only the days change here, so the item's own hour and minute are passed as the old time.
    AlarmCallbacks.INSTANCE.updateAlarmRecord(activity, item, TimeOfDay(item.hour, item.minute))

    AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()

    Analytics.logEvent(
      activity,
      "reminder_schedule_time_modified", "type", "daychanged"
    )
  }
}
