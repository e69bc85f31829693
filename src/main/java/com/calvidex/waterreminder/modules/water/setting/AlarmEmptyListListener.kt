package com.calvidex.waterreminder.modules.water.setting

import app.water.main.modules.reminder.alarm.data.AlarmRepository
import app.water.main.modules.reminder.alarm.data.model.AlarmItem

class AlarmEmptyListListener : AlarmRepository.AlarmListCallback {
    override fun onAlarmListLoaded(alarmList: MutableList<AlarmItem>) {
        if (alarmList.isEmpty()) {
            AlarmRepository.onAlarmListEmpty()
        }
    }
}
