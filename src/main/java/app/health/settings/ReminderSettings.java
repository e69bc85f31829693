/*
 * Reads and writes the reminder settings kept in the same multi-process MMKV file as the body
 * profile. Several getters combine the stored toggle with a live system check on notifications,
 * overlay permission or calendar permissions. They return false whenever the system side is
 * denied, without changing what is stored. The sound setters write silently, the mode and toggle
 * setters write and always announce through notifyChange, and the calendar setter writes and
 * announces only when the value differs.
 */
package app.health.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.core.AppContextHolder;
import app.calendar.CalendarReminder;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import com.calvidex.waterreminder.R;

public final class ReminderSettings {

    /**
     * Stores the URI string with no change check and no announcement, so observers of the key's
     * URI are not told; a null argument is rejected by the Kotlin null check before anything is
     * written.
     */
    public static final void setReminderSoundUri(String reminderSoundUriString) {
        Intrinsics.checkNotNullParameter(reminderSoundUriString, "reminderSoundUriString");
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_SOUND_URI", "key");
        Intrinsics.checkNotNullParameter(reminderSoundUriString, "value");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID.putString("MMKV_REMINDER_SOUND_URI", reminderSoundUriString);
    }

    public static final void setReminderSoundUseCustomAudio(boolean useCustomAudio) {
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID.putBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", useCustomAudio);
    }

    public static final String getReminderSoundUri() {
        // default: the bundled sound resource of this package
        String firstReminderSoundUri = AppUtils.newBuilder("android.resource://").append(AppContextHolder.Companion.getContext().getPackageName()).append("/" + R.raw.reminder_line_wave).toString();
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_SOUND_URI", "key");
        Intrinsics.checkNotNullParameter(firstReminderSoundUri, "defValue");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        String string = mmkvWithID.getString("MMKV_REMINDER_SOUND_URI", firstReminderSoundUri);
        // Maps a null result from MMKV to an empty string, so callers never receive null.
        return string == null ? "" : string;
    }

    public static final boolean getReminderSoundUseCustomAudio() {
        Intrinsics.checkNotNullParameter("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getBoolean("MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO", false);
    }

    public static final boolean getNotificationToggleEnabled() {
        Intrinsics.checkNotNullParameter("MMKV_NOTIFICATION_TOGGLE_ENABLE", "key");
        // Both the stored toggle (default true) and NotificationManagerCompat's check must hold.
        // With app notifications turned off in the system this returns false, even though true
        // stays stored.
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_NOTIFICATION_TOGGLE_ENABLE", true) && NotificationManagerCompat.from(AppContextHolder.Companion.getContext()).areNotificationsEnabled();
    }

    public static final boolean getFurtherReminderEnabled() {
        Intrinsics.checkNotNullParameter("MMKV_FURTHER_REMINDER_ENABLE", "key");
        // Same rule as the notification toggle, on its own key, also defaulting to true.
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_FURTHER_REMINDER_ENABLE", true) && NotificationManagerCompat.from(AppContextHolder.Companion.getContext()).areNotificationsEnabled();
    }

    public static final boolean getUnlockAlertReminderEnabled() {
        // The SDK test runs before canDrawOverlays, an API 23 method, so it is never called on
        // older releases; the stored value defaults to true.
        Intrinsics.checkNotNullParameter("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", "key");
        // overlay permission is only needed from API 23 on
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", true) && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContextHolder.Companion.getContext()));
    }

    // Written by the other version's settings screens under A's keys; each change is announced
    // on the key's URI as A's screens announce theirs.
    public static final int getReminderMode() {
        // Returns 302 when unset; no permission check applies to the mode.
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_REMINDER_MODE", 302);
    }

    /**
     * Writes without comparing to the stored mode, so every call announces, even with an unchanged
     * value. The put precedes the announcement so re-reading observers see the new mode.
     */
    public static final void setReminderMode(int mode) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_REMINDER_MODE", mode);
        notifyChange("MMKV_REMINDER_MODE");
    }

    public static final void setUnlockAlertReminderEnabled(boolean enabled) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", enabled);
        notifyChange("MMKV_UNLOCK_ALERT_REMINDER_ENABLE");
    }

    public static final void setFurtherReminderEnabled(boolean enabled) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_FURTHER_REMINDER_ENABLE", enabled);
        notifyChange("MMKV_FURTHER_REMINDER_ENABLE");
    }

    /**
     * Records a separate flag beside the further-reminder toggle, written and announced like the
     * setters above.
     */
    public static final void setFurtherReminderChangedByUser(boolean changed) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_FURTHER_REMINDER_CHANGED_BY_USER", changed);
        notifyChange("MMKV_FURTHER_REMINDER_CHANGED_BY_USER");
    }

    /**
     * Announces a change to the given key under /hbmmkv_file_default/ using the app context's
     * content resolver. Callers must pass the exact key they just wrote, or observers of that key
     * are not reached.
     */
    private static void notifyChange(String key) {
        Context context = AppContextHolder.Companion.getContext();
        AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", key, context.getContentResolver(), null);
    }

    /**
     * Returns false as soon as one calendar permission is missing, without reading the store; only
     * when all are granted does the stored flag (default false) decide. An empty permission array
     * leaves granted true, so the stored flag alone decides.
     */
    public static final boolean getCalendarReminderEnabled() {
        String[] permissions = CalendarReminder.permissions;
        int length = permissions.length;
        int i = 0;
        boolean granted = true;
        while (true) {
            if (i >= length) {
                break;
            }
            String permission = permissions[i];
            i++;
            // 0 is PERMISSION_GRANTED; any other result marks the permission missing, and the
            // check below ends the loop at the first one.
            if (ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(), permission) != 0) {
                granted = false;
            }
            if (!granted) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            return false;
        }
        Intrinsics.checkNotNullParameter("MMKV_CALENDAR_REMINDER_ENABLE", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getBoolean("MMKV_CALENDAR_REMINDER_ENABLE", false);
    }

    public static final void setCalendarReminderEnabled(boolean enabled) {
        // Compares against the raw stored flag (default false), not against
        // getCalendarReminderEnabled, so true can be stored while permissions are missing. The
        // getter then still returns false until they are granted. An unchanged value writes and
        // announces nothing.
        if (enabled != AppUtils.getBooleanPref("MMKV_CALENDAR_REMINDER_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_CALENDAR_REMINDER_ENABLE", false)) {
            AppUtils.putBooleanPref("MMKV_CALENDAR_REMINDER_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_CALENDAR_REMINDER_ENABLE", enabled);
            Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_CALENDAR_REMINDER_ENABLE", "key");
            ContentResolver contentResolver = contextOrThrow.getContentResolver();
            AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_CALENDAR_REMINDER_ENABLE", contentResolver, null);
        }
    }
}
