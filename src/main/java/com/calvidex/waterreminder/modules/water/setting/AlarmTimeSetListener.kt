package com.calvidex.waterreminder.modules.water.setting

import android.app.TimePickerDialog
import android.widget.TimePicker

import app.stats.core.events.Analytics
import app.water.main.modules.reminder.alarm.data.AlarmRepository
import app.water.main.modules.reminder.alarm.data.model.AlarmItem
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
        for (index in activity.alarmList.indices) {
            if (index == position - 1) {
                continue
            }

            //存在相同时间的提醒
            if (activity.alarmList[index].hour == hourOfDay
                && activity.alarmList[index].minute == minute
            ) {
                exist = true

                val alarm = AlarmItem(hourOfDay, minute)
                alarm.sound = activity.alarmList[position - 1].sound
                alarm.repeatDays = activity.alarmList[position - 1].repeatDays
                activity.selectedPosition = index + 1

                AlarmRepository.updateAlarm(
                    activity,
                    alarm,
                    activity.alarmList[index]
                )

                AlarmRepository.deleteAlarm(
                    activity,
                    activity.alarmList[position - 1]
                )

                activity.alarmList[index].sound = activity.alarmList[position - 1].sound
                activity.alarmList[index].repeatDays =
                    activity.alarmList[position - 1].repeatDays
                activity.alarmList.removeAt(position - 1)
                activity.adapter!!.notifyItemChanged(
                    activity.selectedPosition,
                    100
                )
                activity.adapter!!.notifyItemRemoved(position)

                activity.editingPosition = activity.selectedPosition
                break
            }
        }

        if (!exist) {
            val alarm = AlarmItem(hourOfDay, minute)

            val removeAlarm = AlarmItem(activity.alarmList[position - 1].id)
            removeAlarm.sound = activity.alarmList[position - 1].sound
            removeAlarm.repeatDays = activity.alarmList[position - 1].repeatDays

            activity.alarmList[position - 1].setTime(hourOfDay, minute)
            AlarmRepository.updateAlarm(
                activity,
                activity.alarmList[position - 1],
                removeAlarm
            )

            //插到列表的头部
            if (alarm < activity.alarmList[0]) {
                activity.alarmList.sort()
                activity.selectedPosition = 1
                activity.adapter!!.notifyItemMoved(position, 1)
                activity.adapter!!.notifyItemRangeChanged(
                    min(position, 1), Math.abs(
                        position - 1
                    ) + 1
                )

                activity.editingPosition = activity.selectedPosition
            }
            //插到列表的尾部
            else if (alarm > activity.alarmList[activity.alarmList.size - 1]) {
                activity.alarmList.sort()
                activity.selectedPosition = activity.alarmList.size

                activity.adapter!!.notifyItemMoved(position, activity.alarmList.size)
                activity.adapter!!.notifyItemRangeChanged(
                    min(position, activity.alarmList.size),
                    Math.abs(position - activity.alarmList.size) + 1
                )

                activity.editingPosition = activity.selectedPosition
            } else {
                //只有两个提醒
                if (activity.alarmList.size == 2) {
                    //两个提醒状态交换了
                    if (activity.alarmList[0] > activity.alarmList[1]) {
                        activity.alarmList.sort()
                        activity.selectedPosition = 1
                        activity.adapter!!.notifyItemMoved(0, 1)
                        activity.adapter!!.notifyItemRangeChanged(
                            1,
                            2
                        )
                    } else {
                        activity.adapter!!.notifyItemChanged(
                            activity.selectedPosition,
                            103
                        )
                    }

                } else {
                    for (index in activity.alarmList.indices) {
                        //提醒时间插入了现有的多个时间中间
                        if (index < activity.alarmList.size - 1) {
                            if (alarm > activity.alarmList[index] && alarm < activity.alarmList[index + 1]) {
                                activity.alarmList.sort()
                                if (index < position - 1) {
                                    activity.selectedPosition = index + 2
                                    activity.adapter!!.notifyItemMoved(
                                        position,
                                        activity.selectedPosition
                                    )
                                    activity.adapter!!.notifyItemRangeChanged(
                                        min(
                                            position,
                                            index + 2
                                        ),
                                        Math.abs(position - index - 2) + 1
                                    )
                                } else if (index > position - 1) {
                                    activity.selectedPosition = index + 1
                                    activity.adapter!!.notifyItemMoved(
                                        position,
                                        activity.selectedPosition
                                    )
                                    activity.adapter!!.notifyItemRangeChanged(
                                        min(position, index + 1),
                                        Math.abs(position - index - 1) + 1
                                    )
                                }

                                activity.editingPosition = index + 1

                                return
                            }
                        }
                    }

                    activity.adapter!!.notifyItemChanged(
                        position,
                        103
                    )
                    activity.editingPosition = position
                }
            }

        }
    }
}
