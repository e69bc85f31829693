/*
 * Base class for SQLite helpers that re-declares the readable and writable database getters with a
 * non-null check. A null from the framework then fails at once, with the failing call named in the
 * message. Subclasses still supply onCreate and onUpgrade.
 */
package app.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {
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

    public AbstractDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, version);
    }
}
