/*
 * Checks FloatingCameraButton as the full content of a plain activity. A tap must report one
 * click, and a down-move-up must act as a drag that moves the button without a click. After a
 * drag, only the new place takes touches, and a newly built button must start where the last one
 * was left. The touch helper sends one event stamped with the current uptime and returns whether
 * the button consumed it.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.camera.function.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingCameraButtonTest {
    /**
     * Counts the clicks reported by the listener; it is checked after each gesture.
     */
    private int clicks;

    private static boolean touch(FloatingCameraButton button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aTapReportsAClickAndADragMovesTheButtonWhereItStaysNextTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingCameraButton button = new FloatingCameraButton(activity);
        button.setBackgroundColor(0xFF263238);
        activity.setContentView(button, new ViewGroup.LayoutParams(-1, -1));
        button.setOnFloatingCBClickListener(() -> clicks++);
        // The starting position, read before any drag, so the first tap lands on the button.
        float x = button.getFloatButtonPositionX();
        float y = button.getFloatButtonPositionY();

        touch(button, MotionEvent.ACTION_DOWN, x, y);
        touch(button, MotionEvent.ACTION_UP, x, y);
        assertEquals(1, clicks);

        touch(button, MotionEvent.ACTION_DOWN, x, y);
        // After a move to (200, 300), the assertions below expect the position to equal the finger
        // point exactly.
        touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        Screens.shot(activity, "floating_camera_button_dragging");
        touch(button, MotionEvent.ACTION_UP, 200, 300);
        // The drag's UP event must not count as a click, so the count stays at 1.
        assertEquals(1, clicks);
        assertEquals(200f, button.getFloatButtonPositionX(), 0f);
        assertEquals(300f, button.getFloatButtonPositionY(), 0f);

        // The old place no longer takes the touch; the new one does.
        assertFalse(touch(button, MotionEvent.ACTION_DOWN, x, y));
        touch(button, MotionEvent.ACTION_DOWN, 200, 300);
        touch(button, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(2, clicks);
        Screens.shot(activity, "floating_camera_button_moved");

        // The next camera screen puts it where it was left.
        FloatingCameraButton next = new FloatingCameraButton(activity);
        // A fresh instance reads the position left by the earlier button, so that position is kept
        // outside any one instance.
        assertEquals(200f, next.getFloatButtonPositionX(), 0f);
        assertEquals(300f, next.getFloatButtonPositionY(), 0f);
    }
}
