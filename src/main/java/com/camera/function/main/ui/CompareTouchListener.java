package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class CompareTouchListener implements View.OnTouchListener
{

    final CameraMainActivity activity;

    CompareTouchListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Hold to compare: ACTION_DOWN clears the renderer's filters with the pressed icon, and ACTION_UP
     * or ACTION_CANCEL sets the chosen filter again. Returning true keeps the gesture's later events
     * coming here.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.settings.setFilter(activity.settings.filterType);
            activity.compareView.setImageResource(R.drawable.ic_compare);
            break;

        case MotionEvent.ACTION_DOWN:
            activity.glRender.filters.clear();
            activity.compareView.setImageResource(R.drawable.ic_compare_pressed);
            break;
        }
        return true;
    }
}
