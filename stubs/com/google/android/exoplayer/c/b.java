package com.google.android.exoplayer.c;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's ExoPlayer v1 player wrapper (obfuscated c.b, the shape of v1's demo
 * player; ExoPlayer v1 is not served here). It hands on to android.media.MediaPlayer and reports
 * to its listeners with v1's states: 2 preparing, 4 ready, 5 ended.
 */
public class b {
    /** The player listener (v1 demo player's Listener). */
    public interface b_2 {
        /** onStateChanged: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
        void b(int playbackState);

        /** onError. */
        void f();

        /** onVideoSizeChanged(width, height, pixelWidthHeightRatio). */
        void a(int width, int height, float pixelWidthHeightRatio);
    }

    public static final int STATE_PREPARING = 2, STATE_READY = 4, STATE_ENDED = 5;

    /** getPlayerControl(). */
    public final PlayerControl a;

    private final e source;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<b_2> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    public b(e rendererBuilder) {
        source = rendererBuilder;
        a = new PlayerControl(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                for (b_2 listener : listeners) {
                    listener.a(mp.getVideoWidth(), mp.getVideoHeight(), 1.0f);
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
                for (b_2 listener : listeners) {
                    listener.f();
                }
                return true;
            }
        });
    }

    /** addListener. */
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** seekTo(0): playback starts at the beginning. */
    public void g() {
        if (prepared) {
            mediaPlayer.seekTo(0);
        }
    }

    /** prepare(): reads the source; the listeners hear "ready" when it can play. */
    public void d() throws IOException {
        String scheme = source.uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            mediaPlayer.setDataSource(source.uri.getPath());
        } else {
            mediaPlayer.setDataSource(source.context, source.uri);
        }
        mediaPlayer.prepareAsync();
        report(STATE_PREPARING);
    }

    /** setSurface. */
    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /** setPlayWhenReady(true). */
    public void f() {
        setPlayWhenReady(true);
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

    /** blockingClearSurface(). */
    public void c() {
        mediaPlayer.setSurface(null);
    }

    /** release(). */
    public void h() {
        listeners.clear();
        prepared = false;
        mediaPlayer.release();
    }

    private void report(int state) {
        for (b_2 listener : listeners) {
            listener.b(state);
        }
    }
}
