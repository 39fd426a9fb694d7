/*
 * Shows a row of tab labels and keeps the selected one centred, scrolling it with an Android
 * Scroller. The first layout pass places the children so the tab at
 * IndicatorState.getCurrentIndex() sits in the middle, and later moves come from callers starting
 * the Scroller and invalidating. computeScroll then steps the animation, and once it ends with
 * auto-scroll enabled it schedules onAutoScroll on the listener. Child touches are blocked unless
 * clicks are enabled.
 */
package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.blankj.utilcode.util.VibrateUtils;

public class IndicatorScroller extends LinearLayout {

    /**
     * Animation state driven by callers through startScroll; computeScroll reads it back each
     * frame.
     */
    public Scroller scroller;

    public ScrollerStatusListener statusListener;

    /**
     * Animation length in milliseconds, passed to startScroll by the callers.
     */
    public int scrollDuration = 250;
    public boolean clickEnabled = false;
    /**
     * Tab indices of the last move, written by callers before each scroll and read back by their
     * delayed callbacks.
     */
    public int previousIndex;
    public int targetIndex;
    /**
     * Static, so it is shared by every instance; the constructor resets it, and onLayout sets it
     * after the first positioning pass.
     */
    public static boolean laidOut;

    Handler handler = new Handler();
    /**
     * Posted 2000 ms after a scroll settles; it only forwards to the listener, if one is set.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public final void run() {
            if (statusListener != null) {
                statusListener.onAutoScroll();
            }
        }
    };

    public IndicatorScroller(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scroller = new Scroller(context);
        laidOut = false;
    }

    /**
     * Deselects fromIndex (white label, hidden marker), then selects toIndex (yellow label, visible
     * marker) and vibrates for 10 ms. An index with no child throws and is swallowed; if only
     * toIndex is bad, fromIndex is left deselected.
     */
    public final void selectTab(int fromIndex, int toIndex) {
        try {
            LinearLayout itemView = (LinearLayout) getChildAt(fromIndex);
            TextView textView = (TextView) itemView.getChildAt(0);
            textView.setTextColor(Color.WHITE);

            ImageView imageView = (ImageView) itemView.getChildAt(1);
            imageView.setVisibility(View.INVISIBLE);

            itemView = (LinearLayout) getChildAt(toIndex);
            textView = (TextView) itemView.getChildAt(0);
            textView.setTextColor(Color.YELLOW);

            imageView = (ImageView) itemView.getChildAt(1);
            imageView.setVisibility(View.VISIBLE);
            VibrateUtils.vibrate(10L);
        } catch (Exception e) {
            // Missing or unexpected child views are ignored.
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs, so each frame scrolls to the next offset and
        // redraws, which calls this method again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (IndicatorState.autoScrollEnabled) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 2000);
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skips every pass after the first, so later layout requests leave children where they are
        // and only scrolling moves them.
        if (laidOut) {
            return;
        }
        laidOut = true;
        int childLeft;
        int childRight;
        int childCount = this.getChildCount();
        int currentIndex = IndicatorState.getCurrentIndex();
        int childWidthSum = 0;
        // Sums the widths of the tabs left of the current one, e.g. widths 100, 120, 80 with
        // current index 1 give 100.
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (i < currentIndex) {
                childWidthSum += child.getMeasuredWidth();
            }
        }
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (i == 0) {
                // Starts the first child far enough left that the current tab is centred: with
                // width 400 this gives (400 − 120) / 2 − 100 = 40, so tab 1 spans 140–260 around
                // centre 200.
                childLeft = (this.getWidth() - this.getChildAt(currentIndex).getMeasuredWidth()) / 2 - childWidthSum;
                childRight = childLeft + child.getMeasuredWidth();
            } else {
                // Each later child starts at the previous one's right edge, relying on the
                // previous child already being laid out in this loop.
                childLeft = this.getChildAt(i - 1).getRight();
                childRight = childLeft + child.getMeasuredWidth();
            }
            child.layout(childLeft, t, childRight, b);
        }
        // Marks the starting tab as selected, yellow label and visible marker, the same way
        // selectTab does.
        LinearLayout itemView = (LinearLayout) this.getChildAt(currentIndex);
        TextView indicatorTextView = (TextView) itemView.getChildAt(0);
        indicatorTextView.setTextColor(Color.YELLOW);
        ImageView textImageView = (ImageView) itemView.getChildAt(1);
        textImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Each child is measured with this view's own specs, and the view takes the full spec
        // sizes whatever the children need.
        this.measureChildren(widthSpec, heightSpec);
        this.setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    public void setIsClickEnable(boolean flag) {
        clickEnabled = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When clicks are disabled every touch is intercepted, so child tabs never receive it.
        if (clickEnabled) {
            return false;
        } else {
            return true;
        }
    }

    public void setOnScrollerViewStausChange(ScrollerStatusListener listener) {
        statusListener = listener;
    }

    public interface ScrollerStatusListener {

        void onAutoScroll();
    }
}
