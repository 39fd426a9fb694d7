/*
 * Handler on the given looper that drives the mode switch. Message 1 requests a render, posts
 * AdjustLayoutTask to the UI thread and, when the indicator's auto scroll is off, schedules
 * ModeOverlayTask on the decor view 350 ms later. Message 2 scales the activity's previewFrame to
 * a quarter and blurs it. It then posts a MaskedModeLayoutTask with the result and the
 * iv_blur_mask view to previewContainer, which starts the masked layout and setup stages; other
 * message codes are ignored.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.BitmapBlur;
import com.ultra.selfie.expert.oppo.camera.R;

final class ModeHandler
  extends Handler
{
  final CameraMainActivity activity;

  ModeHandler(CameraMainActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      // animating is false while the render request and layout post are made and true again right
      // after; when this looper is the main one, runOnUiThread runs AdjustLayoutTask at once, so
      // that task sees false.
      IndicatorState.animating = false;
      this.activity.cameraController.renderer.requestRender();
      this.activity.runOnUiThread(new AdjustLayoutTask(this));
      IndicatorState.animating = true;
      if (!IndicatorState.autoScrollEnabled)
      {
        // With the indicator disabled, ModeOverlayTask runs 350 ms later on the decor view and the method
        // returns here.
        this.activity.getWindow().getDecorView().postDelayed(new ModeOverlayTask(this), 350L);
        return;
      }
      break;
    case 2:
      {
        // Blur a quarter-size copy of the current frame to use as a mask
        ImageView maskView = this.activity.findViewById(R.id.iv_blur_mask);
        Matrix matrix = new Matrix();
        // Scaling by 0.25 on both axes shrinks, for example, a 1080x1440 frame to 270x360 before
        // blurring.
        matrix.postScale(0.25F, 0.25F);
        // previewFrame must be set before message 2 arrives; a null frame throws here on getWidth.
        Bitmap mask = Bitmap.createBitmap(this.activity.previewFrame, 0, 0, this.activity.previewFrame.getWidth(), this.activity.previewFrame.getHeight(), matrix, false);
        mask = BitmapBlur.blur(mask, 20);
        this.activity.previewContainer.post(new MaskedModeLayoutTask(this, maskView, mask));
        break;
      }
    default:
      break;
    }
  }
}
