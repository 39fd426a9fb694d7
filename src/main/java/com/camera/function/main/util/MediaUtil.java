package com.camera.function.main.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaUtil {
    /** Registers a video file that is already in place with the media store; the file stays. */
    public static void saveVideo(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }
}
