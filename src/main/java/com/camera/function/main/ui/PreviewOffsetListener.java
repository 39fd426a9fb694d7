package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

final class PreviewOffsetListener implements GLRootView.OnOffsetChangedListener
{

    final CameraMainActivity this$0;

    PreviewOffsetListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * Moves the preview layout opposite to the GL offset. An offset of 40 sets leftMargin to -40.
     */
    @Override
    public final void onOffsetChanged(int i)
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)this$0.previewLayout.getLayoutParams();
        layoutparams.leftMargin = -i;
        this$0.previewLayout.setLayoutParams(layoutparams);
    }
}
