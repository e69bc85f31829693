/*
 * Requests permission to read external storage from the sound settings screen when its view is
 * clicked, but only on API 23 and above and only if it is not yet granted.
 */
package app.setting.ui;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final DrinkSoundSettingActivity activity;

    public StoragePermissionClickListener(DrinkSoundSettingActivity drinkSoundSettingActivity) {
        this.activity = drinkSoundSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        DrinkSoundSettingActivity activity = this.activity;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!activity.hasStoragePermission()) {
                // The result reaches the activity's permission callback under request code 100,
                // the same code the other storage request uses.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 100);
            }
        }
    }
}
