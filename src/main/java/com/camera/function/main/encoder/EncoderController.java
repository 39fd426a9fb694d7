package com.camera.function.main.encoder;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the MediaCodec / MediaMuxer recorder: no codec calls. It writes the frames it is
 * given to the recording file as a Motion-JPEG stream (one JPEG after another); frames given while
 * the video encoder is paused are left out. There is no sound; the audio encoder only keeps its
 * paused flag.
 */
public class EncoderController {
    public static class MediaEncoder {
        public volatile boolean paused;

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }
    }

    public final MediaEncoder videoEncoder = new MediaEncoder();
    public final MediaEncoder audioEncoder = new MediaEncoder();
    public final File file;
    private OutputStream out;

    public EncoderController(String path) {
        file = new File(path);
    }

    public synchronized void start() throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        out = new BufferedOutputStream(new FileOutputStream(file));
    }

    public synchronized void encodeFrame(Bitmap frame) {
        if (out == null || videoEncoder.paused || frame == null) {
            return;
        }
        frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
    }

    /** Closes the file; true when it exists afterwards. */
    public synchronized boolean stop() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        return file.exists();
    }
}
