/*
 * Applies a picked time to the alarm at adapter position `position`, whose list index is position
 * − 1. If another alarm already has that time, the edited one is merged into it: its days move
 * onto the existing entry, records are updated, and its row is removed. Otherwise the alarm
 * changes in place, the list is sorted, and the adapter is told where the row moved so
 * selectedPosition and editingPosition follow it.
 */
package com.calvidex.waterreminder.modules.water.setting

import android.app.TimePickerDialog
import android.widget.TimePicker

import app.alarm.data.AlarmCallbacks
import app.core.Analytics
import app.reminder.schedule.TimeOfDay
import kotlin.math.min

class AlarmTimeSetListener(
    private val activity: AlarmTimeSettingActivity,
    private val position: Int
) : TimePickerDialog.OnTimeSetListener {


    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        Analytics.logEvent(
            activity, "reminder_schedule_time_modified",
            "type", "timechanged"
        )

        //判断新时间是否已经存在
        var exist = false
        for (index in activity.alarms.indices) {
            // Skips the edited alarm itself, so keeping the same time is not treated as a
            // duplicate.
            if (index == position - 1) {
                continue
            }

            //存在相同时间的提醒
            if (activity.alarms[index].hour == hourOfDay
                && activity.alarms[index].minute == minute
            ) {
                exist = true

                // The existing alarm's record is replaced by one with the same time but the edited
                // alarm's days.
                val alarm = TimeOfDay(hourOfDay, minute)
                alarm.days = activity.alarms[position - 1].days
                activity.selectedPosition = index + 1

                AlarmCallbacks.INSTANCE.updateAlarmRecord(
                    activity,
                    alarm,
                    activity.alarms[index]
                )

                AlarmCallbacks.INSTANCE.notifyAlarmTime(
                    activity,
                    activity.alarms[position - 1]
                )

                activity.alarms[index].days =
                    activity.alarms[position - 1].days
                // After removal, rows below the removed one shift up by one position.
                activity.alarms.removeAt(position - 1)
                activity.adapter.notifyItemChanged(
                    activity.selectedPosition,
                    100
                )
                activity.adapter.notifyItemRemoved(position)

                // Example: editing position 2 onto a match at index 3 — the match was at position
                // 4, becomes 3 after removal, which equals index.
                if (index > position - 1) activity.selectedPosition = index
                activity.editingPosition = activity.selectedPosition
                break
            }
        }

        if (!exist) {
            val alarm = TimeOfDay(hourOfDay, minute)

            // Copies the previous time and days before the in-place change, because
            // updateAlarmRecord receives both the new and the old alarm.
            val removeAlarm = TimeOfDay(activity.alarms[position - 1].toMillis())
            removeAlarm.days = activity.alarms[position - 1].days

            activity.alarms[position - 1].apply { hour = hourOfDay; this.minute = minute }
            AlarmCallbacks.INSTANCE.updateAlarmRecord(
                activity,
                activity.alarms[position - 1],
                removeAlarm
            )

            //插到列表的头部
            if (alarm < activity.alarms[0]) {
                // Earlier than every other alarm, so it ends at position 1. The refreshed range
                // spans old to new position, e.g. position 4 refreshes rows 1 to 4.
                activity.alarms.sort()
                activity.selectedPosition = 1
                activity.adapter.notifyItemMoved(position, 1)
                activity.adapter.notifyItemRangeChanged(
                    min(position, 1), Math.abs(
                        position - 1
                    ) + 1
                )

                activity.editingPosition = activity.selectedPosition
            }
            //插到列表的尾部
            else if (alarm > activity.alarms[activity.alarms.size - 1]) {
                // Later than every other alarm, so it ends at the last position, size.
                activity.alarms.sort()
                activity.selectedPosition = activity.alarms.size

                activity.adapter.notifyItemMoved(position, activity.alarms.size)
                activity.adapter.notifyItemRangeChanged(
                    min(position, activity.alarms.size),
                    Math.abs(position - activity.alarms.size) + 1
                )

                activity.editingPosition = activity.selectedPosition
            } else {
                //只有两个提醒
                if (activity.alarms.size == 2) {
                    //两个提醒状态交换了
                    if (activity.alarms[0] > activity.alarms[1]) {
                        // The two are out of order, so sorting moves the second row to position 1.
                        activity.alarms.sort()
                        activity.selectedPosition = 1
                        activity.adapter.notifyItemMoved(2, 1)
                        activity.adapter.notifyItemRangeChanged(
                            1,
                            2
                        )
                    } else {
                        // The order is unchanged, so only the selected row is redrawn with payload
                        // 103.
                        activity.adapter.notifyItemChanged(
                            activity.selectedPosition,
                            103
                        )
                    }

                } else {
                    // Finds the adjacent pair in the still-unsorted list that the new time falls
                    // strictly between.
                    for (index in activity.alarms.indices) {
                        //提醒时间插入了现有的多个时间中间
                        if (index < activity.alarms.size - 1) {
                            if (alarm > activity.alarms[index] && alarm < activity.alarms[index + 1]) {
                                activity.alarms.sort()
                                // Example with times 7, 9, 11, 13: editing position 4 to 8 finds
                                // the gap at index 0, before old index 3, so the row lands at
                                // index + 2 = 2. Editing position 1 to 12 finds the gap at index
                                // 2, after old index 0, and because the row leaves its old slot it
                                // lands at index + 1 = 3.
                                if (index < position - 1) {
                                    activity.selectedPosition = index + 2
                                    activity.adapter.notifyItemMoved(
                                        position,
                                        activity.selectedPosition
                                    )
                                    activity.adapter.notifyItemRangeChanged(
                                        min(
                                            position,
                                            index + 2
                                        ),
                                        Math.abs(position - index - 2) + 1
                                    )
                                } else if (index > position - 1) {
                                    activity.selectedPosition = index + 1
                                    activity.adapter.notifyItemMoved(
                                        position,
                                        activity.selectedPosition
                                    )
                                    activity.adapter.notifyItemRangeChanged(
                                        min(position, index + 1),
                                        Math.abs(position - index - 1) + 1
                                    )
                                }

                                activity.editingPosition = activity.selectedPosition

                                // Returns early so the fallback redraw below is skipped.
                                return
                            }
                        }
                    }

                    // No gap matched, so the row is redrawn in place with payload 103.
                    activity.adapter.notifyItemChanged(
                        position,
                        103
                    )
                    activity.editingPosition = position
                }
            }

        }
    }
}
