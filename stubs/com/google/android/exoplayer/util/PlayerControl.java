package com.google.android.exoplayer.util;

import com.google.android.exoplayer.c.b;

/**
 * Stand-in for ExoPlayer v1's PlayerControl (the library is not served here): the playback
 * controls of one player wrapper, which hands them on to its android.media.MediaPlayer.
 */
public class PlayerControl {
    private final b player;

    public PlayerControl(b player) {
        this.player = player;
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
