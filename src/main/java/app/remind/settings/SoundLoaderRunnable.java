/*
 * Gathers every sound the user can pick from and repairs the saved sound setting if it can no
 * longer be played. It first collects system ringtones of one type, then audio files from shared
 * storage when they can be read. Along the way, it resets a custom sound choice to the bundled
 * sound when the file is missing or storage permission is absent. Results go into a local list and
 * reach the activity only through two posts to its main-thread handler. The list is added first,
 * and SoundListRefreshRunnable then marks the saved choice.
 */
package app.remind.settings;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;

import app.health.settings.ReminderSettings;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.calvidex.waterreminder.R;

public final class SoundLoaderRunnable implements Runnable {

    public final RemindSoundSettingActivity activity;

    public final void run() {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        int i = RemindSoundSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");
        // Filled here, handed to the adapter's list on the main thread
        List<RemindSoundSettingActivity.SoundItem> found = new ArrayList<>();
        // Starts as null so the finally block can tell whether a cursor was ever opened, and
        // closes it even if an exception interrupts the loop.
        Cursor query = null;
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(remindSoundSettingActivity);
            ringtoneManager.setType(2);
            query = ringtoneManager.getCursor();
            while (query.moveToNext()) {
                // Rows with an empty value in column 2 are skipped.
                if (!TextUtils.isEmpty(query.getString(2))) {
                    List<RemindSoundSettingActivity.SoundItem> customSounds = found;
                    String string = query.getString(1);
                    Intrinsics.checkNotNullExpressionValue(string, "ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)");
                    // Each item stores the ringtone's content URI, taken from the cursor's current
                    // position, rather than a file path.
                    String uri = ringtoneManager.getRingtoneUri(query.getPosition()).toString();
                    Intrinsics.checkNotNullExpressionValue(uri, "ringtoneManager.getRingtoneUri(ringtoneCursor.position).toString()");
                    customSounds.add(remindSoundSettingActivity.new SoundItem(string, uri));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // Counts only the ringtones, recorded before any media files are added to the same list.
        remindSoundSettingActivity.customSoundCount = found.size();
        // Storage can be read below API 23 without asking at runtime. From API 23 on, the
        // permission must already be granted.
        if (Build.VERSION.SDK_INT < 23 || remindSoundSettingActivity.hasStoragePermission()) {
            Cursor cursor = null;
            try {
                // Audio rows come back ordered by the "title_key" column. A null cursor adds
                // nothing but still goes on to the custom-audio check.
                cursor = remindSoundSettingActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String string2 = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        String string3 = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        List<RemindSoundSettingActivity.SoundItem> customSounds = found;
                        Intrinsics.checkNotNullExpressionValue(string2, "name");
                        Intrinsics.checkNotNullExpressionValue(string3, "path");
                        customSounds.add(remindSoundSettingActivity.new SoundItem(string2, string3));
                    }
                }
                // Fall back to the bundled sound when the custom audio file is gone or no longer readable.
                if (ReminderSettings.getReminderSoundUseCustomAudio()) {
                    String soundUri = ReminderSettings.getReminderSoundUri();
                    // The stored custom sound is a file path. If the file is gone, or permission
                    // is missing on API 23+, the setting is reset to the bundled resource URI and
                    // the custom flag is cleared.
                    if (!new File(soundUri).exists() || Build.VERSION.SDK_INT >= 23 && !remindSoundSettingActivity.hasStoragePermission()) {
                        ReminderSettings.setReminderSoundUri("android.resource://" + remindSoundSettingActivity.getPackageName() + "/" + R.raw.reminder_line_wave);
                        ReminderSettings.setReminderSoundUseCustomAudio(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (ReminderSettings.getReminderSoundUseCustomAudio()) {
            // Without storage permission the custom audio file is no longer readable.
            ReminderSettings.setReminderSoundUri("android.resource://" + remindSoundSettingActivity.getPackageName() + "/" + R.raw.reminder_line_wave);
            ReminderSettings.setReminderSoundUseCustomAudio(false);
        }
        // Adding to customSounds happens on the main thread, so the activity's list is never
        // changed from the thread running this loader.
        remindSoundSettingActivity.mainHandler.post(() -> remindSoundSettingActivity.customSounds.addAll(found));
        // Posted after the addAll, so on the same handler it runs second and sees the filled
        // custom list when it searches for the saved sound.
        remindSoundSettingActivity.mainHandler.post(new SoundListRefreshRunnable(remindSoundSettingActivity));
    }

    public SoundLoaderRunnable(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
