package com.calvidex.waterreminder.main2.settings.remind

import com.calvidex.waterreminder.main2.settings.remind.view.DaysOfWeekSettingNewUIView
import app.common.util.stats.Analytics
import app.main.core.module.settings.remind.alarm.AlarmRepository
import app.main.core.module.settings.remind.alarm.model.AlarmItem

class DaysOfWeekChangeHandler(
  private val activity: AlarmTimeSettingNewUIActivity,
  private val holder: AlarmTimeSettingNewUIActivity.AlarmListAdapter.AlarmViewHolder
) : DaysOfWeekSettingNewUIView.DaysOfWeekChangeListener {
  override fun onDayToggled(day: Int) {
    val alarmList = AlarmTimeSettingNewUIActivity.getAlarmList(activity)
    var item = alarmList[holder.adapterPosition - 1]
    item.repeatDays?.toggleDay(day)
    AlarmRepository.updateAlarm(activity, item, AlarmItem(item.hour, item.minute))

    AlarmRepository.syncAlarms()

    Analytics.logEvent(
      activity,
      "reminder_schedule_time_modified", "type", "daychanged"
    )
  }
}
