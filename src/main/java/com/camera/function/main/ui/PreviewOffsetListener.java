/*
 * Keeps the preview container in step with the GL root view: each offset change becomes a negative
 * left margin, so an offset of 40 px shifts the container 40 px left.
 */
package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

final class PreviewOffsetListener implements GLRootView.OnOffsetChangedListener
{

    final CameraMainActivity activity;

    PreviewOffsetListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(int offset)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.previewContainer.getLayoutParams();
        params.leftMargin = -offset;
        activity.previewContainer.setLayoutParams(params);
    }
}
