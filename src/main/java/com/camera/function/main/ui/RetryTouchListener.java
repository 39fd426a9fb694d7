/*
 * Gives a text button a pressed look while a finger is down on it and its normal look on release,
 * without taking over the touch.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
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
        // Down and move apply the pressed style; up restores the normal one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.textView.setTextColor(Color.WHITE);
                this.textView.setBackgroundResource(R.drawable.permission_btn_pressed_bg);
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // and with it any click listener, still runs.
                return false;
            case MotionEvent.ACTION_UP:
                // Restores the normal text color and background.
                this.textView.setTextColor(-4374626);
                this.textView.setBackgroundResource(R.drawable.permission_btn_normal_bg);
                return false;
            // Any other action, ACTION_CANCEL among them, changes no style.
            default:
                return false;
        }
    }
}
