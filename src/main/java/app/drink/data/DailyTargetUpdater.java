/*
 * Runnable that looks up today's DateId in DrinkDailySubRecords and, when a row exists, writes
 * DrinkStorage's current target into it. All database work runs synchronously on whatever thread
 * runs this task, and a missing day row is not created.
 */
package app.drink.data;

import android.content.ContentValues;
import android.database.Cursor;

import app.health.settings.DrinkStorage;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class DailyTargetUpdater implements Runnable {

    public static final DailyTargetUpdater instance = new DailyTargetUpdater();

    @Override
    public final void run() {
        DrinkDataManager manager = DrinkDataManager.INSTANCE;
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // Zeroing hour of day, minute, second and millisecond gives local midnight, the key
        // matched against the Date column.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        // -1 marks "not found". Example: a row with Date equal to midnight and DateId 4 sets
        // dateId to 4, and the update runs; with no such row, dateId stays -1 and nothing is
        // written.
        long dateId = -1L;
        Cursor cursor = null;
        try {
            WaterDatabaseHelper db = DrinkDataManager.database;

            cursor = db.query("select DateId from DrinkDailySubRecords where Date = " + today, (String[]) null);
            Intrinsics.checkNotNull(cursor);
            if (cursor.moveToNext()) {
                dateId = cursor.getLong(cursor.getColumnIndex("DateId"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        boolean exists;
        if (dateId != -1L) {
            exists = true;
        } else {
            exists = false;
        }

        // Only today's existing daily record gets the current target
        if (exists) {
            ContentValues values = new ContentValues();
            DrinkStorage storage = DrinkStorage.INSTANCE;

            values.put("DrinkTarget", Float.valueOf(storage.getTarget()));
            DrinkDataManager.database.update("DrinkDailySubRecords", values, "Date = ?", new String[]{String.valueOf(today)});
        }

    }
}
