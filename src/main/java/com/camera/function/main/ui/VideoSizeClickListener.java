package com.camera.function.main.ui;

import android.view.View;

final class VideoSizeClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    VideoSizeClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * A visible panel layout is hidden (8 = GONE) and nothing else runs, so the click acts as a
     * toggle.
     */
    @Override
    public final void onClick(View view)
    {
        if (this$0.panelLayout != null && this$0.panelLayout.getVisibility() == 0)
        {
            this$0.panelLayout.setVisibility(8);
            return;
        }
        // Before the layout is shown, an open timer panel and any shown panel are closed.
        if (this$0.isTimerPanelOpen())
        {
            CameraMainActivity.hideTimerPanel();
        }
        if (this$0.panelShown)
        {
            this$0.hidePanel();
        }
        if (this$0.panelLayout != null)
        {
            this$0.panelLayout.setVisibility(0);
        }
        CameraMainActivity.markVideoSize(this$0);
    }
}
