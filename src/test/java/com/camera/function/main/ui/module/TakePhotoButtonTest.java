/*
 * Checks the gestures of TakePhotoButton, a 200x200 px view in a frame layout, by recording every
 * listener call as a string and comparing their order. A tap gives down, up, click. Holding for
 * 600 ms starts a long press, which ends on release with no click. Dragging upwards sends zoom
 * changes that grow, then zoomEnd, with no click or long press. Every touch is at x = 100, and
 * only y changes.
 */
package com.camera.function.main.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.function.main.Screens;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoButtonTest {
    /**
     * Holds listener calls in the order they arrive. Zoom calls are recorded as "zoom " followed
     * by the factor.
     */
    private final List<String> events = new ArrayList<>();
    private TakePhotoButton button;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xFF263238);
        button = new TakePhotoButton(activity);
        button.setImageResource(R.drawable.ic_floating_take_photo);
        root.addView(button, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        button.setOnShutterClickListener(() -> events.add("click"));
        button.setOnLongPressListener(new TakePhotoButton.OnLongPressListener() {
            @Override public void onLongPressStart() { events.add("longStart"); }
            @Override public void onLongPressEnd() { events.add("longEnd"); }
        });
        button.setOnPressStateListener(new TakePhotoButton.OnPressStateListener() {
            @Override public void onPressDown() { events.add("down"); }
            @Override public void onPressUp() { events.add("up"); }
        });
        button.setOnZoomListener(new TakePhotoButton.OnZoomListener() {
            @Override public void onZoomChanged(float zoom) { events.add("zoom " + zoom); }
            @Override public void onZoomGestureEnd() { events.add("zoomEnd"); }
        });
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is a single pointer at x = 100, the horizontal middle of the 200 px button.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void tapClicksTheShutterBetweenPressAndRelease() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100);
        Screens.shot(activity, "take_photo_button");
        touch(MotionEvent.ACTION_UP, 100);
        // Idles a second after release, so a click posted after the touch still runs. The click
        // must come after up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[down, up, click]", events.toString());
    }

    @Test
    public void holdStartsALongPressAndReleaseEndsItWithoutAClick() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // A 600 ms hold is long enough to start a long press, and no up has been reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[down, longStart]", events.toString());
        touch(MotionEvent.ACTION_UP, 100);
        // Release reports up and then ends the long press. No click follows.
        assertEquals("[down, longStart, up, longEnd]", events.toString());
    }

    @Test
    public void dragUpZoomsInAndEndsTheGestureWithoutClickOrLongPress() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // Two 40 px moves upwards, from y 100 to 60 and then to 20.
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_MOVE, 20);
        touch(MotionEvent.ACTION_UP, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Five events means down, two zooms, up and zoomEnd. Even after a second of idling, no
        // click or long press is added.
        assertEquals(5, events.size());
        assertEquals("down", events.get(0));
        // substring(5) drops the five-character "zoom " prefix to leave the factor.
        float first = Float.parseFloat(events.get(1).substring(5));
        float second = Float.parseFloat(events.get(2).substring(5));
        // Both factors are above 1, the second is larger than the first, and neither exceeds 4.
        assertTrue(first > 1 && second > first && second <= 4);
        assertEquals("[up, zoomEnd]", events.subList(3, 5).toString());
    }
}
