package com.google.android.exoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's ExoPlayer v1 player wrapper (the shape of v1's demo player; ExoPlayer v1
 * is not served here). It hands on to android.media.MediaPlayer and reports to its listeners with
 * v1's states: 2 preparing, 4 ready, 5 ended.
 */
public class VideoPlayer {
    /** The player listener (v1 demo player's Listener). */
    public interface Listener {
        /** 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
        void onStateChanged(int playbackState);

        void onError();

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public static final int STATE_PREPARING = 2, STATE_READY = 4, STATE_ENDED = 5;

    private final PlayerControl playerControl;

    private final RendererBuilder source;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        source = rendererBuilder;
        playerControl = new PlayerControl(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                for (Listener listener : listeners) {
                    listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), 1.0f);
                }
                if (playWhenReady) {
                    mp.start();
                }
                report(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                report(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (Listener listener : listeners) {
                    listener.onError();
                }
                return true;
            }
        });
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Before prepare (the only use here) it does nothing, so playback starts at the beginning. */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Reads the source; the listeners hear "ready" when it can play. */
    public void prepare() throws IOException {
        String scheme = source.uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            mediaPlayer.setDataSource(source.uri.getPath());
        } else {
            mediaPlayer.setDataSource(source.context, source.uri);
        }
        mediaPlayer.prepareAsync();
        report(STATE_PREPARING);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared) {
            if (play) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void blockingClearSurface() {
        mediaPlayer.setSurface(null);
    }

    public void release() {
        listeners.clear();
        prepared = false;
        mediaPlayer.release();
    }

    private void report(int state) {
        for (Listener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}
