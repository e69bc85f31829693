/*
 * Writes a new weekday bitmask onto the alarm shown by the holder (list index is adapter position
 * minus one) and persists it. The previous record is identified by the unchanged hour and minute,
 * so only the days differ. It then calls markDrinkAlarmAdjusted and logs the change.
 */
package com.calvidex.waterreminder.modules.water.setting

import com.calvidex.waterreminder.modules.water.setting.view.DaysOfWeekSettingView

import app.alarm.data.AlarmCallbacks
import app.core.Analytics
import app.reminder.schedule.TimeOfDay

internal class DaysOfWeekChangeListener(
    private val activity: AlarmTimeSettingActivity,
    private val holder: AlarmTimeSettingActivity.AlarmAdapter.AlarmViewHolder
) : DaysOfWeekSettingView.DaysOfWeekSelectionListener {

    override fun onDaysOfWeekChanged(selectedDaysBits: Int) {
        val alarm = activity.alarms[holder.adapterPosition - 1]
        alarm.days!!.mask = selectedDaysBits

        AlarmCallbacks.INSTANCE.updateAlarmRecord(
            activity,
            alarm,
            TimeOfDay(alarm.hour, alarm.minute)
        )
        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()

        Analytics.logEvent(
            activity,
            "reminder_schedule_time_modified",
            "type", "daychanged"
        )
    }

}
