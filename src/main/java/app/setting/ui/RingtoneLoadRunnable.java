/*
 * Collects the sounds the drink sound settings screen can offer: system notification sounds first,
 * then audio files from external storage when read permission is available. It records where the
 * system sounds end in the list. If a saved custom sound can no longer be read, it resets it to
 * the bundled sound. Finally it hands the list to the activity's UI handler, followed by a refresh
 * that selects the saved sound.
 */
package app.setting.ui;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.health.settings.DrinkStorage;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

public final class RingtoneLoadRunnable implements Runnable {
    public final DrinkSoundSettingActivity activity;

    public RingtoneLoadRunnable(DrinkSoundSettingActivity drinkSoundSettingActivity) {
        this.activity = drinkSoundSettingActivity;
    }

    @Override
    public final void run() {
        DrinkSoundSettingActivity activity = this.activity;
        // Filled here, handed to the adapter's list on the main thread
        List<DrinkSoundSettingActivity.SoundItem> found = new ArrayList<>();
        // System notification sounds
        RingtoneManager manager = new RingtoneManager(activity);
        manager.setType(2);
        Cursor cursor = manager.getCursor();
        try {
            while (cursor.moveToNext()) {
                // Rows with an empty column 2 are skipped. The title is column 1, and the URI is
                // built from the row position.
                if (!TextUtils.isEmpty(cursor.getString(2))) {
                    List<DrinkSoundSettingActivity.SoundItem> sounds = found;
                    String title = cursor.getString(1);
                    String uri = manager.getRingtoneUri(cursor.getPosition()).toString();
                    sounds.add(activity.new SoundItem(title, uri));
                }
            }
            // If reading fails part-way, the sounds found so far are kept and the remaining steps
            // still run.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks where system sounds end and storage files begin; e.g. 12 system sounds give index
        // 12.
        activity.fallbackIndex = found.size();
        if (Build.VERSION.SDK_INT < 23 || activity.hasStoragePermission()) {
            // Audio files from external storage
            Cursor mediaCursor = activity.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
            if (mediaCursor != null) {
                try {
                    while (mediaCursor.moveToNext()) {
                        String name = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("title"));
                        String path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_data"));
                        List<DrinkSoundSettingActivity.SoundItem> sounds = found;
                        sounds.add(activity.new SoundItem(name, path));
                    }
                    mediaCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DrinkStorage storage = DrinkStorage.INSTANCE;
            if (storage.isUseCustomSound()) {
                String soundPath = storage.getSoundUri();
                // Fall back to the bundled sound when the chosen file is gone or unreadable
                if (!new File(soundPath).exists() || Build.VERSION.SDK_INT >= 23 && !activity.hasStoragePermission()) {
                    storage.setSoundUri(AppUtils.newBuilder("android.resource://").append(activity.getPackageName())
                            .append("/" + R.raw.reminder_line_wave).toString());
                    storage.setUseCustomSound(false);
                }
            }
        } else if (DrinkStorage.INSTANCE.isUseCustomSound()) {
            // Without storage permission the chosen file is no longer readable
            DrinkStorage.INSTANCE.setSoundUri(AppUtils.newBuilder("android.resource://").append(activity.getPackageName())
                    .append("/" + R.raw.reminder_line_wave).toString());
            DrinkStorage.INSTANCE.setUseCustomSound(false);
        }
        // Both posts go to the same handler in order, so the list is filled before the refresh
        // looks for the saved sound.
        activity.uiHandler.post(() -> activity.pageTwoSounds.addAll(found));
        activity.uiHandler.post(new SoundListRefreshRunnable(activity));
    }
}
