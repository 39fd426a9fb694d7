/*
 * Finishes a capture by grabbing a frame from the GL renderer, processing it, and handing the
 * result to the activity on the UI thread. Control then moves between threads. The bitmap is
 * applied on the UI thread. A GLRenderTask and a follow-up runnable are queued on the renderer's
 * glHandler, and the follow-up returns to the UI thread to restore controls and pass the final
 * cleanup to glRender.schedule. The cleanup hides the progress view no earlier than one second
 * after activity.captureStartTime, re-applies camera parameters, settles the overlay pause state,
 * and briefly hides and reshows the two overlays. All shared state lives on the activity, and each
 * step reads and writes its fields.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.camera.function.main.camera.CameraParams;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRenderTask;
import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

final class CaptureFinishRunnable implements Runnable {
    final CameraMainActivity activity;
    /**
     * Capture mode. Only the values 0, 1 and 2 lead to applyProcessedBitmap; any other value skips
     * that call, but every later step still runs.
     */
    final int mode;

    CaptureFinishRunnable(CameraMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The three renderer calls run in order on whichever thread runs this task: prepare comes
        // first, and the captured frame goes straight into processFrame. The results are final
        // locals so the UI-thread runnable below can read them.
        activity.glRender.prepare();
        final Bitmap bitmap = activity.glRender.captureFrame();
        final Bitmap processedBitmap = activity.glRender.processFrame(bitmap);
        // View updates must happen on the UI thread, so everything after frame processing is
        // handed over through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The progress view stays up until one of the finishing steps below sets it to GONE.
                activity.progressView.setVisibility(View.VISIBLE);
                // Modes 1, 0 and 2 each reach the same applyProcessedBitmap call. Mode 3, for
                // example, falls through every branch, so the bitmap is not applied, yet the GL
                // task, refresh and cleanup below still run.
                if (mode != 1) {
                    if (mode != 0) {
                        if (mode == 2) {
                            activity.applyProcessedBitmap(processedBitmap);
                        }
                    } else {
                        activity.applyProcessedBitmap(processedBitmap);
                    }
                } else {
                    activity.applyProcessedBitmap(processedBitmap);
                }
                // The renderer is held in a local so that the GLRenderTask here and the follow-up
                // runnable posted at the end of this block go to the same glHandler.
                GLRender render = activity.glRender;
                render.glHandler.post(new GLRenderTask(render));
                activity.cameraEngine.refresh();
                // This runnable is built here but posted only at the end of this block, after the
                // GLRenderTask, so it sits behind that task on glHandler. It does no GL work
                // itself; it just returns control to the UI thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // Controls are restored and capture views reset before any of the
                                // mode-specific setup below.
                                activity.restoreControls();
                                activity.resetCaptureViews();
                                // In photo mode the pro-mode controls are updated, recording is
                                // prepared, and recordingView follows isVideoMode: GONE in video
                                // mode, VISIBLE otherwise. Outside photo mode, the next if resets
                                // the pro-mode controls instead.
                                if (activity.isPhotoMode()) {
                                    activity.updateProModeControls();
                                    activity.prepareRecording();
                                    if (activity.glRender.isVideoMode) {
                                        activity.recordingView.setVisibility(View.GONE);
                                    } else {
                                        activity.recordingView.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (!activity.isPhotoMode()) {
                                    activity.resetProModeControls();
                                }
                                // The cleanup is passed to glRender.schedule with the argument 5
                                // and a null last argument. It measures elapsed time when it runs,
                                // not when it is scheduled.
                                activity.glRender.schedule(5, new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Example: if captureStartTime was 300 ms ago, elapsed is
                                        // 300, so the finishing steps are posted on the decor view
                                        // with a 700 ms delay; at 1500 ms the else branch runs
                                        // them at once.
                                        long elapsed = System.currentTimeMillis() - activity.captureStartTime;
                                        // Keep the progress view up for at least one second after the capture started
                                        if (elapsed < 1000L) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    // postDelayed on the decor view runs the finishing
                                                    // steps on the UI thread after 1000 - elapsed ms.
                                                    // That delay is always positive here, because this
                                                    // branch is only taken when elapsed is below 1000.
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            // cameraEngine.params can be null, so the parameters
                                                            // are re-applied only when they are present.
                                                            CameraParams params = activity.cameraEngine.params;
                                                            if (params != null) {
                                                                params.apply();
                                                            }
                                                            activity.tipView.hide();
                                                            activity.progressView.setVisibility(View.GONE);
                                                            // Outside photo mode, the recording UI is refreshed
                                                            // in the same step that hides the progress view.
                                                            if (!activity.isPhotoMode()) {
                                                                activity.updateRecordingUi();
                                                            }
                                                            // overlayPaused records whether pauseOverlay was
                                                            // really called. In video mode it becomes true only
                                                            // when canPauseOverlay allows the pause; outside
                                                            // video mode, resumeOverlay is called only while it
                                                            // is true.
                                                            if (activity.glRender.isVideoMode) {
                                                                if (CameraMainActivity.canPauseOverlay()) {
                                                                    activity.pauseOverlay();
                                                                    activity.overlayPaused = true;
                                                                } else {
                                                                    activity.overlayPaused = false;
                                                                }
                                                            } else if (activity.overlayPaused) {
                                                                activity.resumeOverlay();
                                                            }
                                                            // Each enabled overlay is hidden now and shown again
                                                            // by a second post 200 ms later. The delayed step
                                                            // checks cameraEngine again because the field can be
                                                            // null by the time it runs.
                                                            if (activity.isOverlayOneEnabled() && activity.cameraEngine != null) {
                                                                activity.cameraEngine.setOverlayVisible(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        if (activity.cameraEngine != null) {
                                                                            activity.cameraEngine.setOverlayVisible(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            // The second overlay gets the same hide-then-show,
                                                            // scheduled on its own with the same 200 ms delay.
                                                            if (activity.isOverlayTwoEnabled() && activity.cameraEngine != null) {
                                                                activity.cameraEngine.setSecondOverlayVisible(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        if (activity.cameraEngine != null) {
                                                                            activity.cameraEngine.setSecondOverlayVisible(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            // Overlay state is updated right after the hide
                                                            // calls, while the 200 ms reshows are still pending.
                                                            activity.updateOverlayState();
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                @Override
                                                                public final void run() {
                                                                    // This runs 200 ms after the overlay steps. With
                                                                    // indicator state 1, the pro_mode view is set fully
                                                                    // opaque outside pro mode, or proPanel is shown
                                                                    // inside it. refreshProModeIcon always runs.
                                                                    if (IndicatorState.getCurrentIndex() == 1) {
                                                                        if (!activity.isProMode) {
                                                                            activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                        } else if (activity.proPanel != null) {
                                                                            activity.proPanel.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                    activity.refreshProModeIcon();
                                                                }
                                                            }, 200L);
                                                        }
                                                    }, 1000L - elapsed);
                                                }
                                            });
                                        } else {
                                            // This branch is reached once at least 1000 ms have
                                            // passed, for example with elapsed at 1500. The same
                                            // finishing steps then run at once on the UI thread
                                            // with no added delay. Unlike the delayed branch, this
                                            // one checks glRender for null before reading
                                            // isVideoMode.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    CameraParams params = activity.cameraEngine.params;
                                                    if (params != null) {
                                                        params.apply();
                                                    }
                                                    activity.tipView.hide();
                                                    activity.progressView.setVisibility(View.GONE);
                                                    if (!activity.isPhotoMode()) {
                                                        activity.updateRecordingUi();
                                                    }
                                                    if (activity.glRender != null) {
                                                        if (activity.glRender.isVideoMode) {
                                                            if (CameraMainActivity.canPauseOverlay()) {
                                                                activity.pauseOverlay();
                                                                activity.overlayPaused = true;
                                                            } else {
                                                                activity.overlayPaused = false;
                                                            }
                                                        } else if (activity.overlayPaused) {
                                                            activity.resumeOverlay();
                                                        }
                                                    }
                                                    if (activity.isOverlayOneEnabled() && activity.cameraEngine != null) {
                                                        activity.cameraEngine.setOverlayVisible(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if (activity.cameraEngine != null) {
                                                                    activity.cameraEngine.setOverlayVisible(true);
                                                                }
                                                            }
                                                        }, 200L);
                                                    }
                                                    if (activity.isOverlayTwoEnabled() && activity.cameraEngine != null) {
                                                        activity.cameraEngine.setSecondOverlayVisible(false);
                                                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if (activity.cameraEngine != null) {
                                                                    activity.cameraEngine.setSecondOverlayVisible(true);
                                                                }
                                                            }
                                                        }, 200L);
                                                    }
                                                    activity.updateOverlayState();
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            if (IndicatorState.getCurrentIndex() == 1) {
                                                                if (!activity.isProMode) {
                                                                    activity.findViewById(R.id.pro_mode).setAlpha(1.0F);
                                                                } else if (activity.proPanel != null) {
                                                                    activity.proPanel.setVisibility(View.VISIBLE);
                                                                }
                                                            }
                                                            activity.refreshProModeIcon();
                                                        }
                                                    }, 200L);
                                                }
                                            });
                                        }
                                    }
                                }, null);
                                // These four calls follow the schedule call directly in this UI
                                // callback and are not part of the delayed cleanup.
                                activity.finishCapture();
                                activity.showPreviewInfo();
                                activity.notifyCaptureComplete();
                                activity.onPreviewStarted();
                            }
                        });
                    }
                };
                // The follow-up is posted to glHandler rather than run inline, so it is queued
                // after the GLRenderTask posted earlier in this callback.
                render.glHandler.post(runnable);
            }
        });
    }
}
