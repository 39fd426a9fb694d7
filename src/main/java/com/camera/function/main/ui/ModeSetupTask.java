/*
 * Switches the camera screen into one of seven capture modes chosen by an integer index, as a
 * Runnable built by ModeIndicatorListener. Each case leaves or enters collage mode as needed. It
 * applies a default aspect ratio only while that mode's ratio-applied flag is still false, then
 * calls the mode's switch method. It sets the static video flags on CameraApplication and, for
 * most modes, logs an analytics event. All state is reached through listener.activity.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class ModeSetupTask
  implements Runnable
{
  final ModeIndicatorListener listener;
  /**
   * Mode index from 0 to 6; any other value falls to default and changes nothing.
   */
  final int mode;

  ModeSetupTask(ModeIndicatorListener listener, int mode)
  {
    this.listener = listener;
    this.mode = mode;
  }
  
  @Override
  public final void run()
  {
    switch (this.mode)
    {
    // Collage: the overlay is hidden first if it is shown, and collage mode is entered before its
    // ratio is applied and the switch is made.
    case 0:
      if (this.listener.activity.isOverlayShown()) {
        this.listener.activity.hideOverlay();
      }
      this.listener.activity.enterCollageMode();
      if (!this.listener.activity.collageRatioApplied) {
        this.listener.activity.changeAspectRatio("4x3");
      }
      this.listener.activity.switchToCollageMode();
      this.listener.activity.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      // Case 0 logs the same event name as case 1.
      MobclickAgent.onEvent(this.listener.activity, "main_click_manual");
      return;
    case 1:
      // After leaving collage, zero-duration alpha animations make pro_mode, the item bar and the
      // value bar fully opaque at once.
      this.listener.activity.exitCollageMode();
      this.listener.activity.findViewById(R.id.pro_mode).animate().alpha(1.0F).setDuration(0L).start();
      this.listener.activity.proItemBar.animate().alpha(1.0F).setDuration(0L).start();
      this.listener.activity.proValueBar.animate().alpha(1.0F).setDuration(0L).start();
      this.listener.activity.activateProMode();
      if (!this.listener.activity.proRatioApplied) {
        this.listener.activity.changeAspectRatio("4x3");
      }
      this.listener.activity.switchToProMode();
      // updateCaptureUi follows each photo-type switch so the capture controls match the new mode.
      this.listener.activity.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.listener.activity, "main_click_manual");
      return;
    case 2:
      // Collage is exited only when neither video mode is active.
      if ((!this.listener.activity.isVideoMode()) && (!this.listener.activity.isShortVideoMode())) {
        this.listener.activity.exitCollageMode();
      }
      if (this.listener.activity.isOverlayShown()) {
        this.listener.activity.hideOverlay();
      }
      // The result of setRatio only sets squareSupported; both branches then apply 1x1 if it is
      // not yet applied and switch to square mode in the same way.
      if (!this.listener.activity.cameraController.setRatio("1x1"))
      {
        CameraApplication.squareSupported = false;
        if (!this.listener.activity.squareRatioApplied) {
          this.listener.activity.changeAspectRatio("1x1");
        }
        this.listener.activity.switchToSquareMode();
        this.listener.activity.updateCaptureUi();
      }
      else
      {
        CameraApplication.squareSupported = true;
        if (!this.listener.activity.squareRatioApplied) {
          this.listener.activity.changeAspectRatio("1x1");
        }
        this.listener.activity.switchToSquareMode();
        this.listener.activity.updateCaptureUi();
      }
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.listener.activity, "main_click_square");
      return;
    case 3:
      // Photo mode neither exits collage nor hides the overlay here.
      if (!this.listener.activity.photoRatioApplied) {
        this.listener.activity.changeAspectRatio("4x3");
      }
      this.listener.activity.switchToPhotoMode();
      this.listener.activity.updateCaptureUi();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      MobclickAgent.onEvent(this.listener.activity, "main_click_photo");
      return;
    case 4:
      {
        // Panels are dismissed before the render message is sent; Message.obtain takes a message
        // from the shared pool.
        this.listener.activity.dismissPanels();
        Message message = Message.obtain();
        message.what = 1;
        // Video modes send message 1 to modeHandler, which requests a render.
        this.listener.activity.modeHandler.sendMessage(message);
        // Video modes take their first ratio from applyVideoAspectRatio rather than a fixed string.
        if (!this.listener.activity.videoRatioApplied) {
          this.listener.activity.applyVideoAspectRatio();
        }
        // The video modes skip updateCaptureUi, unlike the photo modes.
        this.listener.activity.switchToVideoMode();
        CameraApplication.isVideoMode = true;
        CameraApplication.isShortVideoMode = false;
        MobclickAgent.onEvent(this.listener.activity, "main_click_video");
        return;
      }
    case 5:
      {
        this.listener.activity.dismissPanels();
        Message message = Message.obtain();
        message.what = 1;
        this.listener.activity.modeHandler.sendMessage(message);
        if (!this.listener.activity.shortVideoRatioApplied) {
          this.listener.activity.applyVideoAspectRatio();
        }
        this.listener.activity.switchToShortVideoMode();
        // In cases 4 and 5 exactly one of the two video flags ends up true; every other case
        // clears both.
        CameraApplication.isShortVideoMode = true;
        CameraApplication.isVideoMode = false;
        MobclickAgent.onEvent(this.listener.activity, "main_click_shortvideo");
        return;
      }
    case 6:
      // Extra mode: the ratio button is removed from the layout, while the LED button is only made
      // invisible and keeps its space; no analytics event is logged.
      if (!this.listener.activity.extraRatioApplied) {
        this.listener.activity.changeAspectRatio("4x3");
      }
      this.listener.activity.switchToExtraMode();
      this.listener.activity.updateCaptureUi();
      if (this.listener.activity.ratioButton != null) {
        this.listener.activity.ratioButton.setVisibility(View.GONE);
      }
      if (this.listener.activity.ledButton != null) {
        this.listener.activity.ledButton.setVisibility(View.INVISIBLE);
      }
      this.listener.activity.onExtraModeSelected();
      CameraApplication.isVideoMode = false;
      CameraApplication.isShortVideoMode = false;
      break;
    default:
      break;
    }
  }
}
