/*
 * Reads every stored alarm through the alarm content provider into TimeOfDay objects, then posts
 * the list to a listener. Delivery uses HandlerListNotifier on the caller's handler or
 * MainListNotifier on AlarmCallbacks.mainHandler, and both of these only call onAlarmsLoaded.
 */
package app.alarm.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import app.reminder.schedule.TimeOfDay;
import app.reminder.schedule.WeekdayMask;
import app.animation.CompositionUtils;

import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

import java.util.ArrayList;

public final class AlarmLoader implements Runnable {
    public final Context context;
    public final Handler handler;
    public final AlarmCallbacks.AlarmListCallback listener;

    public AlarmLoader(Context context, Handler handler, AlarmCallbacks.AlarmListCallback listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Handler handler = this.handler;
        AlarmCallbacks.AlarmListCallback listener = this.listener;
        ArrayList<TimeOfDay> alarms = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Sorting in the query puts the list in clock order before it is delivered, for
            // example 7:05, then 7:30, then 9:00.
            cursor = context.getContentResolver().query(AlarmDataProvider.alarmUri, null, null, null, "Hour asc,Minute asc");
            while (cursor.moveToNext()) {
                int hour = cursor.getInt(cursor.getColumnIndex("Hour"));
                int minute = cursor.getInt(cursor.getColumnIndex("Minute"));
                int selectedDays = cursor.getInt(cursor.getColumnIndex("SelectedDaysOfWeek"));
                int enabled = cursor.getInt(cursor.getColumnIndex("Enable"));
                TimeOfDay time = new TimeOfDay(hour, minute);
                // Any Enable value other than 1, including 0, gives a disabled alarm.
                time.enabled = enabled == 1;
                time.days = new WeekdayMask(selectedDays);
                alarms.add(time);
            }
        } catch (Exception ex) {
            // A failure is reported, not rethrown, and the alarms read before it, possibly none,
            // are still delivered below. A null cursor also ends up here, because the call to
            // moveToNext then fails.
            CompositionUtils.reportException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Deliver on the given handler, or on the main handler when none was given
        if (handler != null) {
            handler.post(new HandlerListNotifier(listener, alarms));
        } else {
            Handler mainThreadHandler = AlarmCallbacks.mainHandler;
            mainThreadHandler.post(new MainListNotifier(listener, alarms));
        }
    }
}
