/*
 * Click handler for the video size menu: a click hides an open menu, and a click that opens it
 * first closes the timer panel and any shown panel.
 */
package com.camera.function.main.ui;

import android.view.View;

final class VideoSizeClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    VideoSizeClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * A visible panel layout is hidden and nothing else runs, so the click acts as a
     * toggle.
     */
    @Override
    public final void onClick(View view)
    {
        if (activity.videoSizeMenu != null && activity.videoSizeMenu.getVisibility() == View.VISIBLE)
        {
            activity.videoSizeMenu.setVisibility(View.GONE);
            return;
        }
        if (activity.isTimerPanelOpen())
        {
            CameraMainActivity.hideTimerPanel();
        }
        if (activity.panelShown)
        {
            activity.hidePanel();
        }
        if (activity.videoSizeMenu != null)
        {
            activity.videoSizeMenu.setVisibility(View.VISIBLE);
        }
        // markVideoSize runs on every opening click, even when videoSizeMenu is null and nothing
        // was shown.
        activity.markVideoSize();
    }
}
