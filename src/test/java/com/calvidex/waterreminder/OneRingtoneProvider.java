package com.calvidex.waterreminder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The media store as RingtoneManager reads it, holding one built-in notification sound, so the sound screens list a system sound. */
public class OneRingtoneProvider extends ContentProvider {

    /** Registers the media store; returns the uri under which the sound screens list its one sound. */
    public static String install() {
        Robolectric.setupContentProvider(OneRingtoneProvider.class, MediaStore.AUTHORITY);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 7).toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id", "title", "_data"});
        if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) && cursor.getColumnCount() == 4) {
            cursor.addRow(new Object[] {7L, "Drop", "Drop", "drop"});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
