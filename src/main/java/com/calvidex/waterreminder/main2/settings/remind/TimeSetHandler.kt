/*
 * Applies a time chosen in the picker to one alarm row. If another alarm already has that time,
 * the two are merged; otherwise the alarm's hour and minute are rewritten and the list is
 * re-sorted in place. After either path, the adapter gets matching move, change or remove notices,
 * and the activity gets pending and highlight positions.
 */
package com.calvidex.waterreminder.main2.settings.remind

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.alarm.data.AlarmCallbacks
import app.core.Analytics
import app.reminder.schedule.TimeOfDay
import kotlin.math.abs
import kotlin.math.min

class TimeSetHandler(private val activity: AlarmTimeSettingNewUIActivity,
                     private val position: Int) :
  TimePickerDialog.OnTimeSetListener {

  override fun onTimeSet(
    view: TimePicker, hour: Int,
    minute: Int
  ) {
    Analytics.logEvent(activity,"reminder_schedule_time_modified",
      "type","timechanged")
    val alarmList = AlarmTimeSettingNewUIActivity.getAlarmList(activity)
    val adapter = AlarmTimeSettingNewUIActivity.getAdapter(activity)
    val time = TimeOfDay(hour, minute)
    //检查是否与已有时间重复

    for (i in alarmList.indices) {
      if ((i != position - 1) && alarmList[i].hour == hour
          && alarmList[i].minute == minute) {
        val newItem = TimeOfDay(hour, minute)
        newItem.enabled = alarmList[position - 1].enabled
        newItem.days = alarmList[position - 1].days
        AlarmTimeSettingNewUIActivity.setPendingPosition(activity,i + 1)
        AlarmCallbacks.INSTANCE.updateAlarmRecord(activity, newItem, alarmList[i])

        AlarmCallbacks.INSTANCE.notifyAlarmTime(activity, alarmList[position - 1])

        alarmList[i].enabled = alarmList[position - 1].enabled
        alarmList[i].days = alarmList[position - 1].days
        alarmList.removeAt(position - 1)
        adapter!!.notifyItemChanged(
          AlarmTimeSettingNewUIActivity.getFirstItemPosition(
            activity
          ), 100
        )

        adapter.notifyItemRemoved(position)
        // Removing the edited row shifts any later match up by one, so its adapter position
        // becomes i.
        if (i > position - 1) AlarmTimeSettingNewUIActivity.setPendingPosition(activity,i)

        AlarmTimeSettingNewUIActivity.setHighlightPosition(activity,if (i > position - 1) i else i + 1)
        return
      }
    }

    // The old time and flags are copied before the item is changed in place, so updateAlarmRecord
    // gets both the new and the old values.
    val oldItem = TimeOfDay(alarmList[position - 1].toMillis())
    oldItem.enabled = alarmList[position - 1].enabled
    oldItem.days = alarmList[position - 1].days
    alarmList[position - 1].apply { this.hour = hour; this.minute = minute }
    AlarmCallbacks.INSTANCE.updateAlarmRecord(activity, alarmList[position - 1], oldItem)
    //时间比第一个点更早
    if (time < alarmList[0]) {
      // After sorting, the edited item is at list index 0, which is adapter position 1.
      alarmList.sort()
      AlarmTimeSettingNewUIActivity.setPendingPosition(activity,1)
      adapter!!.notifyItemMoved(position, 1)
      adapter.notifyItemRangeChanged(
        min(position, 1),
        abs(position - 1) + 1
      )
      AlarmTimeSettingNewUIActivity.setHighlightPosition(activity,1)
    }
    //时间比最后一个点更晚
    else if (time > alarmList[alarmList.size - 1]) {
      alarmList.sort()
      AlarmTimeSettingNewUIActivity.setPendingPosition(activity,alarmList.size)
      adapter!!.notifyItemMoved(position, alarmList.size)
      adapter.notifyItemRangeChanged(
        min(position, alarmList.size),
        abs(position - alarmList.size) + 1
      )
      AlarmTimeSettingNewUIActivity.setHighlightPosition(activity,alarmList.size)
    }
    else if (alarmList.size == 2) {
      if (alarmList[0] > alarmList[1]) {
        alarmList.sort()
        AlarmTimeSettingNewUIActivity.setPendingPosition(activity,1)
        adapter!!.notifyItemMoved(2, 1)
        adapter.notifyItemRangeChanged(1, 2)
      } else {
        adapter!!.notifyItemChanged(
          AlarmTimeSettingNewUIActivity.getFirstItemPosition(
            activity
          ), 103
        )
      }
    } else {
      for (i in alarmList.indices) {

        //该点比某个点更晚，比下一个点更早
        if (i >= alarmList.size - 1) {
          continue
        }
        // Example: [07:00, 09:00, 12:00] with position 3 changed to 08:00 finds the gap at i = 0.
        // Since i < position - 1, the row moves from 3 to 2, rows 2 and 3 are refreshed, and
        // position 2 is highlighted.
        if (time > alarmList[i] && time < alarmList[i + 1]) {
          alarmList.sort()
          if (i < position - 1) {
            AlarmTimeSettingNewUIActivity.setPendingPosition(activity,1+i+1)
            adapter!!.notifyItemMoved(position, 1 + i + 1)
            adapter.notifyItemRangeChanged(
              min(position, 1 + i + 1), abs(position - i - 2) + 1
            )
          } else if (i > position - 1) {
            AlarmTimeSettingNewUIActivity.setPendingPosition(activity,1+i)
            adapter!!.notifyItemMoved(position, 1+i)
            adapter.notifyItemRangeChanged(
              min(position, 1+i), abs(position - i - 1) + 1
            )
          }

          AlarmTimeSettingNewUIActivity.setHighlightPosition(activity,if (i < position - 1) i + 2 else i + 1)
          return
        }
      }
      // No gap matched, so the item stays where it is and only its row is redrawn and highlighted.
      adapter!!.notifyItemChanged(position, 103)

      AlarmTimeSettingNewUIActivity.setHighlightPosition(activity,position)
    }
  }
}
