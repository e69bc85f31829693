/*
 * Frees the activity's MediaPlayer once a sound finishes playing and sets the field to null. The
 * next preview must then build a fresh player, not reuse one whose resources are gone.
 */
package app.remind.settings;

import android.media.MediaPlayer;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlaybackResetListener implements MediaPlayer.OnCompletionListener {

    public final RemindSoundSettingActivity activity;

    public final void onCompletion(MediaPlayer mediaPlayer) {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");

        MediaPlayer currentPlayer = remindSoundSettingActivity.mediaPlayer;
        if (currentPlayer != null) {
            currentPlayer.release();
        }

        // The field is cleared even when it was already null, so the method can run more than once
        // without harm.
        remindSoundSettingActivity.mediaPlayer = null;
    }

    public SoundPlaybackResetListener(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
