package com.camera.function.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** One sticker: its bitmap and the matrix that places it on the StickerView. */
public class StickerItem {
    public final Bitmap bitmap;
    public final Matrix matrix = new Matrix();

    public StickerItem(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        matrix.postTranslate(centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f);
    }

    /** Turns the sticker by the given degrees about its centre. */
    public void rotate(int degrees) {
        float[] center = map(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postRotate(degrees, center[0], center[1]);
    }

    /** A point of the bitmap in view coordinates. */
    float[] map(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }
}
