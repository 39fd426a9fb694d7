package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ultra.selfie.expert.oppo.camera.R;

final class RetryTouchListener implements View.OnTouchListener {
    final CameraMainActivity activity;
    final TextView textView;

    RetryTouchListener(CameraMainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is down, 2 is move and 1 is up. Down and move apply the pressed style; up
        // restores the normal one.
        switch (event.getAction()) {
            case 0:
            case 2:
                this.textView.setTextColor(-1);
                this.textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                // Returning false lets the touch go on to the view's normal click handling.
                return false;
            case 1:
                this.textView.setTextColor(-4374626);
                this.textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                return false;
            // Other actions, cancel included, leave the current style unchanged.
            default:
                return false;
        }
    }
}
