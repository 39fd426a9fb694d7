package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class CompareTouchListener implements View.OnTouchListener
{

    final CameraMainActivity this$0;

    CompareTouchListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Hold to compare: ACTION_DOWN (0) clears the renderer's filters with the pressed icon, and ACTION_UP (1)
     * or ACTION_CANCEL (3) sets the chosen filter again. Returning true keeps the gesture's later events
     * coming here.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        case 1:
        case 3:
            this$0.settings.setFilter(this$0.settings.filterType);
            this$0.compareView.setImageResource(R.drawable.ic_compare);
            break;

        case 0:
            this$0.glRender.filters.clear();
            this$0.compareView.setImageResource(R.drawable.ic_compare_pressed);
            break;
        }
        return true;
    }
}
