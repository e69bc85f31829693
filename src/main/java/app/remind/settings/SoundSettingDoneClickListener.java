/*
 * Handles the done button on the sound settings screen. It saves the chosen sound and closes the
 * screen.
 */
package app.remind.settings;

import android.view.View;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SoundSettingDoneClickListener implements View.OnClickListener {

    public final RemindSoundSettingActivity activity;

    public final void onClick(View it) {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        int i = RemindSoundSettingActivity.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");
        // Saving comes before finish, so the choice is written while the activity's selection
        // state is still available.
        remindSoundSettingActivity.saveSoundSettings();
        remindSoundSettingActivity.finish();
    }

    public SoundSettingDoneClickListener(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
