/*
 * Blurs an 80x20 image that is black in columns 0-39 and white in 40-79. It checks that the size
 * is kept, that pixels far from the edge keep their colour, that the red channel beside the edge
 * falls between the extremes and darkens further from it, and that the source is unchanged.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {
    @Test
    public void softensAnEdgeAndLeavesFlatAreasAndTheSource() {
        Bitmap source = Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = BitmapBlur.blur(source, 5);
        assertEquals(80, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        assertEquals(Color.BLACK, blurred.getPixel(2, 10));
        assertEquals(Color.WHITE, blurred.getPixel(77, 10));
        int nearEdge = Color.red(blurred.getPixel(39, 10));
        // The bounds accept a range around the midpoint of 0 and 255 rather than one exact value.
        assertTrue(nearEdge > 60 && nearEdge < 195);
        assertTrue(Color.red(blurred.getPixel(36, 10)) < nearEdge);
        assertEquals(Color.BLACK, source.getPixel(39, 10));
    }
}
