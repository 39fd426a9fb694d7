/*
 * Handles a long press on the shutter in one of two modes, picked by the same flags at press start
 * and at release. With long-press recording on and not disabled, start checks audio permission,
 * grows the record ring and queues handler message 275, and release either cancels that message or
 * stops recording. Otherwise, in photo mode without HDR, the press runs continuous shooting
 * through photoHandler message 0.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.os.Handler;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.ultra.selfie.expert.oppo.camera.R;

final class ShutterLongPressListener implements TakePhotoButton.OnLongPressListener
{

    final CameraMainActivity activity;

    ShutterLongPressListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * With long-press recording enabled and not disabled, release ends a recording. Otherwise, in
     * photo mode without HDR ("hdr_on" at quickMenuStates index 0), release ends continuous shooting.
     */
    @Override
    public final void onLongPressEnd()
    {
        if (CameraApplication.longPressRecord && !activity.recordingDisabled)
        {
            // Release came while recordingStarted was still false, so the pending message 275 is
            // removed and the record UI and controls are reset, with no stopRecord call.
            if (!CameraApplication.recordingStarted)
            {
                activity.handler.removeMessages(275);
                activity.resetRecordUi();
                activity.restoreControls();
                CameraMainActivity.dismissCurrentPopups();
            } else
            {
                // The flag is cleared first, so a later release takes the branch above unless it
                // is set again; the shutter icon returns to the record image, the _s8 one above a
                // 1.8 ratio.
                CameraApplication.recordingStarted = false;
                if (activity.shutterButton != null)
                {
                    if (CameraMainActivity.screenRatio > 1.8)
                    {
                        activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                    } else
                    {
                        activity.shutterButton.setImageResource(R.drawable.ic_record);
                    }
                }
                // Very short recordings are stopped later, so the clip reaches about 1.9 seconds
                if (System.currentTimeMillis() - activity.recordStartTime < 1200L || System.currentTimeMillis() - activity.recordStartTime > 10000L)
                {
                    (new Handler()).postDelayed(new ClipStopTask(this), 1900L - (System.currentTimeMillis() - activity.recordStartTime));
                    return;
                }
                // Example: a release 500 ms after recordStartTime posts ClipStopTask with a 1400
                // ms delay, while a release 3000 ms in reaches this direct stop, which runs the
                // same steps as ClipStopTask at once.
                CameraMainActivity.dismissCurrentPopups();
                activity.resetRecordUi();
                activity.restoreControls();
                if (activity.cameraEngine != null)
                {
                    activity.cameraEngine.stopRecord();
                    activity.updateThumbnail();
                    return;
                }
            }
        } else
        if (!activity.videoMode && !activity.quickMenuStates.get(0).equals("hdr_on") && !activity.recordingDisabled)
        {
            // Continuous shooting ends: both flags are cleared, pending message 0 is removed from
            // photoHandler, and the hint text is emptied and hidden.
            activity.pressRecording = false;
            activity.photoHandler.removeMessages(0);
            CameraApplication.continuousShooting = false;
            activity.hintText.setText("");
            activity.hintText.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public final void onLongPressStart()
    {
        if (CameraApplication.longPressRecord && !activity.recordingDisabled)
        {
            try
            {
                // Without RECORD_AUDIO, the press only requests permission and recording does not
                // start; an exception from the check shows the denied-forever toast instead.
                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO))
                {
                    activity.requestAudioPermission();
                    return;
                }
            }
            catch (Exception exception)
            {
                try
                {
                    ToastUtil.makeText(activity, activity.getString(R.string.microphone_permission_denied_forever_message)).show();
                    return;
                }
                catch (Exception ignored)
                {
                    return;
                }
            }
            try
            {
                // The guide, settings, adjust bar, hints and popups are all put away first; any
                // exception in this block is swallowed and the press simply ends.
                if (activity.isGuideShowing())
                {
                    activity.guideView.dismiss();
                }
                if (activity.isSettingsOpen())
                {
                    activity.closeSettings();
                }
                activity.hideAdjustBar();
                activity.resetHints();
                CameraMainActivity.dismissCurrentPopups();
                activity.recordRing.setVisibility(View.VISIBLE);
                // The ring scales to 1.3 when the screen ratio is strictly between 1.8 and 1.9,
                // else to 1.2; message 275 follows after 350 ms, the same length as the scale
                // animation.
                if (CameraMainActivity.screenRatio > 1.8 && CameraMainActivity.screenRatio < 1.9)
                {
                    activity.recordRing.animate().scaleX(1.3F).scaleY(1.3F).setDuration(350L).start();
                } else
                {
                    activity.recordRing.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
                }
                activity.handler.sendEmptyMessageDelayed(275, 350L);
            }
            catch (Exception exception) { }
            return;
        }
        if (!activity.videoMode && !activity.quickMenuStates.get(0).equals("hdr_on") && !activity.recordingDisabled)
        {
            activity.pressRecording = true;
            activity.hideAdjustBar();
            CameraApplication.continuousShooting = true;
            activity.photoHandler.sendEmptyMessage(0);
        }
    }
}
