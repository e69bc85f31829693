/*
 * Loads the drink records whose DrinkTime falls inside a half-open time window and delivers them
 * to a listener. It uses the caller's Handler when one is given and DrinkDataManager.mainHandler
 * otherwise.
 */
package app.drink.data;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.drink.main.data.record.DrinkRecord;
import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordRangeQuery implements Runnable {
    public final long endTime;
    public final Handler handler;
    public final DrinkDataManager.OnRecordsLoadedListener listener;
    public final long startTime;

    public DrinkRecordRangeQuery(long startTime, long endTime, Handler handler, DrinkDataManager.OnRecordsLoadedListener onRecordsLoadedListener) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
        this.listener = onRecordsLoadedListener;
    }

    @Override
    public final void run() {
        long startTime = this.startTime;
        long endTime = this.endTime;
        Handler handler = this.handler;
        DrinkDataManager.OnRecordsLoadedListener onRecordsLoadedListener = this.listener;
        Intrinsics.checkNotNullParameter(onRecordsLoadedListener, "$listener");
        List drinkRecordList = new ArrayList();
        Cursor cursor = null;
        try {
            // The window includes startTime and excludes endTime: with startTime 0 and endTime
            // 86400000, a record at 86400000 is left out. A startTime at or after endTime yields
            // an empty list. Rows are ordered by Id, latest insert first, not by DrinkTime.
            cursor = DrinkDataManager.database.query("select * from DrinkRecords where DrinkTime >= " + startTime + " and DrinkTime < " + endTime + " order by Id desc", (String[]) null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    drinkRecordList.add(new DrinkRecord(cursor.getLong(cursor.getColumnIndex("Id")), cursor.getLong(cursor.getColumnIndex("DrinkTime")), cursor.getFloat(cursor.getColumnIndex("DrinkVolume")), cursor.getInt(cursor.getColumnIndex("DrinkType"))));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Exactly one runnable is posted: DrinkRecordListDeliverer to the given Handler, or
        // DrinkRecordListNotifier to the main handler.
        if (handler != null) {
            handler.post(new DrinkRecordListDeliverer(onRecordsLoadedListener, drinkRecordList));
        }
        if (handler == null) {
            DrinkDataManager.mainHandler.post(new DrinkRecordListNotifier(onRecordsLoadedListener, drinkRecordList));
        }
    }
}
