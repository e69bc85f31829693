/*
 * Opens the SQLite database holding the Alarms table, where each row stores an enable flag, an
 * hour, a minute and a weekday bitfield, and turns write-ahead logging off on create, open and
 * upgrade.
 */
package app.alarm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dialog.AbstractDatabaseHelper;

public final class AlarmDbHelper extends AbstractDatabaseHelper {

    public AlarmDbHelper(Context context) {
        super(context, "Alarm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.disableWriteAheadLogging();
        // The "if not exists" clause makes this a no-op when the table is already present.
        db.execSQL("create table if not exists Alarms (Id integer primary key autoincrement, Enable integer, Hour integer, Minute integer, SelectedDaysOfWeek integer)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.disableWriteAheadLogging();
    }
}
