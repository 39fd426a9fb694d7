/*
 * Click handler for the gallery button, with three roles chosen by state. While a video records,
 * it toggles pause. Pausing stamps the time, pauses both encoders and starts a blinking time
 * display. Resuming adds the paused span to the engine's total and resumes the encoders. Outside
 * recording, a saved capture is opened after popups close and the thumbnail updates. With no saved
 * capture, a toast says the image or video is still being generated.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.encoder.EncoderController;
import com.camera.function.main.glessential.CameraEngine;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.ScreenUtil;
import com.ultra.selfie.expert.oppo.camera.R;

final class GalleryClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    GalleryClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // videoRecording and videoPaused are static on CameraMainActivity, so this pause state is
        // shared across instances rather than held here.
        if (CameraMainActivity.videoRecording)
        {
            if (!CameraMainActivity.videoPaused)
            {
                CameraMainActivity.videoPaused = true;
                // Each link of engine, renderer, encoder controller and encoder is null-checked,
                // so a missing part skips the pause but the icon and blink still change.
                if (activity.cameraEngine != null)
                {
                    CameraEngine engine = activity.cameraEngine;
                    // segmentStartTime holds the moment of pausing until resume reads it back.
                    engine.segmentStartTime = System.currentTimeMillis();
                    if (engine.glRender != null)
                    {
                        GLRender renderer = engine.glRender;
                        if (renderer.encoderController != null)
                        {
                            EncoderController controller = renderer.encoderController;
                            if (controller.videoEncoder != null)
                            {
                                controller.videoEncoder.pause();
                            }
                            if (controller.audioEncoder != null)
                            {
                                controller.audioEncoder.pause();
                            }
                        }
                    }
                }
                activity.galleryButton.setImageResource(R.drawable.ic_video_pause);
                View timeView = activity.findViewById(R.id.ll_video_time);
                // The blink animator is built once and reused: alpha 0→1→0 every 1000 ms,
                // repeating without end.
                if (activity.videoTimeAnimator == null)
                {
                    activity.videoTimeAnimator = ObjectAnimator.ofFloat(timeView, "alpha", 0.0F, 1.0F, 0.0F);
                    activity.videoTimeAnimator.setRepeatMode(ValueAnimator.RESTART);
                    activity.videoTimeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    activity.videoTimeAnimator.setDuration(1000L);
                }
                // start runs on every pause, restarting the reused animator from its first frame.
                activity.videoTimeAnimator.start();
                return;
            }
            CameraMainActivity.videoPaused = false;
            if (activity.cameraEngine != null)
            {
                CameraEngine engine = activity.cameraEngine;
                // segmentStartTime is overwritten with the pause length, which is then added to
                // totalRecordTime. Example: paused at 10,000 ms and resumed at 13,500 ms gives
                // 3,500, so totalRecordTime grows by 3,500.
                engine.segmentStartTime = System.currentTimeMillis() - engine.segmentStartTime;
                engine.totalRecordTime += engine.segmentStartTime;
                if (engine.glRender != null)
                {
                    GLRender renderer = engine.glRender;
                    if (renderer.encoderController != null)
                    {
                        EncoderController controller = renderer.encoderController;
                        if (controller.videoEncoder != null)
                        {
                            controller.videoEncoder.resume();
                        }
                        if (controller.audioEncoder != null)
                        {
                            controller.audioEncoder.resume();
                        }
                    }
                }
            }
            activity.galleryButton.setImageResource(R.drawable.ic_video_play);
            // Full alpha is set before cancel, and cancel stops the blink without jumping to an
            // end value, so the time display stays fully visible.
            activity.findViewById(R.id.ll_video_time).setAlpha(1.0F);
            if (activity.videoTimeAnimator != null)
            {
                activity.videoTimeAnimator.cancel();
            }
            return;
        }
        // Outside recording, captureSaved decides between opening the last capture and showing the
        // generating toast.
        if (activity.captureSaved)
        {
            activity.dismissPopups();
            activity.updateThumbnail();
            activity.openLastCapture();
            return;
        }
        try
        {
            // The video text is a fixed English string, while the image text comes from resources.
            int screenHeight = ScreenUtil.getScreenHeight();
            // Short toast at the bottom, lifted a third of the screen height. Example: a
            // 1920 px screen gives a 640 px offset. Any failure is ignored and no toast shows.
            Toast toast = ToastUtil.makeText(activity, "");
            View toastView = View.inflate(activity, R.layout.toast_generating_view, null);
            TextView textView = toastView.findViewById(R.id.text);
            if (activity.videoMode)
            {
                textView.setText("Generating video");
            } else
            {
                textView.setText(activity.getResources().getString(R.string.generating_image));
            }
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 3);
            toast.show();
        }
        catch (Exception exception) { }
    }
}
