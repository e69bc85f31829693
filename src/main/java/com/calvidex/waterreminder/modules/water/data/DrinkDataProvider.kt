/*
 * Publishes a fixed drink-data content URI through its companion, while every ContentProvider
 * operation does nothing. query, insert and getType return null, and update and delete report zero
 * rows.
 */
package com.calvidex.waterreminder.modules.water.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 *
 * <p>饮水数据provider</p>
 *
 */
class DrinkDataProvider : ContentProvider() {

    companion object {
        /**
         * The authority is written out in full rather than built from the package name. getUri
         * returns this same Uri object each time.
         */
        val drinkDataUri = Uri.parse("content://com.calvidex.waterreminder.drink_data")

        fun getUri() : Uri {
            return drinkDataUri
        }

    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

}
