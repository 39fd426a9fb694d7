/*
 * Decodes a Bitmap from either a filesystem path or the application's bundled assets, and in both
 * cases reports failure as a null return rather than an exception.
 */
package com.camera.function.main.effect.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadFromFile(String path) {
        File f = new File(path);
        // A missing path returns null without attempting a decode, and decode exceptions are also
        // swallowed, so callers must null-check the result.
        if(!f.exists()) return null;

        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(path);
        } catch (Exception ignored) {
        }
        return bmp;
    }

    public static Bitmap loadFromAssets(String path) {
        AssetManager assetManager = CameraApplication.getInstance().getAssets();

        Bitmap bmp = null;
        try (InputStream in = assetManager.open(path)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        return bmp;
    }
}
