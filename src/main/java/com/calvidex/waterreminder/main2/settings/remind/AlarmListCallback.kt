package com.calvidex.waterreminder.main2.settings.remind

import app.main.core.module.settings.remind.alarm.AlarmRepository
import app.main.core.module.settings.remind.alarm.model.AlarmItem

class AlarmListCallback : AlarmRepository.AlarmListCallback {
  override fun onAlarmListLoaded(alarmList: MutableList<AlarmItem>) {
    if(alarmList.isEmpty()) AlarmRepository.cancelAllAlarms()
  }
}
