/*
 * Runnable that updates the one DrinkRecords row whose Id equals the record's recordId. It then
 * notifies the content resolver on the change type's URI.
 */
package app.drink.data;

import android.content.ContentValues;

import app.core.AppContextHolder;
import app.drink.main.data.record.DrinkRecord;

public final class UpdateRecordTask implements Runnable {
    public final ContentValues mValues;
    public final DrinkRecord mRecord;
    public final DrinkDataManager.ChangeType mChangeType;

    public UpdateRecordTask(final ContentValues values, final DrinkRecord record, final DrinkDataManager.ChangeType changeType) {
        this.mValues = values;
        this.mRecord = record;
        this.mChangeType = changeType;
    }

    @Override
    public final void run() {

        WaterDatabaseHelper db = DrinkDataManager.database;
        ContentValues values = this.mValues;
        String whereClause = "Id = ?";
        String[] whereArgs = new String[]{String.valueOf(this.mRecord.recordId)};

        db.update("DrinkRecords", values, whereClause, whereArgs);
        // The notification is sent even when no row matched or the database was locked, because
        // update's result is not checked.
        AppContextHolder.Companion.getContext().getContentResolver().notifyChange(this.mChangeType.uri, null);
    }
}
