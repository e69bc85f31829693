/*
 * A ContentProvider whose query, insert, update, delete and getType always return null or 0. Its
 * only real job is to expose a content URI made from the package name plus ".hbmmkv_provider". The
 * URI is built on the first call and then cached in the companion object.
 */
package com.prinotec.cnframework.mmkv

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class HBMMKVProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {

        private var cachedUri: Uri? = null

        fun getProviderUri(context: Context): Uri? {
            // Only the first call's context is used; after that every call returns the cached URI,
            // whatever context is passed.
            if (cachedUri == null) {
                cachedUri = Uri.parse("content://${context.packageName}.hbmmkv_provider")
            }
            return cachedUri
        }
    }
}
