/*
 * Second stage of a masked mode switch, posted by ModeHandler with a blurred preview frame. It
 * shows the blur in the given ImageView and makes mask_view visible. When the indicator's auto
 * scroll is off, it then adjusts the controls for the current indicator index: it shows or hides
 * ratioButton, photoOnlyPanel and ledButton, closes menus and panels, toggles video controls, and
 * leaves overlay or collage state. Last, it posts a MaskedModeSetupTask with the same index to do
 * the mode switch itself; with auto scroll on, only the mask is shown and nothing is posted.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class MaskedModeLayoutTask
  implements Runnable
{
  /**
   * The handler that created this task; every activity access in this class goes through its
   * activity field.
   */
  final ModeHandler handler;
  final ImageView imageView;
  /**
   * In ModeHandler this is the blurred, quarter-scale copy of the activity's previewFrame.
   */
  final Bitmap bitmap;

  MaskedModeLayoutTask(ModeHandler handler, ImageView imageView, Bitmap bitmap)
  {
    this.handler = handler;
    this.imageView = imageView;
    this.bitmap = bitmap;
  }

  @Override
  public final void run()
  {
    // The blurred bitmap goes in and mask_view becomes visible before any control moves, so
    // the layout change happens behind the mask.
    this.imageView.setImageBitmap(this.bitmap);
    this.handler.activity.findViewById(R.id.mask_view).setVisibility(View.VISIBLE);
    // The index is read once here and handed to the setup task, so both stages act on the same
    // mode.
    int mode = IndicatorState.getCurrentIndex();
    // This path runs only while IndicatorState.autoScrollEnabled is false. The indicator listener runs the
    // same per-mode switch only while it is true, so both switches must be kept in step.
    if (!IndicatorState.autoScrollEnabled) {
      switch (mode)
      {
      // Modes 0 and 1 get identical handling: applyModeLayout runs, ratioButton and photoOnlyPanel
      // are hidden, ledButton stays in the layout but invisible, and video controls are toggled
      // only if the extra panel is open.
      case 0:
        this.handler.activity.applyModeLayout();
        if (this.handler.activity.ratioButton != null) {
          // ledButton is made INVISIBLE, not GONE, so the surrounding layout does not shift.
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if (this.handler.activity.ledButton != null) {
          this.handler.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        break;
      case 1:
        this.handler.activity.applyModeLayout();
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if (this.handler.activity.ledButton != null) {
          this.handler.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        break;
      // Mode 2 closes any open menu before applyModeLayout, which modes 0 and 1 do not do.
      case 2:
        if (this.handler.activity.isMenuOpen()) {
          this.handler.activity.closeMenu();
        }
        this.handler.activity.applyModeLayout();
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        // ledButton reappears only when it is not flagged hidden and the flash icon is not selected.
        // flashIcon is used without a null check, so it must exist whenever ledButton does.
        if ((this.handler.activity.ledButton != null) && (!this.handler.activity.ledButtonHidden) && (!this.handler.activity.flashIcon.isSelected())) {
          this.handler.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        break;
      // Mode 3 is the only case that makes ratioButton and photoOnlyPanel visible, and it also
      // runs refreshLayout when pendingRefresh is set.
      case 3:
        if (this.handler.activity.isMenuOpen()) {
          this.handler.activity.closeMenu();
        }
        this.handler.activity.applyModeLayout();
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.VISIBLE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.VISIBLE);
        }
        if ((this.handler.activity.ledButton != null) && (!this.handler.activity.ledButtonHidden) && (!this.handler.activity.flashIcon.isSelected())) {
          this.handler.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        if (this.handler.activity.pendingRefresh) {
          this.handler.activity.refreshLayout();
        }
        break;
      // Mode 4 calls dismissPanels and closes the menu, but it never calls applyModeLayout.
      case 4:
        // Modes 4 and 5 call toggleVideoControls when extraPanelOpen is false, the reverse of every other
        // mode.
        this.handler.activity.dismissPanels();
        if (this.handler.activity.isMenuOpen()) {
          this.handler.activity.closeMenu();
        }
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if ((this.handler.activity.ledButton != null) && (!this.handler.activity.ledButtonHidden) && (!this.handler.activity.flashIcon.isSelected())) {
          this.handler.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (!this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        // Leaving overlay state hides stickerToggle, clears overlayShown and selects index 0 on
        // the camera controller, in that order; because the flag is cleared here, a later pass
        // skips this block.
        if (this.handler.activity.overlayShown)
        {
          this.handler.activity.stickerToggle.setVisibility(View.GONE);
          this.handler.activity.overlayShown = false;
          this.handler.activity.cameraController.select(0);
        }
        if (this.handler.activity.pendingRefresh) {
          this.handler.activity.refreshLayout();
        }
        break;
      // Mode 5 repeats mode 4 except that it does not call refreshLayout, and it adds the collage
      // exit below.
      case 5:
        this.handler.activity.dismissPanels();
        if (this.handler.activity.isMenuOpen()) {
          this.handler.activity.closeMenu();
        }
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.photoOnlyPanel != null) {
          this.handler.activity.photoOnlyPanel.setVisibility(View.GONE);
        }
        if ((this.handler.activity.ledButton != null) && (!this.handler.activity.ledButtonHidden) && (!this.handler.activity.flashIcon.isSelected())) {
          this.handler.activity.ledButton.setVisibility(View.VISIBLE);
        }
        if (!this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        if (this.handler.activity.overlayShown)
        {
          this.handler.activity.stickerToggle.setVisibility(View.GONE);
          this.handler.activity.overlayShown = false;
          this.handler.activity.cameraController.select(0);
        }
        // When collageActive is set, toggleVideoControls runs a second time without checking
        // extraPanelOpen; for example, with extraPanelOpen false it is called once above and once
        // more here.
        if (this.handler.activity.collageActive)
        {
          if (this.handler.activity.collageActive)
          {
            this.handler.activity.collageView.reset();
            this.handler.activity.hideCollage();
          }
          this.handler.activity.exitCollageMode();
          this.handler.activity.mainLayout.adjustLayout();
          this.handler.activity.toggleVideoControls();
        }
        break;
      // Mode 6 skips applyModeLayout and leaves photoOnlyPanel as it is, and it makes ledButton
      // invisible without checking ledButtonHidden or flashIcon.
      case 6:
        if (this.handler.activity.isMenuOpen()) {
          this.handler.activity.closeMenu();
        }
        if (this.handler.activity.ratioButton != null) {
          this.handler.activity.ratioButton.setVisibility(View.GONE);
        }
        if (this.handler.activity.ledButton != null) {
          this.handler.activity.ledButton.setVisibility(View.INVISIBLE);
        }
        if (this.handler.activity.extraPanelOpen) {
          this.handler.activity.toggleVideoControls();
        }
        if (this.handler.activity.pendingRefresh) {
          this.handler.activity.refreshLayout();
        }
        break;
      // An index outside 0 to 6 changes no controls, but the setup task below is still posted and,
      // having no matching case, does nothing.
      default:
        break;
      }
      // Mode 1 waits a little longer before the follow-up runs
      long delay = IndicatorState.getCurrentIndex() == 1 ? 150L : 100L;
      // The delay comes from a fresh read of the index, not from mode: index 1 gives 150 ms and
      // any other index gives 100 ms.
      this.handler.activity.uiHandler.postDelayed(new MaskedModeSetupTask(this, mode), delay);
    }
  }
}
