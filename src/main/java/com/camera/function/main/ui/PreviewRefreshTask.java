package com.camera.function.main.ui;

import com.ultra.selfie.expert.oppo.camera.R;

final class PreviewRefreshTask
  implements Runnable
{
  final ModeScrollerListener this$1;

  PreviewRefreshTask(ModeScrollerListener param84)
  {
    this.this$1 = param84;
  }
  
  @Override
  public final void run()
  {
    PreviewController previewController = this.this$1.owner.previewController;
    this.this$1.owner.refreshPreviewLayout();
    // The mask fades to alpha 0 over 100 ms after the preview restarts. Its visibility stays
    // unchanged.
    this.this$1.owner.findViewById(R.id.mask_view).animate().alpha(0.0F).setDuration(100L).start();
  }
}
