/*
 * Handles a click by asking for permission to read external storage, on API 23 and above, when the
 * activity does not already hold it. On older versions, or when permission is held, the click does
 * nothing. The user's answer reaches the activity's permission-result callback under request code
 * 100.
 */
package app.remind.settings;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPermissionClickListener implements View.OnClickListener {

    public final RemindSoundSettingActivity activity;

    public final void onClick(View view) {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        int i = RemindSoundSettingActivity.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");
        if (Build.VERSION.SDK_INT >= 23 && !remindSoundSettingActivity.hasStoragePermission()) {
            // The request code 100 is what the activity's permission-result handler receives, so
            // it must match the code that handler checks for.
            ActivityCompat.requestPermissions(remindSoundSettingActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 100);
        }
    }

    public SoundPermissionClickListener(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
