package com.calvidex.waterreminder.module.remind.ui

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.base.common.util.ListUtils
import app.alarm.data.AlarmScheduler
import app.reminder.schedule.TimeOfDay
import app.remind.settings.TimeScrollRunnable
import com.calvidex.waterreminder.module.remind.ui.view.DaysOfWeekSettingView
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

class RemindTimeSettingActivity {
    class AlarmAdapter {
        class DaysOfWeekSelectionHandler(
            private val activity: RemindTimeSettingActivity, private val alarmViewHolder: AlarmViewHolder
        ) : DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener {
            override fun onDayToggled(days: Int) {
                val alarm = activity.alarms[alarmViewHolder.getAdapterPosition() - 1]
                alarm.days?.mask = days
                AlarmScheduler.updateAlarmRecord(activity, alarm, TimeOfDay(alarm.hour, alarm.minute))
                AlarmScheduler.cancelOnceDrinkAlarm()
            }
        }
    }

    class AlarmTimeSetListener(
        private val activity: RemindTimeSettingActivity, private val alarmPosition: Int
    ) : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            var i = 0
            while (i < this.activity.alarms.size) {
                if (i != alarmPosition - 1) {
                    if (activity.alarms[i].hour == hourOfDay && activity.alarms[i].minute == minute) {
                        val alarmEnabled = activity.alarms[alarmPosition - 1].enabled
                        val alarmDays = activity.alarms[alarmPosition - 1].days

                        // Another alarm already has this time: merge into it and scroll to it
                        activity.selectedPosition = i + 1
                        AlarmScheduler.updateAlarm(
                            activity, activity.alarms[i], alarmEnabled, hourOfDay, minute, alarmDays
                        )
                        AlarmScheduler.notifyAlarmTime(activity, activity.alarms[alarmPosition - 1])
                        activity.alarms[i].enabled = activity.alarms[alarmPosition - 1].enabled
                        activity.alarms[i].days = activity.alarms[alarmPosition - 1].days
                        activity.alarms.removeAt(alarmPosition - 1)
                        activity.adapter.notifyItemChanged(
                            activity.selectedPosition,
                            100
                        )
                        activity.adapter.notifyItemRemoved(alarmPosition)
                        activity.recyclerView.post(
                            TimeScrollRunnable(
                                activity, activity.selectedPosition
                            )
                        )
                        return
                    }
                }
                i++
            }

            // If no other existing alarms are set at the new time:
            val timeOfDay = TimeOfDay(hourOfDay, minute)
            val oldTimeOfDay = TimeOfDay(activity.alarms[alarmPosition - 1].toMillis())
            oldTimeOfDay.enabled = activity.alarms[alarmPosition - 1].enabled
            oldTimeOfDay.days = activity.alarms[alarmPosition - 1].days
            activity.alarms[alarmPosition - 1].hour = hourOfDay
            activity.alarms[alarmPosition - 1].minute = minute
            AlarmScheduler.updateAlarmRecord(
                activity, activity.alarms[alarmPosition - 1], oldTimeOfDay
            )
            if (timeOfDay.compareTo(activity.alarms[0]) < 0) {
                Collections.sort(activity.alarms)
                activity.selectedPosition = 1
                activity.adapter.notifyItemMoved(alarmPosition, 1)
                activity.adapter.notifyItemRangeChanged(
                    min(alarmPosition, 1),
                    abs(alarmPosition - 1) + 1
                )
                scrollActivityToPosition(activity, 1)
                return
            }

            // If the new time is later than every alarm in the list:
            if (timeOfDay.compareTo(activity.alarms[activity.alarms.size - 1]) > 0) {
                ListUtils.sortAlarms(activity.alarms)
                activity.selectedPosition = activity.alarms.size
                activity.adapter.notifyItemMoved(alarmPosition, activity.alarms.size)
                activity.adapter.notifyItemRangeChanged(
                    min(alarmPosition, activity.alarms.size),
                    abs(alarmPosition - activity.alarms.size) + 1
                )
                scrollActivityToPosition(activity, activity.alarms.size)
                return
            }

            // If there are just 2 alarms:
            if (activity.alarms.size == 2) {
                val time0 = activity.alarms[0].compareTo(activity.alarms[1])
                if (time0 > 0) {
                    ListUtils.sortAlarms(activity.alarms)
                    activity.selectedPosition = 1
                    activity.adapter.notifyItemMoved(0, 1)
                    activity.adapter.notifyItemRangeChanged(1, 2)
                } else {
                    activity.adapter.notifyItemChanged(
                        activity.selectedPosition,
                        103
                    )
                }
                return
            }

            // Otherwise find the two neighbouring alarms the new time falls between:
            for (i in 0 until activity.alarms.size) {
                if (i < activity.alarms.size - 1 && timeOfDay.compareTo(activity.alarms[i]) > 0
                    && timeOfDay.compareTo(activity.alarms[i + 1]) < 0
                ) {
                    ListUtils.sortAlarms(activity.alarms)
                    if (i < alarmPosition - 1) {
                        activity.selectedPosition = i + 2
                        activity.adapter.notifyItemMoved(alarmPosition, i + 2)
                        activity.adapter.notifyItemRangeChanged(
                            min(
                                alarmPosition,
                                i + 2
                            ), abs(alarmPosition - i - 2) + 1
                        )
                    } else if (i > alarmPosition - 1) {
                        activity.selectedPosition = i + 1
                        activity.adapter.notifyItemMoved(alarmPosition, i + 1)
                        activity.adapter.notifyItemRangeChanged(
                            min(
                                alarmPosition,
                                i + 1
                            ), abs(alarmPosition - i - 1) + 1
                        )
                    }
                    scrollActivityToPosition(activity, i + 1)
                    return
                }
            }

            // The alarm keeps its place in the list: refresh it and scroll to it
            activity.adapter.notifyItemChanged(
                alarmPosition,
                103
            )
            scrollActivityToPosition(activity, alarmPosition)
        }
    }

    class AlarmListListener : AlarmScheduler.AlarmListCallback {
        override fun onAlarmsLoaded(alarms: List<TimeOfDay>) {
            // Nothing stored yet: post the refresher on the worker handler
            if (alarms.isEmpty()) {
                AlarmScheduler.workerHandler?.post(AlarmScheduler.AlarmListRefresher())
            }
        }
    }
}
