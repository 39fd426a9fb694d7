/*
 * Robolectric tests of the mode indicator strip, drawn natively on a 360dp by 640dp xhdpi screen
 * that is 720 px wide, so a centred item has its middle at x = 360. setUp stores the index 3 in
 * IndicatorState before it builds the view, so the fourth item starts selected. It then lays the
 * strip out full width and lets the main looper settle. Each test drives a tap or a swipe and
 * advances the fake clock. It then checks where the items sit, their label colours, and the
 * broadcasts and listener calls in the order they happened.
 */
package com.camera.function.main.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.function.main.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndicatorViewTest {
    /**
     * Records every broadcast and listener call in order; tests compare its whole toString, so a
     * missing, extra or reordered call fails.
     */
    private final List<String> reports = new ArrayList<>();
    private Activity activity;
    private IndicatorView view;
    private IndicatorScroller scroller;

    @Before
    public void setUp() {
        // IndicatorState is static, so the index is reset before the view is built; otherwise a
        // selection left by an earlier test could change where the strip starts.
        IndicatorState.setCurrentIndex(3);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(0xFF263238);
        view = new IndicatorView(activity, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the strip spans the screen width at its own
        // height.
        root.addView(view, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        // Runs the layout work posted to the main looper, so item positions exist before the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        scroller = view.getIndicatorScroller();
    }

    /**
     * The item's centre in the scroller's content coordinates, minus the scroll offset, is its x
     * on screen; a centred item gives 360 on this 720 px screen.
     */
    private int centreOnScreen(LinearLayout item) {
        return item.getLeft() + item.getWidth() / 2 - scroller.getScrollX();
    }

    /**
     * The label is the item's first child; its text colour shows selection, yellow for the chosen
     * item and white for the others, as the tests assert.
     */
    private static int labelColour(LinearLayout item) {
        return ((TextView) item.getChildAt(0)).getCurrentTextColor();
    }

    /** Runs the scroll to its end: the strip takes its scroll position when it is drawn. */
    private void settle(String shot) throws Exception {
        // 300 ms of fake time lets the posted scroll steps run to the end before the frame is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.shot(activity, shot);
    }

    @Test
    public void aTappedItemIsMovedToTheMiddleSelectedAndBroadcast() throws Exception {
        // The camera screen lets taps through to the items.
        scroller.setIsClickEnable(true);
        // The index is read inside the receiver, so the report proves IndicatorState was already
        // updated when the broadcast arrived.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent.getAction() + " " + IndicatorState.getCurrentIndex());
            }
        }, new IntentFilter("click_indicator_btn"));
        settle("indicator_photo");
        assertEquals(360, centreOnScreen(view.fourthItem));
        assertEquals(Color.YELLOW, labelColour(view.fourthItem));

        int x = centreOnScreen(view.fifthItem);
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point read as a tap. x comes from the fifth item's
        // on-screen centre, so the tap hits it whatever the scroll, and y = 20 lies inside the
        // strip.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
        settle("indicator_video");

        // Exactly one broadcast, carrying index 4: the fifth item, counting from 0 as the fourth
        // item's index 3 does.
        assertEquals("[click_indicator_btn 4]", reports.toString());
        assertEquals(360, centreOnScreen(view.fifthItem));
        assertEquals(Color.YELLOW, labelColour(view.fifthItem));
        assertEquals(Color.WHITE, labelColour(view.fourthItem));
    }

    @Test
    public void aSwipeReportsTheChangeAtOnceTheSelectionLaterAndThenAutoScroll() throws Exception {
        view.setOnScrollerViewStausChange(new IndicatorView.IndicatorListener() {
            @Override public void onSelected(int index) { reports.add("selected " + index); }
            @Override public void onChanged(int index) { reports.add("changed " + index); }
        });
        scroller.setOnScrollerViewStausChange(() -> reports.add("autoScroll"));
        // Moving the selection from index 3 to 2 calls onChanged at once, before any looper time
        // passes, as the next assertion checks.
        view.scrollLeft(false);
        assertEquals("[changed 2]", reports.toString());
        settle("indicator_square");
        assertEquals(360, centreOnScreen(view.thirdItem));
        // onSelected arrives only after a further 700 ms, 1000 ms after the swipe in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("[changed 2, selected 2]", reports.toString());
        // The next frame after the scroll has ended schedules the auto-scroll report, 2 s later.
        Screens.shot(activity, "indicator_square");
        // The auto-scroll report is due 2000 ms after the frame: 1900 ms is not enough, and 100 ms
        // more reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("[changed 2, selected 2]", reports.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[changed 2, selected 2, autoScroll]", reports.toString());
    }
}
