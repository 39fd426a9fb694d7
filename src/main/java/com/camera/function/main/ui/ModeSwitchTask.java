package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Follow-up after a mode switch. It reinitialises the camera if requested, shows pro controls for
 * mode 1, and sets the shutter.
 */
final class ModeSwitchTask
  implements Runnable
{
  final ModeScrollerListener this$1;

  ModeSwitchTask(ModeScrollerListener param84)
  {
    this.this$1 = param84;
  }
  
  @Override
  public final void run()
  {
    if (this.this$1.owner.modeSwitchPending)
    {
      // The flag is cleared before applyModeSwitch, so one request causes one reinit.
      this.this$1.owner.modeSwitchPending = false;
      this.this$1.owner.applyModeSwitch();
    }
    // Mode 1 shows pro_mode. The expanded flag decides between sliding the bar to 0 and making the
    // panel opaque; the arrow shows only when expanded.
    if (IndicatorState.getCurrentIndex() == 1)
    {
      ((RelativeLayout)this.this$1.owner.findViewById(R.id.pro_mode)).setVisibility(0);
      if (!this.this$1.owner.proBarHidden)
      {
        this.this$1.owner.proItemBar.animate().translationY(0.0F).setDuration(0L).start();
        this.this$1.owner.proExpandView.setVisibility(8);
      }
      else
      {
        this.this$1.owner.proValueBar.animate().alpha(1.0F).setDuration(0L).start();
        this.this$1.owner.proExpandView.setVisibility(0);
      }
      if (this.this$1.owner.nonProControls != null) {
        this.this$1.owner.nonProControls.setVisibility(8);
      }
    }
    else
    {
      if ((IndicatorState.getCurrentIndex() != 6) && (this.this$1.owner.nonProControls != null)) {
        this.this$1.owner.nonProControls.setVisibility(0);
      }
      // Outside mode 1, an active timer is clicked through its button so its own click handler
      // runs.
      if ((this.this$1.owner.timerOn) && (this.this$1.owner.timerButton != null)) {
        this.this$1.owner.timerButton.performClick();
      }
    }
    // Modes 1, 2, 3 and 6 keep the shutter and restore it only if modeExtrasShown. Every other mode
    // resets it.
    if ((IndicatorState.getCurrentIndex() != 3) && (IndicatorState.getCurrentIndex() != 2) && (IndicatorState.getCurrentIndex() != 1) && (IndicatorState.getCurrentIndex() != 6)) {
      this.this$1.owner.showModeExtras();
    } else if (this.this$1.owner.modeExtrasShown) {
      this.this$1.owner.hideModeExtras();
    }
    if (IndicatorState.getCurrentIndex() == 6) {
      this.this$1.owner.onExtraModeSelected();
    }
  }
}
