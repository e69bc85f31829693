/*
 * When playback finishes, this releases the activity's current MediaPlayer and clears the field.
 * Code that checks mediaPlayer for null then sees no active player and must create a new one
 * before playing again.
 */
package app.remind.settings;

import android.media.MediaPlayer;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final RemindSoundSettingActivity activity;

    public final void onCompletion(MediaPlayer mediaPlayer) {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");
        MediaPlayer mediaPlayer2 = remindSoundSettingActivity.mediaPlayer;

        if (mediaPlayer2 != null) {
            // It releases the player stored on the activity, not the mediaPlayer argument passed
            // to the callback.
            mediaPlayer2.release();
        }

        remindSoundSettingActivity.mediaPlayer = null;
    }

    public SoundPlaybackCompletionListener(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
