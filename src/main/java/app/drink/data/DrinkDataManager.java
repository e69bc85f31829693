/*
 * Singleton entry point for drink data, backed by one shared WaterDatabaseHelper. Writes and range
 * queries are wrapped as Runnables and posted to workHandler, which runs on a dedicated
 * HandlerThread. Today's total volume and the latest drink time are read synchronously on the
 * caller's thread. ChangeType ties each kind of change to a content URI.
 */
package app.drink.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.AppContextHolder;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.util.AppUtils;

import com.calvidex.waterreminder.data.DrinkDataProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.List;

public final class DrinkDataManager {

    /**
     * Created in the static block from AppContextHolder's context, so that holder must be ready
     * before this class is first used.
     */
    public static WaterDatabaseHelper database;
    public final static Handler mainHandler;
    /**
     * Tasks posted here run one at a time, in post order, on the work thread.
     */
    public final static Handler workHandler;
    public final static DrinkDataManager INSTANCE = new DrinkDataManager();

    /**
     * start comes from a calendar whose hour and minute were zeroed, then passed to
     * AppUtils.calendarMillis with second 0 and millisecond 0. end comes from
     * AppUtils.createCalendar at 23:59 and calendarMillis with second 59 and millisecond 999. A
     * DrinkRecordRangeQuery for these bounds is posted to workHandler.
     */
    public static void queryToday(DrinkDataManager manager, OnRecordsLoadedListener listener, Handler handler, int mask) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long start = AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        calendar = AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 23, Calendar.MINUTE, 59);
        long end = AppUtils.calendarMillis(calendar, Calendar.SECOND, 59, Calendar.MILLISECOND, 999);
        Intrinsics.checkNotNullParameter(listener, "listener");
        workHandler.post(new DrinkRecordRangeQuery(start, end, null, listener));
    }

    public static void queryToday(OnRecordsLoadedListener listener) {
        queryToday(INSTANCE, listener, null, 2);
    }

    /**
     * Copies the record's time, volume and type into ContentValues on the calling thread. It then
     * posts a DrinkRecordInsertTask with those values, the change type, the record and the
     * listener; DateId is not put here.
     */
    public final void saveRecord(final DrinkRecord drinkRecord, final OnInsertSucceedListener drinkInsertSucceedListener, final ChangeType changeType) {
        Intrinsics.checkNotNullParameter(drinkRecord, "drinkRecord");
        Intrinsics.checkNotNullParameter(drinkInsertSucceedListener, "drinkInsertSucceedListener");
        Intrinsics.checkNotNullParameter(changeType, "changeType");
        ContentValues value = new ContentValues();
        value.put("DrinkTime", Long.valueOf(drinkRecord.drinkTime));
        value.put("DrinkVolume", Float.valueOf(drinkRecord.drinkVolume));
        value.put("DrinkType", Integer.valueOf(drinkRecord.drinkTypeId));
        workHandler.post(new DrinkRecordInsertTask(value, changeType, drinkRecord, drinkInsertSucceedListener));
    }

    /** Deletes the record (matched by its drink time) on the work thread. */
    public static void deleteDrinkRecord(DrinkRecord drinkRecord, ChangeType changeType) {
        workHandler.post(new DrinkRecordDelete(drinkRecord.drinkTime, changeType));
    }

    /** Writes the record's time, volume and type to its row (matched by Id) on the work thread. */
    public static void updateDrinkRecord(DrinkRecord drinkRecord, ChangeType changeType) {
        ContentValues value = new ContentValues();
        value.put("DrinkTime", Long.valueOf(drinkRecord.drinkTime));
        value.put("DrinkVolume", Float.valueOf(drinkRecord.drinkVolume));
        value.put("DrinkType", Integer.valueOf(drinkRecord.drinkTypeId));
        workHandler.post(new UpdateRecordTask(value, drinkRecord, changeType));
    }

    /**
     * Sums DrinkVolume over rows whose DrinkTime is strictly after local midnight, found by
     * zeroing hour of day through millisecond. A drink stamped exactly at midnight is therefore
     * left out.
     */
    @SuppressLint({"Range"})
    public final float getTodayTotalVolume() {

        Cursor cursor = null;
        float total = 0;
        try {

            WaterDatabaseHelper db = database;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            cursor = db.query("select sum( DrinkVolume) as DrinkVolumeSum from DrinkRecords where DrinkTime > " + calendar.getTimeInMillis(), (String[]) null);
            total = 0;
            while (true) {
                // query returns null when the database is locked, and this check then throws
                // instead of returning 0.
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) {
                    break;
                }

                // The aggregate yields a single row, so the loop keeps that one sum.
                total = cursor.getFloat(cursor.getColumnIndex("DrinkVolumeSum"));
            }


        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return total;
    }

    @SuppressLint({"Range"})
    public final long getLatestDrinkTime() {
        Cursor cursor = null;
        long latest = 0;

        try {
            // With no alias, the result column is named after the expression text, hence the
            // lookup by "max(DrinkTime)"; 0 remains if the cursor has no row.
            cursor = database.query("select max(DrinkTime) from DrinkRecords", (String[]) null);

            latest = 0;

            while (true) {
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) {
                    break;
                }

                latest = cursor.getLong(cursor.getColumnIndex("max(DrinkTime)"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return latest;
    }

    static {
        database = new WaterDatabaseHelper(AppContextHolder.Companion.getContext());
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread is started before its looper is read, since getLooper needs a running thread.
        HandlerThread workHandlerThread = new HandlerThread("drink_data_manager_work_thread");
        workHandlerThread.start();
        workHandler = new Handler(workHandlerThread.getLooper());
    }

    public interface OnDailyListLoadedListener {

        void onLoaded(List<ScheduleEntry> dailyList);
    }


    public interface OnRecordsLoadedListener {

        void onLoaded(List<DrinkRecord> records);
    }

    public interface OnInsertSucceedListener {

        void onSucceed(DrinkRecord record);

    }

    public interface ProgressListener {
        void onSuccess();
        void onProgress(float progress);
        void onFailure();

    }


    /**
     * Each kind carries the URI passed to notifyChange, as UpdateRecordTask does, so observers can
     * tell the kinds apart.
     */
    public enum ChangeType {
        NORMAL(DrinkDataProvider.NORMAL_CHANGE_URI),
        HISTORY(DrinkDataProvider.HISTORY_CHANGE_URI),
        EXTERNAL(DrinkDataProvider.EXTERNAL_CHANGE_URI);

        public final Uri uri;

        ChangeType(final Uri uri) {
            this.uri = uri;
        }
    }
}
