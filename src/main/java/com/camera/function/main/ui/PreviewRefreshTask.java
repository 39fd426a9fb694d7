/*
 * Delayed task that ModeScrollerListener posts at 350 ms: it refreshes the preview layout, then
 * fades mask_view to transparent over 100 ms.
 */
package com.camera.function.main.ui;

import com.ultra.selfie.expert.oppo.camera.R;

final class PreviewRefreshTask
  implements Runnable
{
  final ModeScrollerListener listener;

  PreviewRefreshTask(ModeScrollerListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    this.listener.activity.refreshPreviewLayout();
    this.listener.activity.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
  }
}
