package com.camera.function.main.ui;


import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * Follow-up after a mode switch. It reinitialises the camera if requested, shows pro controls for
 * mode 1, and sets the shutter.
 */
final class ModeSwitchTask
  implements Runnable
{
  final ModeScrollerListener listener;

  ModeSwitchTask(ModeScrollerListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    if (this.listener.activity.modeSwitchPending)
    {
      // The flag is cleared before applyModeSwitch, so one request causes one reinit.
      this.listener.activity.modeSwitchPending = false;
      this.listener.activity.applyModeSwitch();
    }
    // Mode 1 shows pro_mode. proBarHidden decides between moving the item bar back to 0 and making
    // the value bar opaque; the expand view shows only while the bars are hidden.
    if (IndicatorState.getCurrentIndex() == 1)
    {
      this.listener.activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
      if (!this.listener.activity.proBarHidden)
      {
        this.listener.activity.proItemBar.animate().translationY(0.0F).setDuration(0L).start();
        this.listener.activity.proExpandView.setVisibility(View.GONE);
      }
      else
      {
        this.listener.activity.proValueBar.animate().alpha(1.0F).setDuration(0L).start();
        this.listener.activity.proExpandView.setVisibility(View.VISIBLE);
      }
      if (this.listener.activity.nonProControls != null) {
        this.listener.activity.nonProControls.setVisibility(View.GONE);
      }
    }
    else
    {
      if ((IndicatorState.getCurrentIndex() != 6) && (this.listener.activity.nonProControls != null)) {
        this.listener.activity.nonProControls.setVisibility(View.VISIBLE);
      }
      // Outside mode 1, an active timer is clicked through its button so its own click handler
      // runs.
      if ((this.listener.activity.timerOn) && (this.listener.activity.timerButton != null)) {
        this.listener.activity.timerButton.performClick();
      }
    }
    // Modes 1, 2, 3 and 6 hide the mode extras if modeExtrasShown; every other mode shows them.
    if ((IndicatorState.getCurrentIndex() != 3) && (IndicatorState.getCurrentIndex() != 2) && (IndicatorState.getCurrentIndex() != 1) && (IndicatorState.getCurrentIndex() != 6)) {
      this.listener.activity.showModeExtras();
    } else if (this.listener.activity.modeExtrasShown) {
      this.listener.activity.hideModeExtras();
    }
    if (IndicatorState.getCurrentIndex() == 6) {
      this.listener.activity.onExtraModeSelected();
    }
  }
}
