/*
 * Selects FHD as the video size: it closes the size menu, marks FHD with the selected icon and
 * yellow label while the others show their plain icons and white labels, stores the choice for the
 * current camera facing, and refreshes the video size.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class FhdSizeClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FhdSizeClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.videoSizeMenu.setVisibility(View.GONE);
        this.activity.videoSizeIcon.setImageResource(R.drawable.ic_video_fhd);
        this.activity.uhdIcon.setImageResource(R.drawable.ic_video_item_uhd);
        this.activity.fhdIcon.setImageResource(R.drawable.ic_video_item_fhd_sel);
        this.activity.oneToOneIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaIcon.setImageResource(R.drawable.ic_video_item_vga);
        this.activity.uhdText.setTextColor(Color.WHITE);
        // Yellow marks the selected label; the others are white.
        this.activity.fhdText.setTextColor(Color.YELLOW);
        this.activity.hdText.setTextColor(Color.WHITE);
        this.activity.oneToOneText.setTextColor(Color.WHITE);
        this.activity.vgaText.setTextColor(Color.WHITE);
        // Front and rear cameras keep separate keys, a change flag and the size value; e.g. a
        // front-camera click writes change_front_video_size as true and front_camera_video_size as
        // "video_size_fhd".
        if (this.activity.cameraParams.isFrontCamera) {
            // The flag is written through the application context and the size through the
            // activity; both go through getDefaultSharedPreferences.
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
        }
        // videoSizeChanged is set false before refreshVideoSize runs, so the refresh sees it
        // cleared.
        this.activity.videoSizeChanged = false;
        this.activity.refreshVideoSize();
    }
}
