/*
 * Saves an alarm keyed by its time of day: run looks for rows at the alarm's hour and minute, then
 * updates them with the given values or, if none exist, inserts a new row. The alarm object only
 * supplies the key, and the columns written come from values.
 */
package app.alarm.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.reminder.schedule.TimeOfDay;
import app.animation.CompositionUtils;

import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider;

public final class AlarmUpsert implements Runnable {
    public final Context context;
    public final TimeOfDay alarm;
    public final ContentValues values;

    public AlarmUpsert(Context context, TimeOfDay alarm, ContentValues values) {
        this.context = context;
        this.alarm = alarm;
        this.values = values;
    }

    @Override
    public final void run() {
        Context context = this.context;
        TimeOfDay alarm = this.alarm;
        ContentValues values = this.values;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = AlarmDataProvider.alarmUri;
            // Only the row count is used, so the sort order does not change the outcome.
            cursor = contentResolver.query(uri, null, "Hour = ? AND Minute = ?",
                    new String[]{String.valueOf(alarm.hour), String.valueOf(alarm.minute)}, "Hour asc,Minute asc");
            // Update the alarm already stored at this time, otherwise insert a new one
            if (cursor.getCount() > 0) {
                context.getContentResolver()
                        .update(uri, values, "Hour = ? AND Minute = ?",
                        new String[]{String.valueOf(alarm.hour), String.valueOf(alarm.minute)});
            } else {
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception ex) {
            // A failure is reported and not rethrown, and the cursor is still closed. If the query
            // itself fails, neither the update nor the insert runs.
            CompositionUtils.reportException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
