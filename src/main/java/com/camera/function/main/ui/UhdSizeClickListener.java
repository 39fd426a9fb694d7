/*
 * Handles the UHD entry of the video size menu. It closes the menu and marks UHD as chosen in the
 * icons and labels. It saves video_size_uhd under the rear camera's key with the rear change flag,
 * and then refreshes the activity's video size.
 */
package com.camera.function.main.ui;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

final class UhdSizeClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    UhdSizeClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.videoSizeMenu.setVisibility(View.GONE);
        // The top icon shows the chosen size; of the five menu icons only UHD's is in its selected
        // form.
        this.activity.videoSizeIcon.setImageResource(R.drawable.ic_video_uhd);
        this.activity.uhdIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
        this.activity.fhdIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.activity.oneToOneIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.activity.hdIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.activity.vgaIcon.setImageResource(R.drawable.ic_video_item_vga);
        // Yellow marks the selected label; the others are white.
        this.activity.uhdText.setTextColor(Color.YELLOW);
        this.activity.fhdText.setTextColor(Color.WHITE);
        this.activity.hdText.setTextColor(Color.WHITE);
        this.activity.oneToOneText.setTextColor(Color.WHITE);
        this.activity.vgaText.setTextColor(Color.WHITE);
        // Unlike the 1:1 and VGA entries, this one writes the rear keys whichever camera is
        // active.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        this.activity.videoSizeChanged = false;
        this.activity.refreshVideoSize();
    }
}
