/*
 * Inserts one drink record and makes sure its day has a DrinkDailySubRecords row to link to. run
 * derives a day key from the record's DrinkTime and looks up or creates that day's row. It then
 * stores the row's DateId in the record values, inserts into DrinkRecords and notifies observers
 * of changeType's uri. Last, it posts a DrinkInsertIdTask carrying the new row id to
 * DrinkDataManager.mainHandler for the success listener.
 */
package app.drink.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

import app.core.AppContextHolder;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordInsertTask implements Runnable {
    public final DrinkDataManager.ChangeType changeType;
    public final DrinkRecord drinkRecord;
    public final DrinkDataManager.OnInsertSucceedListener drinkInsertSucceedListener;
    public final ContentValues values;

    public DrinkRecordInsertTask(ContentValues contentValues, DrinkDataManager.ChangeType changeType, DrinkRecord drinkRecord, DrinkDataManager.OnInsertSucceedListener onInsertSucceedListener) {
        this.values = contentValues;
        this.changeType = changeType;
        this.drinkRecord = drinkRecord;
        this.drinkInsertSucceedListener = onInsertSucceedListener;
    }

    @Override
    public final void run() {
        ContentValues values = this.values;
        DrinkDataManager.ChangeType changeType = this.changeType;
        DrinkRecord drinkRecord = this.drinkRecord;
        DrinkDataManager.OnInsertSucceedListener onInsertSucceedListener = this.drinkInsertSucceedListener;
        Intrinsics.checkNotNullParameter(values, "$values");
        Intrinsics.checkNotNullParameter(changeType, "$changeType");
        Intrinsics.checkNotNullParameter(drinkRecord, "$drinkRecord");
        Intrinsics.checkNotNullParameter(onInsertSucceedListener, "$drinkInsertSucceedListener");
        // DrinkTime must be present in values; checkNotNullExpressionValue throws if getAsLong
        // returns null.
        Long asLong = values.getAsLong("DrinkTime");
        Intrinsics.checkNotNullExpressionValue(asLong, "values.getAsLong(DrinkDataDBHelper.COLUMN_DRINK_TIME)");
        long time = asLong.longValue();
        // Hour and minute are zeroed in the default time zone, and AppUtils.calendarMillis
        // receives SECOND and MILLISECOND with 0 to produce the day key that is compared with Date
        // below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long calendarDate = AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        long dateId;
        Cursor cursor = null;
        try {
            // The lookup matches the exact Date value, so the day key has to be computed the same
            // way wherever DrinkDailySubRecords rows are written or looked up.
            cursor = DrinkDataManager.database.query(Intrinsics.stringPlus("select DateId from DrinkDailySubRecords where Date = ", Long.valueOf(calendarDate)), (String[]) null);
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
        // create the daily record of this date when it does not exist yet
        if (dateId == -1L) {
            // The current target and wake-up time are copied into the new day row; later changes
            // to either setting do not alter this row from here.
            float target = DrinkStorage.INSTANCE.getTarget();
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long wakeUpTime = mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L);  // wake up time 8:00 am
            ContentValues cvDailySubRecord = new ContentValues();
            cvDailySubRecord.put("Date", Long.valueOf(calendarDate));
            cvDailySubRecord.put("DrinkTarget", Float.valueOf(target));
            cvDailySubRecord.put("WakeUpTime", Long.valueOf(wakeUpTime));
            // The id returned by insert becomes the DateId for this record and for every later
            // record on the same day.
            dateId = DrinkDataManager.database.insert("DrinkDailySubRecords", (String) null, cvDailySubRecord);
        }
        // This puts DateId into the caller's ContentValues object itself, before that object is
        // inserted.
        values.put("DateId", Long.valueOf(dateId));
        long insertId = DrinkDataManager.database.insert("DrinkRecords", (String) null, values);
        // Observers are notified on this thread before the insert id is posted to the main handler
        // for the listener.
        AppContextHolder.Companion.getContext().getContentResolver().notifyChange(changeType.uri, null);
        DrinkInsertIdTask drinkInsertIdTask = new DrinkInsertIdTask(drinkRecord, insertId, onInsertSucceedListener);
        DrinkDataManager.mainHandler.post(drinkInsertIdTask);
    }
}
