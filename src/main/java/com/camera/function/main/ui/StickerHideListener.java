package com.camera.function.main.ui;

import com.camera.function.main.sticker.StickerView;

final class StickerHideListener implements StickerView.OnStickerHideListener {
    final CameraMainActivity activity;

    StickerHideListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerHide() {
        // 8 is View.GONE. The view is hidden first, then the sticker helper is cleared.
        activity.stickerView.setVisibility(8);
        activity.stickerHelper.clear();
    }
}
