/*
 * Receives the mode indicator's callbacks and does the mode switch without the blurred mask.
 * onChanged sets the aspect ratio and the CameraApplication video flags for the new index and
 * calls previewMode with it. onSelected adjusts the controls per index, matching
 * MaskedModeLayoutTask, and posts a ModeSetupTask with the index to uiHandler. Indexes 0 to 6 have
 * cases; other indexes do nothing in onChanged, while onSelected still posts the setup task.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;

/**
 * Indicator listener. Both callbacks act only while IndicatorState.autoScrollEnabled is true; when it is
 * false the same work goes through the handler's blur path.
 */
final class ModeIndicatorListener
  implements IndicatorView.IndicatorListener
{
  /**
   * The activity whose views, flags and methods both callbacks change.
   */
  final CameraMainActivity activity;

  ModeIndicatorListener(CameraMainActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Sets the ratio and the two CameraApplication video flags for the new mode, then calls that
   * mode's own method.
   */
  @Override
  public final void onChanged(int mode)
  {
    if (IndicatorState.autoScrollEnabled) {
      switch (mode)
      {
      // Modes 0, 1 and 3 run the same steps: close the extra panel if it is open, apply "4x3",
      // clear both video flags, and call previewMode with the index.
      case 0: 
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        // changeAspectRatio receives the mode's ratio string: "4x3" for photo modes, "1x1" for mode 2,
        // and the value from savedVideoRatio for both video modes.
        this.activity.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(0);
        return;
      case 1: 
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        this.activity.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(1);
        return;
      case 2: 
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        // Only mode 2 first asks cameraController.setRatio("1x1"); its result is ignored here,
        // while MaskedModeSetupTask records it in squareSupported.
        this.activity.cameraController.setRatio("1x1");
        this.activity.changeAspectRatio("1x1");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(2);
        return;
      case 3: 
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        this.activity.changeAspectRatio("4x3");
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(3);
        return;
      case 4: 
        // Video modes call dismissPanels first, then toggleVideoControls when extraPanelOpen is false, the
        // opposite condition to the photo modes.
        this.activity.dismissPanels();
        if (!this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        this.activity.changeAspectRatio(this.activity.savedVideoRatio());
        CameraApplication.isVideoMode = true;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(4);
        return;
      case 5: 
        this.activity.dismissPanels();
        if (!this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        this.activity.changeAspectRatio(this.activity.savedVideoRatio());
        // Mode 5 sets isShortVideoMode before clearing isVideoMode; either order leaves only the
        // short video flag true.
        CameraApplication.isShortVideoMode = true;
        CameraApplication.isVideoMode = false;
        this.activity.previewMode(5);
        return;
      // Mode 6 also hides ratioButton and makes ledButton invisible here in onChanged, and it
      // calls onExtraModeSelected before previewMode; it ends with break, which leaves the method
      // just as the return in the other cases does.
      case 6:
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        this.activity.changeAspectRatio("4x3");
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.ledButton != null) {
          this.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        this.activity.onExtraModeSelected();
        CameraApplication.isVideoMode = false;
        CameraApplication.isShortVideoMode = false;
        this.activity.previewMode(6);
        break;
      // An unknown index sets no ratio or flags and does not call previewMode.
      default: 
        break;
      }
    }
  }
  
  @Override
  public final void onSelected(int mode)
  {
    // Each case below matches the same index in MaskedModeLayoutTask.run, step for step.
    if (IndicatorState.autoScrollEnabled)
    {
      switch (mode)
      {
      // Modes 0 and 1 are identical: the layout is applied, ratioButton and photoOnlyPanel are
      // gone, and ledButton is invisible but still takes space.
      case 0:
        this.activity.applyModeLayout();
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if (this.activity.ledButton != null) {
          this.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        break;
      case 1:
        this.activity.applyModeLayout();
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if (this.activity.ledButton != null) {
          this.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        break;
      case 2:
        if (this.activity.isMenuOpen()) {
          this.activity.closeMenu();
        }
        this.activity.applyModeLayout();
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        // ledButton is shown only when not flagged hidden and the flash icon is not selected.
        // flashIcon has no null check.
        if ((this.activity.ledButton != null) && (!this.activity.ledButtonHidden) && (!this.activity.flashIcon.isSelected())) {
          this.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        break;
      // Mode 3 alone shows ratioButton and photoOnlyPanel.
      case 3:
        if (this.activity.isMenuOpen()) {
          this.activity.closeMenu();
        }
        this.activity.applyModeLayout();
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.VISIBLE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.VISIBLE);
        }
        if ((this.activity.ledButton != null) && (!this.activity.ledButtonHidden) && (!this.activity.flashIcon.isSelected())) {
          this.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        if (this.activity.pendingRefresh) {
          this.activity.refreshLayout();
        }
        break;
      // Video modes dismiss panels and skip applyModeLayout, and they call toggleVideoControls
      // when the extra panel is closed.
      case 4:
        this.activity.dismissPanels();
        if (this.activity.isMenuOpen()) {
          this.activity.closeMenu();
        }
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if ((this.activity.ledButton != null) && (!this.activity.ledButtonHidden) && (!this.activity.flashIcon.isSelected())) {
          this.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (!this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        // Overlay exit runs in this order: hide stickerToggle, clear overlayShown, then select(0)
        // on the controller.
        if (this.activity.overlayShown)
        {
          this.activity.stickerToggle.setVisibility(View.GONE);
          this.activity.overlayShown = false;
          this.activity.cameraController.select(0);
        }
        if (this.activity.pendingRefresh) {
          this.activity.refreshLayout();
        }
        break;
      case 5:
        this.activity.dismissPanels();
        if (this.activity.isMenuOpen()) {
          this.activity.closeMenu();
        }
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.photoOnlyPanel != null) {
          this.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if ((this.activity.ledButton != null) && (!this.activity.ledButtonHidden) && (!this.activity.flashIcon.isSelected())) {
          this.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (!this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        if (this.activity.overlayShown)
        {
          this.activity.stickerToggle.setVisibility(View.GONE);
          this.activity.overlayShown = false;
          this.activity.cameraController.select(0);
        }
        // Leaving collage state runs reset, hide and three calls, including toggleVideoControls
        // whatever extraPanelOpen is.
        if (this.activity.collageActive)
        {
          // The inner check repeats the outer one, so reset and hideCollage always run when this
          // block is entered.
          if (this.activity.collageActive)
          {
            this.activity.collageView.reset();
            this.activity.hideCollage();
          }
          this.activity.exitCollageMode();
          this.activity.mainLayout.adjustLayout();
          this.activity.toggleVideoControls();
        }
        break;
      // Mode 6 makes ledButton invisible without the ledButtonHidden or flashIcon checks and
      // leaves photoOnlyPanel unchanged.
      case 6:
        if (this.activity.isMenuOpen()) {
          this.activity.closeMenu();
        }
        if (this.activity.ratioButton != null) {
          this.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.activity.ledButton != null) {
          this.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.activity.extraPanelOpen) {
          this.activity.toggleVideoControls();
        }
        if (this.activity.pendingRefresh) {
          this.activity.refreshLayout();
        }
        break;
      default:
        break;
      }
      // With zero delay, ModeSetupTask runs from uiHandler's queue rather than inside this
      // callback; indexes outside 0 to 6 are posted too.
      this.activity.uiHandler.postDelayed(new ModeSetupTask(this, mode), 0L);
    }
  }
}
