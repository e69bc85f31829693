/*
 * Exposes reminder scheduling to other processes through ContentProvider.call: callers reach it at
 * contentUri and pick an action by method name, while the table operations are inert stubs.
 * Results travel back in a Bundle.
 */
package com.calvidex.waterreminder.modules.remind

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import core.water.app.feature.remind.RemindConfig

class RemindProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Returning true reports a successful start; the provider keeps no state to load.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = Bundle()
        // Unknown method names fall through and yield an empty Bundle rather than null, so callers
        // always get a result object to read from.
        when (method) {
            "METHOD_UPDATE_REMIND_ALARM" -> { RemindConfig.updateAlarm() }
            "METHOD_NEXT_REMIND_TIME" -> {
                bundle.putLong("EXTRA_NEXT_REMIND_TIME", RemindConfig.getNextRemindTime())
            }
        }
        return bundle
    }

    companion object {
        val contentUri: Uri = Uri.parse("content://com.calvidex.waterreminder.remind")
    }
}
