package com.camera.function.main.util;

import android.graphics.Bitmap;

/** A box blur run twice each way (close to a Gaussian), on the pixels of a copy of the bitmap. */
public class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, buffer, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, buffer, x, w, h, radius);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Replaces each of the n pixels from start (stride apart) by the mean of its 2r+1 neighbours, edges repeated. */
    private static void blurLine(int[] pixels, int[] buffer, int start, int stride, int n, int r) {
        for (int i = 0; i < n; i++) {
            buffer[i] = pixels[start + i * stride];
        }
        int a = 0, red = 0, g = 0, b = 0, count = 2 * r + 1;
        for (int i = -r; i <= r; i++) {
            int c = buffer[Math.min(Math.max(i, 0), n - 1)];
            a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * stride] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            int out = buffer[Math.max(i - r, 0)], in = buffer[Math.min(i + r + 1, n - 1)];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }
}
