/*
 * Wraps the scroller strip and turns swipes and tab clicks into animated moves between seven
 * inflated tabs, while tracking the current tab in IndicatorState. scrollLeft and scrollRight move
 * one tab and report to the listener, immediately for clicks or after a delay for swipes.
 * moveToIndex jumps up to three tabs without calling the listener and instead sends a local
 * broadcast. Every move scrolls by the distance between the two tab centres, updates the highlight
 * through selectTab and then sets the new current index.
 */
package com.camera.function.main.indicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.camera.function.main.ui.CameraApplication;
import com.ultra.selfie.expert.oppo.camera.R;

public class IndicatorView extends LinearLayout implements View.OnClickListener {

    /**
     * Set to indicatorScroller by scrollLeft and scrollRight, and read by the runnables below when
     * they run.
     */
    private IndicatorScroller scroller;
    public IndicatorScroller indicatorScroller;
    public LinearLayout firstItem;
    public LinearLayout secondItem;
    public LinearLayout thirdItem;
    public LinearLayout fourthItem;
    public LinearLayout fifthItem;
    public LinearLayout sixthItem;
    public LinearLayout seventhItem;
    public IndicatorListener listener;

    Handler leftHandler = new Handler();
    /**
     * Reads previousIndex when it runs, not when posted, so it reports the tab reached by the
     * latest left move.
     */
    Runnable leftRunnable = new Runnable() {
        @Override
        public final void run() {
            listener.onSelected(scroller.previousIndex);
        }
    };
    Handler rightHandler = new Handler();
    Runnable rightRunnable = new Runnable() {
        @Override
        public final void run() {
            listener.onSelected(scroller.targetIndex);
        }
    };

    private Context context;


