/*
 * Provides static typed get and put calls over one shared multi-process MMKV file, and registers
 * content observers on per-key URIs under that file's name.
 */
package app.storage;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceStore {
    public static final MMKV getDefaultMmkv() {
        // The instance is looked up by ID on every call; mode 2 is the MULTI_PROCESS_MODE named in
        // the check message.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkv;
    }

    public static final boolean getBool(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getDefaultMmkv().getBoolean(key, defValue);
    }

    public static final long getLong(String key, long defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getDefaultMmkv().getLong(key, defValue);
    }

    public static final String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        String string = getDefaultMmkv().getString(key, defValue);
        // The result is never null: a null from MMKV becomes "", and a missing key yields the
        // non-null defValue.
        return string == null ? "" : string;
    }

    public static final void putBool(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getDefaultMmkv().putBoolean(key, value);
    }

    public static final void putLong(String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getDefaultMmkv().putLong(key, value);
    }

    public static final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        getDefaultMmkv().putString(key, value);
    }

    public static final void registerObserver(Context context, ContentObserver contentObserver, String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
        Intrinsics.checkNotNullParameter(key, "key");
        // Key "token" observes base URI + "/hbmmkv_file_default/token"; with notifyForDescendants
        // false, only changes reported for that exact URI reach the observer.
        context.getContentResolver().registerContentObserver(Uri.parse(HBMMKVProvider.Companion.getProviderUri(context) + "/hbmmkv_file_default/" + key), false, contentObserver);
    }

    public static final void unregisterObserver(Context context, ContentObserver contentObserver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
        // A single call removes the observer from every URI it was registered on, whatever the
        // keys were.
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }
}
