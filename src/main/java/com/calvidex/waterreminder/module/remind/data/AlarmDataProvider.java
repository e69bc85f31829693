/*
 * Exposes the Alarms table of an AlarmDbHelper database through one content URI, with plain
 * insert, query, update and delete. A call() entry either replaces the whole table from a parceled
 * list of TimeOfDay values or recreates the helper. Inserts, updates, deletes and table refreshes
 * each notify observers of alarmUri through the app context's resolver.
 */
package com.calvidex.waterreminder.module.remind.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import app.alarm.data.AlarmDbHelper;
import app.reminder.schedule.TimeOfDay;

import java.util.List;

/**
 * 闹钟Provider
 */
public final class AlarmDataProvider extends ContentProvider {

    /**
     * Every operation compares the URI for exact equality; any other URI, including one with a
     * path or id, gets 0 or null and changes nothing.
     */
    public static final Uri alarmUri = Uri.parse("content://com.calvidex.waterreminder" + ".alarm");
    public AlarmDbHelper dbHelper;

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle result = new Bundle();
        if ("METHOD_REFRESH_ALARMS_TABLE".equals(method)){
            // A missing bundle or an empty list returns before the delete, so the table keeps its
            // rows.
            if (extras == null){
                return result;
            }
            // Needed so the TimeOfDay parcelables unpack with this app's class loader.
            extras.setClassLoader(AlarmDataProvider.class.getClassLoader());
            @SuppressWarnings("ConstantConditions")
            List<TimeOfDay> alarmData = extras.getParcelableArrayList("EXTRA_ALARM_LIST");
            if (alarmData.isEmpty()){
                return result;
            }
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from Alarms");
            // Builds one multi-row insert: an enabled 7:30 alarm with mask 31 and a disabled 22:00
            // alarm with mask 0 give (1, 7, 30, 31), (0, 22, 0, 0).
            StringBuilder valueSql = new StringBuilder();
            for (int i = 0; i < alarmData.size(); i++) {
                valueSql.append("(").append(alarmData.get(i).enabled ? 1 : 0).append(", ").append(alarmData.get(i).hour).append(", ").append(alarmData.get(i).minute).append(", ").append(alarmData.get(i).days.mask).append(")");
                if (i < alarmData.size() - 1){
                    valueSql.append(", ");
                }
            }
            String sql = "INSERT INTO Alarms (Enable, Hour, Minute, SelectedDaysOfWeek )values "+valueSql;
            db.execSQL(sql);
            AppContextHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }else if ("METHOD_UPDATE_ALARMS_DB_HELPER".equals(method)) {
            // Closes the current helper before replacing it, so later operations open the database
            // anew.
            if (dbHelper != null) dbHelper.close();
            dbHelper = new AlarmDbHelper(getContext());
        }
        // The returned bundle is always empty, whatever the method.
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        if (uri.equals(alarmUri)) {
            count = dbHelper.getWritableDatabase().delete("Alarms", selection, selectionArgs);
            AppContextHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }

        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (uri.equals(alarmUri)) {
            // Returns null even after a successful insert, so callers get no row URI.
            dbHelper.getWritableDatabase().insert("Alarms", null, values);
            AppContextHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper is created here and can be swapped later through call(); returning true
        // reports the provider as loaded.
        dbHelper = new AlarmDbHelper(getContext());

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        Cursor cursor = null;
        if (uri.equals(alarmUri)) {
            // The caller owns the returned cursor and must close it; for other URIs the result is
            // null.
            cursor =  dbHelper.getReadableDatabase().query("Alarms", projection, selection, selectionArgs, null, null, sortOrder);
        }

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int count = 0;
        if (uri.equals(alarmUri)) {
            count = dbHelper.getWritableDatabase().update("Alarms", values, selection, selectionArgs);
            AppContextHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }

        return count;
    }

}
