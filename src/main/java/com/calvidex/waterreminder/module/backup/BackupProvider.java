/*
 * Publishes a base content URI and two child URIs built from it for restoring drink and weight
 * records. The provider stores nothing: onCreate reports success, getType, query and insert return
 * null, and update and delete report 0 rows.
 */
package com.calvidex.waterreminder.module.backup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BackupProvider extends ContentProvider {
    public static final BackupProvider INSTANCE = null;
    public static final Uri BASE_URI = Uri.parse("content://com.calvidex.waterreminder.backup");
    public static final Uri RESTORE_DRINK_RECORDS_SUCCEED_URI;
    public static final Uri RESTORE_WEIGHT_RECORDS_SUCCEED_URI;
    
    static {
        // The static block runs after BASE_URI is set because that field comes first in the
        // source. The child URIs are made by joining strings, so each gets "/" plus its segment
        // after the base.
        RESTORE_DRINK_RECORDS_SUCCEED_URI = Uri.parse(BASE_URI + "/restore_drink_records_succeed");
        RESTORE_WEIGHT_RECORDS_SUCCEED_URI = Uri.parse(BASE_URI + "/restore_weight_records_succeed");
    }
    
    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded, even though there is nothing to set
        // up.
        return true;
    }
    
    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }
    
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }
    
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }
    
    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }
    
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }
}
