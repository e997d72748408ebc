package com.sollenor.spinthewheel.Helper;

import android.media.MediaPlayer;

/**
 * Frees the sound players of a screen that goes.
 */
public class SoundHelper {

    /**
     * Releases each player now, or, while it still plays (a clip that onStop or a leaving tap has
     * just started), when its clip ends. Players that were never made are skipped.
     */
    public static void releaseWhenDone(MediaPlayer... players) {
        for (MediaPlayer player : players) {
            if (player == null) {
                continue;
            }
            if (player.isPlaying()) {
                player.setOnCompletionListener(MediaPlayer::release);
            } else {
                player.release();
            }
        }
    }
}
