/*
 * Copies the stored wake-up time from MMKV into today's DrinkDailySubRecords row, but only if that
 * row already exists. The shared INSTANCE holds no state, so the same runnable can be posted any
 * number of times.
 */
package app.drink.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class WakeUpTimeUpdater implements Runnable {
    public static final WakeUpTimeUpdater INSTANCE = new WakeUpTimeUpdater();

    @Override
    public final void run() {
        DrinkDataManager dataManager = DrinkDataManager.INSTANCE;
        // Today's key is midnight in the default time zone, so 07:10 becomes 00:00:00.000 of the
        // same day. It has to equal the Date value that DrinkRecordInsertTask stores for that day,
        // or the lookup finds nothing.
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentDate = calendar.getTimeInMillis();
        long dateId;
        Cursor cursor = null;
        try {
            cursor = DrinkDataManager.database.query(Intrinsics.stringPlus("select DateId from DrinkDailySubRecords where Date = ", Long.valueOf(currentDate)), (String[]) null);
            Intrinsics.checkNotNull(cursor);
            if (cursor.moveToNext()) {
                dateId = cursor.getLong(cursor.getColumnIndex("DateId"));
            } else {
                dateId = -1L;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // only update today's daily record when it already exists
        if (dateId != -1L) {
            ContentValues values = new ContentValues();
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            values.put("WakeUpTime", Long.valueOf(mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L)));  // wake up time 8:00 am
            // The update matches rows by Date rather than by the DateId found above. Rows for
            // other days keep the wake-up time stored when they were created.
            DrinkDataManager.database.update("DrinkDailySubRecords", values, "Date = ?", new String[]{String.valueOf(currentDate)});
        }
    }
}
