package com.camera.function.main.glessential;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.camera.function.main.controller.CameraController;
import com.camera.function.main.encoder.EncoderController;
import com.camera.function.main.filter.FilterGroup;
import com.camera.function.main.filter.GLFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL ES renderer: no GL calls, no shaders. It keeps the camera's last preview frame
 * (NV21) and passes it on: captureFrame() turns it into an upright Bitmap, and while a recording runs
 * each frame goes to the encoder stand-in. Like the GL renderer, which draws the frame into the
 * preview's ratio, processFrame() gives a 1:1 preview's photo as the frame's centre square, also on a
 * camera with no 1:1 size. Work posted to glHandler runs in order on the main looper.
 */
public class GLRender {
    public final Handler glHandler = new Handler(Looper.getMainLooper());
    public boolean isVideoMode;
    public EncoderController encoderController;
    public float vignetteStrength;
    public final List<GLFilter> filters = new ArrayList<>();
    public GLFilter currentFilter;
    public final FilterGroup filterGroup = new FilterGroup(filters);
    public int beautyLevel;
    public boolean overlayVisible = true;
    public boolean secondOverlayVisible = true;
    /** Size of the camera's frames and the clockwise turn that makes them upright. */
    public int previewWidth = 640;
    public int previewHeight = 480;
    public int rotation;
    private byte[] frame;
    /** The camera whose preview ratio (CameraController.setRatio) the photo is drawn into. */
    private final CameraController cameraController;

    public GLRender(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    /** The camera's preview callback lands here. */
    public void onPreviewFrame(byte[] nv21, int width, int height) {
        synchronized (this) {
            frame = nv21 == null ? null : nv21.clone();
            previewWidth = width;
            previewHeight = height;
        }
        EncoderController encoder = encoderController;
        if (encoder != null && !encoder.videoEncoder.paused) {
            encoder.encodeFrame(captureFrame());
        }
    }

    public void prepare() {
    }

    /** The last preview frame, upright; a black frame of the preview size when none came yet. */
    public synchronized Bitmap captureFrame() {
        int w = previewWidth, h = previewHeight;
        boolean turned = rotation == 90 || rotation == 270;
        int outW = turned ? h : w, outH = turned ? w : h;
        if (frame == null || frame.length < w * h * 3 / 2) {
            Bitmap blank = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.BLACK);
            return blank;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = frame[y * w + x] & 0xff;
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (frame[uv] & 0xff) - 128, u = (frame[uv + 1] & 0xff) - 128;
                int r = clamp(lum + 1.402f * v), g = clamp(lum - 0.344f * u - 0.714f * v), b = clamp(lum + 1.772f * u);
                int dx = x, dy = y;
                if (rotation == 90) {
                    dx = h - 1 - y; dy = x;
                } else if (rotation == 180) {
                    dx = w - 1 - x; dy = h - 1 - y;
                } else if (rotation == 270) {
                    dx = y; dy = w - 1 - x;
                }
                pixels[dy * outW + dx] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, outW, 0, 0, outW, outH);
        return bitmap;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    /** The stand-in draws no filters; the frame comes back as it is, cut to its centre square for a 1:1 preview. */
    public Bitmap processFrame(Bitmap bitmap) {
        if (!"1x1".equals(cameraController.aspectRatio)) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /** Runs the task after the given number of frames; the stand-in draws none, so it is queued at once. */
    public void schedule(int frames, Runnable task, Object tag) {
        glHandler.post(task);
    }

    /** Starts passing frames to the encoder, beginning with the frame shown now if there is one. */
    public void startRecording(EncoderController encoder) {
        encoderController = encoder;
        synchronized (this) {
            if (frame == null) {
                return;
            }
        }
        encoder.encodeFrame(captureFrame());
    }

    public EncoderController stopRecording() {
        EncoderController encoder = encoderController;
        encoderController = null;
        return encoder;
    }
}
