/*
 * Releases the settings screen's current sound player when a preview finishes playing.
 */
package app.setting.ui;

import android.media.MediaPlayer;

import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;

public final class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    public final DrinkSoundSettingActivity activity;

    public PreviewCompletionListener(DrinkSoundSettingActivity drinkSoundSettingActivity) {
        this.activity = drinkSoundSettingActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        DrinkSoundSettingActivity activity = this.activity;
        MediaPlayer currentPlayer = activity.mediaPlayer;
        // The player is taken from the activity field rather than the callback argument. It is
        // skipped if already null, and the field is cleared so no released player stays
        // referenced.
        if (currentPlayer != null) {
            currentPlayer.release();
        }
        activity.mediaPlayer = null;
    }
}
