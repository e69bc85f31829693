package com.calvidex.waterreminder.modules.water.setting

import com.calvidex.waterreminder.modules.water.setting.view.DaysOfWeekSettingView

import app.stats.core.events.Analytics
import app.water.main.modules.reminder.alarm.data.AlarmRepository
import app.water.main.modules.reminder.alarm.data.model.AlarmItem

class DaysOfWeekChangeListener(
    private val activity: AlarmTimeSettingActivity,
    private val holder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : DaysOfWeekSettingView.DaysOfWeekSelectionListener {

    override fun onDaysChanged(day: Int) {
        val alarm = activity.alarmList[holder.adapterPosition - 1]
        alarm.repeatDays!!.toggleDay(day)

        AlarmRepository.updateAlarm(
            activity,
            alarm,
            AlarmItem(alarm.hour, alarm.minute)
        )
        AlarmRepository.saveAlarms()

        Analytics.logEvent(
            activity,
            "reminder_schedule_time_modified",
            "type", "daychanged"
        )
    }

}
