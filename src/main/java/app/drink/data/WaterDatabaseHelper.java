/*
 * Opens the version 1 WaterReminder.db with two tables, one for drink records and one for per-day
 * records. It offers query, delete, update and insert wrappers that catch
 * SQLiteDatabaseLockedException and return a neutral value instead. Write-ahead logging is turned
 * off on create, on upgrade and on every open.
 */
package app.drink.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class WaterDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Runs sql as a raw query with no bind arguments, so values must already be written into the
     * text. Returns null when the database is locked, and callers must check for that before
     * reading.
     */
    public final Cursor query(String sql, String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = super.getReadableDatabase().rawQuery(sql, (String[]) null);
        } catch (SQLiteDatabaseLockedException e) {
        }

        return cursor;
    }

    /**
     * The sql argument is passed as the table name; a locked database yields 0 rows deleted.
     */
    public final int delete(String sql, String whereClause, String[] whereArgs) {
        int result = 0;

        try {
            result = super.getWritableDatabase().delete(sql, whereClause, whereArgs);
        } catch (SQLiteDatabaseLockedException e) {
        }

        return result;
    }

    public final int update(String sql, ContentValues contentValues, String whereClause, String[] whereArgs) {
        int result = 0;

        try {
            result = super.getWritableDatabase().update(sql, contentValues, whereClause, whereArgs);
        } catch (SQLiteDatabaseLockedException e) {
        }

        return result;
    }

    /**
     * Returns the new row id, or 0 when the database was locked; SQLiteDatabase.insert itself
     * returns -1 on other failures.
     */
    public final long insert(String sql, String columnName, ContentValues contentValues) {
        long inserted = 0L;
        try {
            inserted = super.getWritableDatabase().insert(sql, columnName, contentValues);
        } catch (SQLiteDatabaseLockedException e) {
        }

        return inserted;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "super.getReadableDatabase()");
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "super.getWritableDatabase()");
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.disableWriteAheadLogging();
        // Times are stored as integer milliseconds, matching the getTimeInMillis values they are
        // compared with. The if-not-exists clause makes a repeated create harmless.
        db.execSQL("create table if not exists DrinkRecords (Id integer primary key autoincrement, DrinkTime integer, DrinkVolume real, DrinkType integer, DateId integer)");
        db.execSQL("create table if not exists DrinkDailySubRecords (DateId integer primary key autoincrement, Date integer, DrinkTarget real, WakeUpTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.disableWriteAheadLogging();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        super.onOpen(db);
        // Runs after super.onOpen on every open, so each connection works without write-ahead
        // logging.
        db.disableWriteAheadLogging();
    }

    public WaterDatabaseHelper(Context context) {
        super(context, "WaterReminder.db", null, 1);
    }
}
