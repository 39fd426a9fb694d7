package com.google.android.exoplayer.player;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the app's ExoPlayer v1 renderer-builder factory (ExoPlayer v1 is not served here).
 * inferContentType(Uri) infers the content type as v1's Util.inferContentType does;
 * create(Context, int, Uri) gives the source that VideoPlayer plays with MediaPlayer.
 */
public final class RendererBuilder {
    public static final int TYPE_DASH = 0, TYPE_SS = 1, TYPE_HLS = 2, TYPE_OTHER = 3;

    final Context context;
    final Uri uri;

    private RendererBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static int inferContentType(Uri uri) {
        String path = uri.getLastPathSegment();
        if (path == null) {
            return TYPE_OTHER;
        }
        path = path.toLowerCase();
        if (path.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (path.endsWith(".ism") || path.endsWith(".isml")) {
            return TYPE_SS;
        } else if (path.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        return TYPE_OTHER;
    }

    /** MediaPlayer reads every type itself, so the type only matters to the caller. */
    public static RendererBuilder create(Context context, int contentType, Uri uri) {
        return new RendererBuilder(context.getApplicationContext(), uri);
    }
}
