/*
 * Handles the VGA entry of the video size menu. It closes the menu and marks VGA as chosen in the
 * icons and labels. It saves video_size_vga for the camera in use, together with that camera's
 * change flag, and then has the activity refresh its video size.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class VgaSizeClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    VgaSizeClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.videoSizeMenu.setVisibility(View.GONE);
        // The top icon shows the chosen size; of the five menu icons only VGA's is in its selected
        // form.
        this.activity.videoSizeIcon.setImageResource(R.drawable.ic_video_vga);
        this.activity.uhdIcon.setImageResource(R.drawable.ic_video_item_uhd);
        this.activity.fhdIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.activity.oneToOneIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaIcon.setImageResource(R.drawable.ic_video_item_vga_sel);
        this.activity.uhdText.setTextColor(Color.WHITE);
        this.activity.fhdText.setTextColor(Color.WHITE);
        this.activity.hdText.setTextColor(Color.WHITE);
        this.activity.oneToOneText.setTextColor(Color.WHITE);
        // Yellow marks the selected label; the others are white.
        this.activity.vgaText.setTextColor(Color.YELLOW);
        // The front and rear cameras keep separate size keys. These are the same keys and change
        // flags that SettingsFragment writes, so the choice applies only to the camera in use.
        if (this.activity.cameraParams.isFrontCamera) {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_vga").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
        }
        // apply updates the in-memory preferences at once, so any read of the size key from here
        // on already sees video_size_vga.
        this.activity.videoSizeChanged = false;
        this.activity.refreshVideoSize();
    }
}
