package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.sticker.StickerView;

final class StickerHideListener implements StickerView.OnStickerHideListener {
    final CameraMainActivity activity;

    StickerHideListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerHide() {
        // The view is hidden first, then the sticker helper is cleared.
        activity.stickerView.setVisibility(View.GONE);
        activity.stickerHelper.clear();
    }
}
