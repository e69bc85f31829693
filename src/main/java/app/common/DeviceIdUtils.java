/*
 * Returns a per-install device identifier kept through PreferenceStore: a random UUID is created
 * and saved the first time, and the saved string is returned on every later call.
 */
package app.common;

import java.util.UUID;

import app.storage.PreferenceStore;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceIdUtils {
    public static final String getDeviceUuid() {
        Intrinsics.checkNotNullParameter("MMKV_DEVICE_UUID", "key");
        // A new UUID is also generated when the key exists but holds an empty string, so an empty
        // stored value is replaced rather than returned.
        if (!PreferenceStore.getDefaultMmkv().contains("MMKV_DEVICE_UUID") || !(PreferenceStore.getString("MMKV_DEVICE_UUID", "").length() > 0)) {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            PreferenceStore.putString("MMKV_DEVICE_UUID", uuid);
            return uuid;
        }
        return PreferenceStore.getString("MMKV_DEVICE_UUID", "");
    }
}
