/*
 * Click handler that toggles the front-camera beauty setting between two states, swapping the icon
 * and setting the beauty level to 15 or 0.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraParams;
import com.ultra.selfie.expert.oppo.camera.R;

final class FrontFilterClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FrontFilterClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The two flags act as one toggle. State one moves to state two with level 15, and state
        // two returns to state one with level 0. If neither flag is set, the click does nothing.
        if (activity.frontFilterOne) {
            activity.frontFilterOne = false;
            activity.frontFilterTwo = true;
            activity.frontFilterIcon.setImageResource(R.drawable.ic_front_camera_faous_2x);
            CameraParams params = activity.cameraEngine.params;
            // Parameters change only when cameraEngine.params is non-null; the flags and icon
            // change regardless.
            if (params != null) params.setBeautyLevel(15);
        } else if (activity.frontFilterTwo) {
            activity.frontFilterOne = true;
            activity.frontFilterTwo = false;
            activity.frontFilterIcon.setImageResource(R.drawable.ic_front_camera_faous_1x);
            CameraParams params = activity.cameraEngine.params;
            if (params != null) params.setBeautyLevel(0);
        }
    }
}