    public IndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.indicator_scroller_layout, this, true);
        indicatorScroller = findViewById(R.id.indicator_scroller);
        firstItem = findViewById(R.id.foodie);
        secondItem = findViewById(R.id.manual);
        thirdItem = findViewById(R.id.square);
        fourthItem = findViewById(R.id.photo);
        fifthItem = findViewById(R.id.video);
        sixthItem = findViewById(R.id.short_video);
        seventhItem = findViewById(R.id.more);
        // Every tab shares this view as its click handler, and onClick tells them apart by id.
        for (LinearLayout item : new LinearLayout[]{firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, seventhItem}) {
            item.setOnClickListener(this);
        }
    }

    /**
     * Moves one tab left and expects the current index to be at least 1. Otherwise getChildAt
     * returns null and the width lookup throws.
     */
    public final void scrollLeft(boolean isClick) {
        IndicatorState.fromClick = false;

        // Clicks turn auto-scroll off and swipes turn it on, which decides whether the scroller's
        // computeScroll schedules onAutoScroll after this move.
        if (isClick) {
            IndicatorState.autoScrollEnabled = false;
        } else {
            IndicatorState.autoScrollEnabled = true;
        }
        scroller = indicatorScroller;
        scroller.previousIndex = IndicatorState.getCurrentIndex() - 1;
        scroller.targetIndex = IndicatorState.getCurrentIndex();
        float widthSum = scroller.getChildAt(scroller.previousIndex).getWidth() + scroller.getChildAt(scroller.targetIndex).getWidth();
        // Half the two widths is the centre-to-centre gap of adjacent tabs, e.g. widths 100 and
        // 120 give 110. The negative dx scrolls the content right by that amount.
        int step = Math.round(widthSum / 2);
        scroller.scroller.startScroll(scroller.getScrollX(), 0, -step, 0, scroller.scrollDuration);
        // Here targetIndex is the old tab and previousIndex the new one, so this deselects the
        // current tab and selects its left neighbour.
        scroller.selectTab(scroller.targetIndex, scroller.previousIndex);
        // The index changes only after the widths and highlight use the old value.
        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() - 1);
        scroller.invalidate();
        if (listener != null) {
            if (isClick) {
                leftHandler.removeCallbacks(leftRunnable);
                leftHandler.post(leftRunnable);
            } else if (!isClick) {
                listener.onChanged(scroller.previousIndex);
                leftHandler.removeCallbacks(leftRunnable);
                leftHandler.postDelayed(leftRunnable, 950);
            }
        }
    }

    /**
     * Mirrors scrollLeft, moving one tab right with a positive dx. It needs a child at current
     * index + 1.
     */
    public final void scrollRight(boolean isClick) {
        IndicatorState.fromClick = false;
        if (isClick) {
            IndicatorState.autoScrollEnabled = false;
        } else {
            IndicatorState.autoScrollEnabled = true;
        }
        scroller = indicatorScroller;
        scroller.previousIndex = IndicatorState.getCurrentIndex();
        scroller.targetIndex = IndicatorState.getCurrentIndex() + 1;
        float widthSum = scroller.getChildAt(scroller.previousIndex).getWidth() + scroller.getChildAt(scroller.targetIndex).getWidth();
        int step = Math.round(widthSum / 2);
        scroller.scroller.startScroll(scroller.getScrollX(), 0, step, 0, scroller.scrollDuration);
        scroller.selectTab(scroller.previousIndex, scroller.targetIndex);
        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() + 1);
        scroller.invalidate();
        if (listener != null) {
            if (isClick) {
                rightHandler.removeCallbacks(rightRunnable);
                rightHandler.post(rightRunnable);
            } else if (!isClick) {
                listener.onChanged(scroller.targetIndex);
                rightHandler.removeCallbacks(rightRunnable);
                rightHandler.postDelayed(rightRunnable, 950);
            }
        }
    }

    /**
     * Moves k tabs left without touching the auto-scroll and click flags or the listener.
     * moveToIndex sets those afterwards.
     */
    private void scrollLeftBy(int k) {
        IndicatorScroller scroller = indicatorScroller;
        scroller.previousIndex = IndicatorState.getCurrentIndex() - k;
        scroller.targetIndex = IndicatorState.getCurrentIndex();

        // Gap between the two tab centres: with the old tab at left 260 and width 80 (centre 300),
        // and the new tab at left 40 and width 100 (centre 90), this gives 210.
        final float distance = scroller.getChildAt(scroller.targetIndex).getLeft() + scroller.getChildAt(scroller.targetIndex).getWidth() / 2.0F
                - scroller.getChildAt(scroller.previousIndex).getWidth() / 2.0F - scroller.getChildAt(scroller.previousIndex).getLeft();
        final int len=Math.round(distance);
        scroller.scroller.startScroll(scroller.getScrollX(), 0, -len, 0, scroller.scrollDuration);
        scroller.selectTab(scroller.targetIndex, scroller.previousIndex);
        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() - k);
        scroller.invalidate();
    }

    /**
     * Moves k tabs right, using the same centre-to-centre distance as scrollLeftBy but with a
     * positive dx.
     */
    private void scrollRightBy(int k) {
        IndicatorScroller scroller = indicatorScroller;
        scroller.previousIndex = IndicatorState.getCurrentIndex();
        scroller.targetIndex = IndicatorState.getCurrentIndex() + k;

        final float distance = scroller.getChildAt(scroller.targetIndex).getLeft() + scroller.getChildAt(scroller.targetIndex).getWidth() / 2.0F
                - scroller.getChildAt(scroller.previousIndex).getWidth() / 2.0F - scroller.getChildAt(scroller.previousIndex).getLeft();
        final int len=Math.round(distance);
        scroller.scroller.startScroll(scroller.getScrollX(), 0, len, 0, scroller.scrollDuration);
        scroller.selectTab(scroller.previousIndex, scroller.targetIndex);
        IndicatorState.setCurrentIndex(IndicatorState.getCurrentIndex() + k);
        scroller.invalidate();
    }

    public final void moveToIndex(int index) {
        if (IndicatorState.getCurrentIndex() == index) {
            return;
        }

        // Only gaps of 1 to 3 tabs animate. A larger gap moves nothing, but the flags and
        // broadcast below still run.
        if (IndicatorState.getCurrentIndex() > index) {
            if ((IndicatorState.getCurrentIndex() - index) == 1) {
                this.scrollLeftBy(1);
            } else if ((IndicatorState.getCurrentIndex() - index) == 2) {
                this.scrollLeftBy(2);
            } else if ((IndicatorState.getCurrentIndex() - index) == 3) {
                this.scrollLeftBy(3);
            }
        } else if (IndicatorState.getCurrentIndex() < index) {
            if ((index - IndicatorState.getCurrentIndex()) == 1) {
                this.scrollRightBy(1);
            } else if ((index - IndicatorState.getCurrentIndex()) == 2) {
                this.scrollRightBy(2);
            } else if ((index - IndicatorState.getCurrentIndex()) == 3) {
                this.scrollRightBy(3);
            }
        }
        // Marks the move as a click: auto-scroll stays off and fromClick is set before the
        // broadcast goes out, so receivers can read both.
        IndicatorState.autoScrollEnabled = false;
        IndicatorState.fromClick = true;
        LocalBroadcastManager.getInstance(CameraApplication.getContext()).sendBroadcast(new Intent("click_indicator_btn"));
    }

    @Override
    public void onClick(View v) {
        // Maps each inflated tab id to its position 0–6, matching the child order the scroller
        // lays out.
        switch (v.getId()) {
            case R.id.foodie:
                this.moveToIndex(0);
                break;
            case R.id.manual:
                this.moveToIndex(1);
                break;
            case R.id.square:
                this.moveToIndex(2);
                break;
            case R.id.photo:
                this.moveToIndex(3);
                break;
            case R.id.video:
                this.moveToIndex(4);
                break;
            case R.id.short_video:
                this.moveToIndex(5);
                break;
            case R.id.more:
                this.moveToIndex(6);
                break;
        }
    }

    public IndicatorScroller getIndicatorScroller() {
        return indicatorScroller;
    }

    public void setOnScrollerViewStausChange(IndicatorListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onChanged fires at once for a swipe, while onSelected fires
     * immediately for a click move or 950 ms after the last swipe.
     */
    public interface IndicatorListener {
        void onSelected(int index);

        void onChanged(int index);
    }
}
