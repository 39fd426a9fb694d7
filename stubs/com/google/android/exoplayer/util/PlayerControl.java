package com.google.android.exoplayer.util;

import android.media.MediaPlayer;

/**
 * Stand-in for ExoPlayer v1's PlayerControl (the library is not served here): the playback
 * controls of one player, handed on to its android.media.MediaPlayer.
 */
public class PlayerControl {
    private final MediaPlayer player;

    public PlayerControl(MediaPlayer player) {
        this.player = player;
    }

    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            // not prepared yet or already released: nothing plays
        }
    }
}
