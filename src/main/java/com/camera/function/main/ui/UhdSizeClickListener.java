package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Selects UHD video. It always writes the rear-camera keys, whichever camera is active.
 */
final class UhdSizeClickListener implements View.OnClickListener {
    final CameraMainActivity owner;

    UhdSizeClickListener(CameraMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only the UHD icon gets its _sel drawable; the other four get their normal drawables.
        this.owner.videoSizeMenu.setVisibility(8);
        this.owner.videoSizeIcon.setImageResource(R.drawable.ic_video_uhd);
        this.owner.uhdIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
        this.owner.fhdIcon.setImageResource(R.drawable.ic_video_item_fhd);
        this.owner.oneToOneIcon.setImageResource(R.drawable.ic_video_item_1_1);
        this.owner.hdIcon.setImageResource(R.drawable.ic_video_item_hd);
        this.owner.vgaIcon.setImageResource(R.drawable.ic_video_item_vga);
        // -256 is opaque yellow (0xFFFFFF00) and marks the selected entry; -1 is opaque white for
        // the others.
        this.owner.uhdText.setTextColor(-256);
        this.owner.fhdText.setTextColor(-1);
        this.owner.hdText.setTextColor(-1);
        this.owner.oneToOneText.setTextColor(-1);
        this.owner.vgaText.setTextColor(-1);
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        // videoSizeChanged is cleared before refreshVideoSize runs.
        this.owner.videoSizeChanged = false;
        this.owner.refreshVideoSize();
    }
}
