/*
 * Runnable that AlarmLoader posts to AlarmCallbacks.mainHandler when no handler was given; run
 * passes the loaded alarm list to the listener's onAlarmsLoaded on that handler's thread.
 */
package app.alarm.data;

import app.reminder.schedule.TimeOfDay;

import java.util.List;

public final class MainListNotifier implements Runnable {
    public final AlarmCallbacks.AlarmListCallback listener;
    public final List<TimeOfDay> alarmList;

    public MainListNotifier(AlarmCallbacks.AlarmListCallback listener, List<TimeOfDay> alarmList) {
        this.listener = listener;
        this.alarmList = alarmList;
    }

    @Override
    public final void run() {
        AlarmCallbacks.AlarmListCallback listener = this.listener;
        List<TimeOfDay> alarmList = this.alarmList;
        listener.onAlarmsLoaded(alarmList);
    }
}
