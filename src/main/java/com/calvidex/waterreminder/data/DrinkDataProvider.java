/*
 * Every operation is a no-op that returns null or 0 rows; the class holds a base Uri and three
 * child Uris derived from it.
 */
package com.calvidex.waterreminder.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提供饮水数据各类变化通知所用 Uri 的 ContentProvider，本身不读写数据
 */
public final class DrinkDataProvider extends ContentProvider {
    public static final DrinkDataProvider INSTANCE;
    public static final Uri URI_BASE;
    public static final Uri NORMAL_CHANGE_URI;
    public static final Uri HISTORY_CHANGE_URI;
    public static final Uri EXTERNAL_CHANGE_URI;

    static {
        INSTANCE = null;

        Uri parse = Uri.parse("content://com.calvidex.waterreminder.drink_data");
        URI_BASE = parse;

        // Each child appends one path segment to the base string, so all four share one authority,
        // and an observer registered on URI_BASE with descendants enabled matches all three.
        NORMAL_CHANGE_URI = Uri.parse(URI_BASE + ("/normal_change"));
        HISTORY_CHANGE_URI = Uri.parse(URI_BASE + ("/history_change"));
        EXTERNAL_CHANGE_URI = Uri.parse(URI_BASE + ("/external_change"));
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served: queries and inserts return null, and delete and update report 0
        // affected rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
