package com.google.android.exoplayer.util;

import com.google.android.exoplayer.player.VideoPlayer;

/**
 * Stand-in for ExoPlayer v1's PlayerControl (the library is not served here): the playback
 * controls of one player wrapper, which hands them on to its android.media.MediaPlayer.
 */
public class PlayerControl {
    private final VideoPlayer player;

    public PlayerControl(VideoPlayer player) {
        this.player = player;
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
