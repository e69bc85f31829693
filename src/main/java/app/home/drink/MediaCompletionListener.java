/*
 * Releases the fragment's sound player once playback finishes.
 */
package app.home.drink;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final DrinkHomeFragment owner;

    public MediaCompletionListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        // Uses the fragment's field rather than the callback argument. A null field skips the
        // release, and the field is cleared afterwards, so the released player is not kept.
        MediaPlayer player = drinkHomeFragment.mediaPlayer;
        if (player != null) {
            player.release();
        }
        drinkHomeFragment.mediaPlayer = null;
    }
}
