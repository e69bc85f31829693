/*
 * Stores alarm rows in the SQLite table Alarms through an AlarmDbHelper created in onCreate.
 * query, insert, update and delete act only when the URI equals alarmUri and ignore any other URI.
 * Each of these writes then notifies observers of alarmUri. call adds two operations: a bulk
 * replace of the whole table from a parcelled AlarmItem list, and a way to close and recreate the
 * helper.
 */
package com.calvidex.waterreminder.modules.water.remind.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import app.core.AppContextHolder
import lib.app.base.modules.water.remind.data.AlarmDbHelper
import lib.app.base.modules.water.remind.data.model.AlarmItem

class AlarmDataProvider : ContentProvider() {

    companion object {
        val alarmUri = Uri.parse("content://com.calvidex.waterreminder" + ".alarm")
    }

    /**
     * Set in onCreate and replaced by METHOD_UPDATE_ALARMS_DB_HELPER. Every table operation
     * dereferences it with !!, so it has to be set before any of them run.
     */
    private var dbHelper: AlarmDbHelper? = null


    override fun call(method: String, arg: String?, extra: Bundle?): Bundle {
        var result = Bundle()

        when (method) {
            "METHOD_REFRESH_ALARMS_TABLE" -> {
                if (extra == null) {
                    return result
                }
                extra.classLoader = AlarmDataProvider::class.java.classLoader
                val parcelableArrayList =
                    extra.getParcelableArrayList<AlarmItem>("EXTRA_ALARM_LIST")!!
                // Null extras and an empty list both return before the delete, so they leave the
                // existing rows untouched.
                if (parcelableArrayList.isEmpty()) {
                    return result
                }
                val sqLiteDatabase = dbHelper!!.writableDatabase
                sqLiteDatabase.execSQL("delete from Alarms")
                // Builds one multi-row VALUES list, with separators only between tuples. For two
                // alarms, one enabled at 8:30 with days d1 and one disabled at 22:00 with days d2,
                // the statement ends values (1, 8, 30, d1), (0, 22, 0, d2).
                val sb = StringBuilder()
                for (i in parcelableArrayList.indices) {
                    sb.append("(")
                    sb.append(if (parcelableArrayList[i].enabled) 1 else 0)
                    sb.append(", ")
                    sb.append(parcelableArrayList[i].hour)
                    sb.append(", ")
                    sb.append(parcelableArrayList[i].minute)
                    sb.append(", ")
                    sb.append(parcelableArrayList[i].repeatDays!!.selectedDaysOfWeek)
                    sb.append(")")
                    if (i < parcelableArrayList.size - 1) {
                        sb.append(", ")
                    }
                }
                sqLiteDatabase.execSQL("INSERT INTO Alarms (Enable, Hour, Minute, SelectedDaysOfWeek )values " + sb)
                AppContextHolder.context.contentResolver.notifyChange(alarmUri, null)
            }
            "METHOD_UPDATE_ALARMS_DB_HELPER" -> {
                // The old helper is closed before a new one is built on the same context, so later
                // calls open their database through the new helper.
                dbHelper?.close()
                dbHelper = AlarmDbHelper(context)
            }
        }

        return result
    }


    override fun onCreate(): Boolean {
        dbHelper = AlarmDbHelper(context)
        return true
    }

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor? {
        return if (uri == alarmUri) {
            val sqLiteDatabase = dbHelper!!.readableDatabase
            sqLiteDatabase.query("Alarms", projection, selection, selectionArgs, null, null, sortOrder)
        } else {
            null
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Always returns null, so callers get no URI for the new row even when the insert succeeds.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uri == alarmUri) {
            val sqLiteDatabase = dbHelper!!.writableDatabase
            sqLiteDatabase.insert("Alarms", null, values)
            AppContextHolder.context.contentResolver.notifyChange(alarmUri, null)
        }
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        var count = 0
        if (uri == alarmUri) {
            val sqLiteDatabase = dbHelper!!.writableDatabase
            // Returns the number of deleted rows. Observers are notified even when that number is
            // zero.
            count = sqLiteDatabase.delete("Alarms", selection, selectionArgs)
            AppContextHolder.context.contentResolver.notifyChange(alarmUri, null)
        }
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        var count = 0
        if (uri == alarmUri) {
            val sqLiteDatabase = dbHelper!!.writableDatabase
            count = sqLiteDatabase.update("Alarms", values, selection, selectionArgs)
            AppContextHolder.context.contentResolver.notifyChange(alarmUri, null)
        }
        return count
    }
}
