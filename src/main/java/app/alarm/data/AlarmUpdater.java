/*
 * Runnable that changes stored alarms in place: run writes the given column values to every row
 * whose Hour and Minute equal those of the old alarm.
 */
package app.alarm.data;

import android.content.ContentValues;
import android.content.Context;

import app.reminder.schedule.TimeOfDay;

import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

public final class AlarmUpdater implements Runnable {
    public final Context context;
    public final ContentValues values;
    public final TimeOfDay oldAlarm;

    public AlarmUpdater(Context context, ContentValues values, TimeOfDay oldAlarm) {
        this.context = context;
        this.values = values;
        this.oldAlarm = oldAlarm;
    }

    @Override
    public final void run() {
        Context context = this.context;
        ContentValues values = this.values;
        TimeOfDay oldAlarm = this.oldAlarm;
        // The old time is the key, so values may carry a new Hour and Minute, and the matched row
        // then moves to that time.
        context.getContentResolver()
                .update(AlarmDataProvider.alarmUri, values, "Hour = ? AND Minute = ?",
                new String[]{String.valueOf(oldAlarm.hour), String.valueOf(oldAlarm.minute)});
    }
}
