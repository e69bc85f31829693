/*
 * A completion listener that releases the shared GoodStatusMessages.player and clears the field.
 */
package app.remind.alarm;

import android.media.MediaPlayer;

public final class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    public static final ReleasePlayerListener INSTANCE = new ReleasePlayerListener();

    /**
     * It releases the static player, not the mediaPlayer argument, and resetting the field to null
     * lets later code see that no player is held.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaPlayer mediaPlayer2 = GoodStatusMessages.player;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        GoodStatusMessages.player = null;
    }
}
