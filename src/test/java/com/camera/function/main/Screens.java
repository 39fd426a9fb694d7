/*
 * Renders an activity's decor view off-screen at a fixed 720×1280 pixel size, writes it as a PNG
 * under target/screens/, and returns the texts of visible, non-empty TextViews found by a
 * depth-first walk. Tests assert on that list as on what a user would read.
 */
package com.camera.function.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Looks at a screen as a user would: writes it as a PNG under target/screens/ and lists its visible texts. */
public class Screens {
    /**
     * Layout is forced to this pixel size whatever screen the test configures, so every shot has
     * the same dimensions.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;

    public static List<String> shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly this size before drawing makes the bitmap hold the
        // whole window at that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, WIDTH, HEIGHT);
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        // An existing directory is fine; if it can't be made, the FileOutputStream below throws.
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree, so texts inside an invisible container
        // are never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are added parent first, then children by index, which is the order they appear in
        // the list.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
