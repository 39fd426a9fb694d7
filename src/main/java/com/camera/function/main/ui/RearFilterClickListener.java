/*
 * Click handler that cycles the rear-camera beauty setting through three states, each with its own
 * icon and a beauty level of 0, 15 or 30.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraParams;
import com.ultra.selfie.expert.oppo.camera.R;

final class RearFilterClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    RearFilterClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The cycle runs one to two (level 15), two to three (level 30), and three back to one
        // (level 0). Each branch sets all three flags so only one stays true. If none is set, the
        // click changes nothing.
        if (activity.rearFilterOne) {
            activity.rearFilterOne = false;
            activity.rearFilterTwo = true;
            activity.rearFilterThree = false;
            activity.rearFilterIcon.setImageResource(R.drawable.ic_rear_camera_faous_2x);
            CameraParams params = activity.cameraEngine.params;
            // In every branch, the level is applied only when params is non-null, while the flags
            // and icon always change.
            if (params != null) params.setBeautyLevel(15);
        } else if (activity.rearFilterTwo) {
            activity.rearFilterOne = false;
            activity.rearFilterTwo = false;
            activity.rearFilterThree = true;
            activity.rearFilterIcon.setImageResource(R.drawable.ic_rear_camera_faous_3x);
            CameraParams params = activity.cameraEngine.params;
            if (params != null) params.setBeautyLevel(30);
        } else if (activity.rearFilterThree) {
            activity.rearFilterOne = true;
            activity.rearFilterTwo = false;
            activity.rearFilterThree = false;
            activity.rearFilterIcon.setImageResource(R.drawable.ic_rear_camera_faous_1x);
            CameraParams params = activity.cameraEngine.params;
            if (params != null) params.setBeautyLevel(0);
        }
    }
}
