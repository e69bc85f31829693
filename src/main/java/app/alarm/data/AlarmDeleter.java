/*
 * Runnable that removes alarms by time of day: run deletes every row whose Hour and Minute equal
 * the stored values, through the alarm content provider.
 */
package app.alarm.data;

import android.content.Context;

import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

public final class AlarmDeleter implements Runnable {
    public final Context context;
    public final int hour;
    public final int minute;

    public AlarmDeleter(Context context, int hour, int minute) {
        this.context = context;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public final void run() {
        Context context = this.context;
        int hour = this.hour;
        int minute = this.minute;
        // Rows are matched by time, not by Id, so every alarm stored at 7:30 is deleted at once.
        context.getContentResolver()
                .delete(AlarmDataProvider.alarmUri, "Hour = ? AND Minute = ?",
                new String[]{String.valueOf(hour), String.valueOf(minute)});
    }
}
