package app.alarm.data;

import app.reminder.schedule.TimeOfDay;

import java.util.List;

public final class HandlerListNotifier implements Runnable {
    public final AlarmCallbacks.AlarmListener listener;
    public final List<TimeOfDay> alarmList;

    public HandlerListNotifier(AlarmCallbacks.AlarmListener listener, List<TimeOfDay> alarmList) {
        this.listener = listener;
        this.alarmList = alarmList;
    }

    @Override
    public final void run() {
        AlarmCallbacks.AlarmListener listener = this.listener;
        List<TimeOfDay> alarmList = this.alarmList;
        listener.onAlarmsLoaded(alarmList);
    }
}
