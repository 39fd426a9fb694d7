package com.camera.function.main.ui;

import com.ultra.selfie.expert.oppo.camera.R;

final class CameraMainActivity$84$2
  implements Runnable
{
  final CameraMainActivity$84 this$1;

  CameraMainActivity$84$2(CameraMainActivity$84 param84)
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
