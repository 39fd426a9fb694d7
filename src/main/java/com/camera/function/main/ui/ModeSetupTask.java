package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Per-mode setup queued by onSelected after its view changes. The mode is the same 0..6 indicator
 * value.
 */
final class ModeSetupTask
  implements Runnable
{
  final ModeIndicatorListener this$1;
  final int mode;

  ModeSetupTask(ModeIndicatorListener param83, int paramInt)
  {
    this.this$1 = param83;
    this.mode = paramInt;
  }
  
  @Override
  public final void run()
  {
    // Photo modes clear both CameraApplication video flags. Mode 4 sets only isVideoMode and mode
    // 5 only isShortVideoMode, so at most one is true afterwards.
    switch (this.mode)
    {
    case 0:
      if (this.this$1.this$0.isOverlayShown()) {
        this.this$1.this$0.hideOverlay();
      }
      this.this$1.this$0.enterCollageMode();
      // The "4x3" ratio is applied only while this mode's ratio flag is still false.
      if (!this.this$1.this$0.collageRatioApplied) {
        this.this$1.this$0.changeAspectRatio("4x3");
      }
      this.this$1.this$0.switchToCollageMode();
      this.this$1.this$0.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.this$1.this$0, "main_click_manual");
      return;
    case 1:
      // After manual setup, zero-duration alpha animations make pro_mode, the bar and the panel
      // fully opaque at once.
      this.this$1.this$0.exitCollageMode();
      ((RelativeLayout)this.this$1.this$0.findViewById(R.id.pro_mode)).animate().alpha(1.0F).setDuration(0L).start();
      this.this$1.this$0.proItemBar.animate().alpha(1.0F).setDuration(0L).start();
      this.this$1.this$0.proValueBar.animate().alpha(1.0F).setDuration(0L).start();
      this.this$1.this$0.activateProMode();
      if (!this.this$1.this$0.proRatioApplied) {
        this.this$1.this$0.changeAspectRatio("4x3");
      }
      this.this$1.this$0.switchToProMode();
      this.this$1.this$0.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.this$1.this$0, "main_click_manual");
      return;
    case 2:
      // Manual setup is skipped while video or short video is active.
      if ((!this.this$1.this$0.isVideoMode()) && (!this.this$1.this$0.isShortVideoMode())) {
        this.this$1.this$0.exitCollageMode();
      }
      if (this.this$1.this$0.isOverlayShown()) {
        this.this$1.this$0.hideOverlay();
      }
      // setRatio's result decides only CameraApplication.squareSupported. Both branches then apply
      // "1x1" and refresh the same way.
      if (!this.this$1.this$0.cameraController.setRatio("1x1"))
      {
        CameraApplication.squareSupported = false;
        if (!this.this$1.this$0.squareRatioApplied) {
          this.this$1.this$0.changeAspectRatio("1x1");
        }
        this.this$1.this$0.switchToSquareMode();
        this.this$1.this$0.updateCaptureUi();
      }
      else
      {
        CameraApplication.squareSupported = true;
        if (!this.this$1.this$0.squareRatioApplied) {
          this.this$1.this$0.changeAspectRatio("1x1");
        }
        this.this$1.this$0.switchToSquareMode();
        this.this$1.this$0.updateCaptureUi();
      }
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.this$1.this$0, "main_click_square");
      return;
    case 3:
      if (!this.this$1.this$0.photoRatioApplied) {
        this.this$1.this$0.changeAspectRatio("4x3");
      }
      this.this$1.this$0.switchToPhotoMode();
      this.this$1.this$0.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.this$1.this$0, "main_click_photo");
      return;
    case 4:
      {
        this.this$1.this$0.dismissPanels();
        Message localMessage1 = Message.obtain();
        localMessage1.what = 1;
        // Video modes send message 1 to modeHandler instead of calling refreshPreview.
        this.this$1.this$0.modeHandler.sendMessage(localMessage1);
        // Video modes take their first ratio from applyVideoAspectRatio rather than a fixed string.
        if (!this.this$1.this$0.videoRatioApplied) {
          this.this$1.this$0.applyVideoAspectRatio();
        }
        this.this$1.this$0.switchToVideoMode();
        CameraApplication.isVideoMode = true;
        CameraApplication.isShortVideoMode = false;
        MobclickAgent.onEvent(this.this$1.this$0, "main_click_video");
        return;
      }
    case 5:
      {
        this.this$1.this$0.dismissPanels();
        Message localMessage2 = Message.obtain();
        localMessage2.what = 1;
        this.this$1.this$0.modeHandler.sendMessage(localMessage2);
        if (!this.this$1.this$0.shortVideoRatioApplied) {
          this.this$1.this$0.applyVideoAspectRatio();
        }
        this.this$1.this$0.switchToShortVideoMode();
        CameraApplication.isShortVideoMode = true;
        CameraApplication.isVideoMode = false;
        MobclickAgent.onEvent(this.this$1.this$0, "main_click_shortvideo");
        return;
      }
    // Mode 6 sends no analytics event.
    case 6:
      if (!this.this$1.this$0.extraRatioApplied) {
        this.this$1.this$0.changeAspectRatio("4x3");
      }
      this.this$1.this$0.switchToExtraMode();
      this.this$1.this$0.updateCaptureUi();
      if (this.this$1.this$0.photoOnlyView != null) {
        this.this$1.this$0.photoOnlyView.setVisibility(8);
      }
      if (this.this$1.this$0.sideView != null) {
        this.this$1.this$0.sideView.setVisibility(4);
      }
      this.this$1.this$0.onExtraModeSelected();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      break;
    default:
      break;
    }
  }
}
