/*
 * Checks that BubbleSeekBar snaps a drag to the nearest section mark and reports each new value.
 * The bar is set up like the exposure control and fed a down, move and up gesture at computed x
 * positions. The test then compares the listener's reports and the final progress, with
 * screenshots before and after.
 */
package com.camera.function.main.ui.seekbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.camera.function.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleSeekBarTest {

    @Test
    public void touchSnapsToASectionAndReportsItsValueWithTheSectionLabelsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(0xFF263238);
        BubbleSeekBar bar = new BubbleSeekBar(activity, null);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        List<Float> reported = new ArrayList<>();
        // Exposure as the camera screen sets it up: 12 steps of 0.5 EV from -3, whole values labelled.
        bar.setCustomSectionTextArray(() -> {
            SparseArray<String> labels = new SparseArray<>();
            for (int i = 0; i <= 12; i += 2) {
                // Integer division gives each even index its whole value: index 4 gets (4 - 6) / 2
                // = -1, and index 12 gets 3.
                labels.put(i, String.valueOf((i - 6) / 2));
            }
            return labels;
        });
        bar.setOnProgressChangedListener(reported::add);
        // Six units over 12 sections puts the marks 0.5 apart, so mark n stands for -3 + n * 0.5.
        bar.setRange(-3f, 3f, 12);
        bar.setProgress(0f);
        Screens.shot(activity, "bubble_seek_bar");
        // The x positions assume the track is inset 12dp from each side and split into 12 equal
        // steps between those insets.
        float left = 12 * activity.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * left) / 12;
        long now = SystemClock.uptimeMillis();
        // A touch a little right of the 9th mark lands on it: -3 + 9 * 0.5 = 1.5.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 9 * step + step / 4, 10, 0));
        // 9.75 steps from the left is nearest mark 10, so the value becomes -3 + 10 * 0.5 = 2.0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + 10 * step - step / 4, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + 10 * step - step / 4, 10, 0));
        // The gesture's three events leave exactly two reports, in the order the marks were
        // reached.
        assertEquals("[1.5, 2.0]", reported.toString());
        assertEquals(2.0f, bar.getProgressFloat(), 0f);
        Screens.shot(activity, "bubble_seek_bar_moved");
    }
}
