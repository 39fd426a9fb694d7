package com.camera.function.main.ui;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;

/**
 * Indicator listener. Both callbacks act only while IndicatorState.autoScrollEnabled is true; when it is
 * false the same work goes through the handler's blur path.
 */
final class ModeIndicatorListener
  implements IndicatorView.IndicatorListener
{
  final CameraMainActivity this$0;

  ModeIndicatorListener(CameraMainActivity paramCameraMainActivity)
  {
    this.this$0 = paramCameraMainActivity;
  }
  
  /**
   * Sets the ratio and the two CameraApplication video flags for the new mode, then calls that
   * mode's own accessor.
   */
  @Override
  public final void onChanged(int paramInt)
  {
    if (IndicatorState.autoScrollEnabled) {
      switch (paramInt)
      {
      case 0: 
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        // changeAspectRatio receives the mode's ratio string: "4x3" for photo modes, "1x1" for mode 2,
        // and the value from savedVideoRatio for both video modes.
        this.this$0.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(0);
        return;
      case 1: 
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        this.this$0.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(1);
        return;
      case 2: 
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        // Mode 2 calls setRatio("1x1") here without using the result. squareSupported is set only
        // by the per-mode setup.
        this.this$0.cameraController.setRatio("1x1");
        this.this$0.changeAspectRatio("1x1");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(2);
        return;
      case 3: 
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        this.this$0.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(3);
        return;
      case 4: 
        // Video modes call dismissPanels first, then toggleVideoControls when extraPanelOpen is false, the
        // opposite condition to the photo modes.
        this.this$0.dismissPanels();
        if (!this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        this.this$0.changeAspectRatio(CameraMainActivity.savedVideoRatio(this.this$0));
        // The video flags are always set as an opposite pair, so at most one of them is true.
        CameraApplication.isVideoMode = true;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(4);
        return;
      case 5: 
        this.this$0.dismissPanels();
        if (!this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        this.this$0.changeAspectRatio(CameraMainActivity.savedVideoRatio(this.this$0));
        CameraApplication.isShortVideoMode = true;
        CameraApplication.isVideoMode = false;
        this.this$0.previewMode(5);
        return;
      case 6:
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        this.this$0.changeAspectRatio("4x3");
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.sideView != null) {
          this.this$0.sideView.setVisibility(4);
        }
        this.this$0.onExtraModeSelected();
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.this$0.previewMode(6);
        break;
      // Values outside 0..6 leave every view and flag untouched.
      default: 
        break;
      }
    }
  }
  
  /**
   * Rearranges views for the chosen mode, then queues the per-mode setup. Each case here matches
   * the handler path's switch; a change to one mode's layout must be made in both.
   */
  @Override
  public final void onSelected(int paramInt)
  {
    if (IndicatorState.autoScrollEnabled)
    {
      switch (paramInt)
      {
      case 0:
        this.this$0.applyModeLayout();
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(8);
        }
        if (this.this$0.sideView != null) {
          this.this$0.sideView.setVisibility(4);
        }
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        break;
      case 1:
        this.this$0.applyModeLayout();
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(8);
        }
        if (this.this$0.sideView != null) {
          this.this$0.sideView.setVisibility(4);
        }
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        break;
      case 2:
        if (this.this$0.isMenuOpen()) {
          this.this$0.closeMenu();
        }
        this.this$0.applyModeLayout();
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(8);
        }
        // sideView is shown only when not flagged hidden and its toggle is not selected.
        // sideToggle has no null check.
        if ((this.this$0.sideView != null) && (!this.this$0.sideViewHidden) && (!this.this$0.sideToggle.isSelected())) {
          this.this$0.sideView.setVisibility(0);
        }
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        break;
      case 3:
        if (this.this$0.isMenuOpen()) {
          this.this$0.closeMenu();
        }
        this.this$0.applyModeLayout();
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(0);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(0);
        }
        if ((this.this$0.sideView != null) && (!this.this$0.sideViewHidden) && (!this.this$0.sideToggle.isSelected())) {
          this.this$0.sideView.setVisibility(0);
        }
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        if (this.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$0);
        }
        break;
      case 4:
        this.this$0.dismissPanels();
        if (this.this$0.isMenuOpen()) {
          this.this$0.closeMenu();
        }
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(8);
        }
        if ((this.this$0.sideView != null) && (!this.this$0.sideViewHidden) && (!this.this$0.sideToggle.isSelected())) {
          this.this$0.sideView.setVisibility(0);
        }
        if (!this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        // The overlay is removed and select(0) is called only while overlayShown is set.
        if (this.this$0.overlayShown)
        {
          this.this$0.overlayView.setVisibility(8);
          this.this$0.overlayShown = false;
          this.this$0.cameraController.select(0);
        }
        if (this.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$0);
        }
        break;
      case 5:
        this.this$0.dismissPanels();
        if (this.this$0.isMenuOpen()) {
          this.this$0.closeMenu();
        }
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.photoOnlyPanel != null) {
          this.this$0.photoOnlyPanel.setVisibility(8);
        }
        if ((this.this$0.sideView != null) && (!this.this$0.sideViewHidden) && (!this.this$0.sideToggle.isSelected())) {
          this.this$0.sideView.setVisibility(0);
        }
        if (!this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        if (this.this$0.overlayShown)
        {
          this.this$0.overlayView.setVisibility(8);
          this.this$0.overlayShown = false;
          this.this$0.cameraController.select(0);
        }
        // Leaving collage state runs reset, hide and three calls, including toggleVideoControls
        // whatever extraPanelOpen is.
        if (this.this$0.collageActive)
        {
          if (this.this$0.collageActive)
          {
            this.this$0.collageView.reset();
            this.this$0.hideCollage();
          }
          this.this$0.exitCollageMode();
          this.this$0.mainLayout.adjustLayout();
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        break;
      case 6:
        if (this.this$0.isMenuOpen()) {
          this.this$0.closeMenu();
        }
        if (this.this$0.photoOnlyView != null) {
          this.this$0.photoOnlyView.setVisibility(8);
        }
        if (this.this$0.sideView != null) {
          this.this$0.sideView.setVisibility(4);
        }
        if (this.this$0.extraPanelOpen) {
          CameraMainActivity.toggleVideoControls(this.this$0);
        }
        if (this.this$0.pendingRefresh) {
          CameraMainActivity.refreshLayout(this.this$0);
        }
        break;
      default:
        break;
      }
      // A delay of 0 still posts. The setup runs after this callback returns and after the view
      // changes above, never inside it. It is also posted for values outside 0..6, where it does
      // nothing.
      this.this$0.uiHandler.postDelayed(new ModeSetupTask(this, paramInt), 0L);
    }
  }
}
