package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Runnable posted by the handler's blur step. It shows the blurred frame, then lays out the
 * controls for the current indicator mode.
 */
final class MaskedModeLayoutTask
  implements Runnable
{
  final ModeHandler this$1;
  final ImageView imageView;
  final Bitmap bitmap;

  MaskedModeLayoutTask(ModeHandler handler, ImageView imageView, Bitmap bitmap)
  {
    this.this$1 = handler;
    this.imageView = imageView;
    this.bitmap = bitmap;
  }

  @Override
  public final void run()
  {
    // The blurred bitmap goes in and mask_view becomes visible (0) before any control moves, so
    // the layout change happens behind the mask.
    this.imageView.setImageBitmap(this.bitmap);
    this.this$1.this$0.findViewById(R.id.mask_view).setVisibility(0);
    int mode = IndicatorState.getCurrentIndex();
    // This path runs only while IndicatorState.autoScrollEnabled is false. The indicator listener runs the
    // same per-mode switch only while it is true, so both switches must be kept in step.
    if (!IndicatorState.autoScrollEnabled) {
      switch (mode)
      {
      case 0:
        this.this$1.this$0.applyModeLayout();
        if (this.this$1.this$0.photoOnlyView != null) {
          // Visibility codes: 0 shows, 4 hides but keeps the layout space, 8 removes from layout.
          // sideView is hidden with 4 so the surrounding layout does not shift.
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(8);
        }
        if (this.this$1.this$0.sideView != null) {
          this.this$1.this$0.sideView.setVisibility(4);
        }
        if (this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        break;
      case 1:
        this.this$1.this$0.applyModeLayout();
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(8);
        }
        if (this.this$1.this$0.sideView != null) {
          this.this$1.this$0.sideView.setVisibility(4);
        }
        if (this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        break;
      case 2:
        if (this.this$1.this$0.isMenuOpen()) {
          this.this$1.this$0.closeMenu();
        }
        this.this$1.this$0.applyModeLayout();
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(8);
        }
        // sideView reappears only when it is not flagged hidden and its toggle is not selected.
        // sideToggle is used without a null check, so it must exist whenever sideView does.
        if ((this.this$1.this$0.sideView != null) && (!this.this$1.this$0.sideViewHidden) && (!this.this$1.this$0.sideToggle.isSelected())) {
          this.this$1.this$0.sideView.setVisibility(0);
        }
        if (this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        break;
      case 3:
        if (this.this$1.this$0.isMenuOpen()) {
          this.this$1.this$0.closeMenu();
        }
        this.this$1.this$0.applyModeLayout();
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(0);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(0);
        }
        if ((this.this$1.this$0.sideView != null) && (!this.this$1.this$0.sideViewHidden) && (!this.this$1.this$0.sideToggle.isSelected())) {
          this.this$1.this$0.sideView.setVisibility(0);
        }
        if (this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        if (this.this$1.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$1.this$0);
        }
        break;
      case 4:
        // Modes 4 and 5 call toggleVideoControls when extraPanelOpen is false, the reverse of every other
        // mode.
        this.this$1.this$0.dismissPanels();
        if (this.this$1.this$0.isMenuOpen()) {
          this.this$1.this$0.closeMenu();
        }
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(8);
        }
        if ((this.this$1.this$0.sideView != null) && (!this.this$1.this$0.sideViewHidden) && (!this.this$1.this$0.sideToggle.isSelected())) {
          this.this$1.this$0.sideView.setVisibility(0);
        }
        if (!this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        // The overlay is removed from layout and select(0) is called on the camera controller only
        // while overlayShown is set.
        if (this.this$1.this$0.overlayShown)
        {
          this.this$1.this$0.overlayView.setVisibility(8);
          this.this$1.this$0.overlayShown = false;
          this.this$1.this$0.cameraController.select(0);
        }
        if (this.this$1.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$1.this$0);
        }
        break;
      case 5:
        this.this$1.this$0.dismissPanels();
        if (this.this$1.this$0.isMenuOpen()) {
          this.this$1.this$0.closeMenu();
        }
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.photoOnlyPanel != null) {
          this.this$1.this$0.photoOnlyPanel.setVisibility(8);
        }
        if ((this.this$1.this$0.sideView != null) && (!this.this$1.this$0.sideViewHidden) && (!this.this$1.this$0.sideToggle.isSelected())) {
          this.this$1.this$0.sideView.setVisibility(0);
        }
        if (!this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        if (this.this$1.this$0.overlayShown)
        {
          this.this$1.this$0.overlayView.setVisibility(8);
          this.this$1.this$0.overlayShown = false;
          this.this$1.this$0.cameraController.select(0);
        }
        if (this.this$1.this$0.collageActive)
        {
          if (this.this$1.this$0.collageActive)
          {
            this.this$1.this$0.collageView.reset();
            this.this$1.this$0.hideCollage();
          }
          this.this$1.this$0.exitCollageMode();
          this.this$1.this$0.mainLayout.adjustLayout();
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        break;
      case 6:
        if (this.this$1.this$0.isMenuOpen()) {
          this.this$1.this$0.closeMenu();
        }
        if (this.this$1.this$0.photoOnlyView != null) {
          this.this$1.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$1.this$0.sideView != null) {
          this.this$1.this$0.sideView.setVisibility(4);
        }
        if (this.this$1.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$1.this$0);
        }
        if (this.this$1.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$1.this$0);
        }
        break;
      // Modes outside 0..6 change no views but still schedule the follow-up below.
      default:
        break;
      }
      // Mode 1 waits a little longer before the follow-up runs
      long delay = IndicatorState.getCurrentIndex() == 1 ? 150L : 100L;
      // The follow-up gets the mode read at the top of run(), while the delay reads the state
      // again.
      this.this$1.this$0.uiHandler.postDelayed(new MaskedModeSetupTask(this, mode), delay);
    }
  }
}
