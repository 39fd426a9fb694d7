package com.camera.function.main.ui;

import android.os.Handler;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.ultra.selfie.expert.oppo.camera.R;

final class ShutterLongPressListener implements TakePhotoButton.OnLongPressListener
{

    final CameraMainActivity this$0;

    ShutterLongPressListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    /**
     * With long-press recording enabled and not disabled, release ends a recording. Otherwise, in
     * photo mode without HDR ("hdr_on" at quickMenuStates index 0), release ends continuous shooting.
     */
    @Override
    public final void onLongPressEnd()
    {
        if (CameraApplication.longPressRecord && !this$0.recordingDisabled)
        {
            // Released before recording began: message 275, queued 350 ms after press start, is
            // removed so recording never starts.
            if (!CameraApplication.recordingStarted)
            {
                this$0.handler.removeMessages(275);
                this$0.resetRecordUi();
                this$0.restoreControls();
                CameraMainActivity.dismissCurrentPopups();
            } else
            {
                // Cleared at once, so the flag is already false while a delayed stop is pending.
                CameraApplication.recordingStarted = false;
                if (this$0.shutterButton != null)
                {
                    // Aspect above 1.8 picks the _s8 icon.
                    if (CameraMainActivity.screenRatio > 1.8)
                    {
                        this$0.shutterButton.setImageResource(R.drawable.ic_record_s8);
                    } else
                    {
                        this$0.shutterButton.setImageResource(R.drawable.ic_record);
                    }
                }
                // Very short recordings are stopped later, so the clip reaches about 1.9 seconds
                if (System.currentTimeMillis() - this$0.recordStartTime < 1200L || System.currentTimeMillis() - this$0.recordStartTime > 10000L)
                {
                    (new Handler()).postDelayed(new ClipStopTask(this), 1900L - (System.currentTimeMillis() - this$0.recordStartTime));
                    return;
                }
                // Between 1200 and 10000 ms elapsed, recording stops immediately. Example:
                // released 500 ms after start, the stop instead runs 1900 − 500 = 1400 ms later.
                CameraMainActivity.dismissCurrentPopups();
                this$0.resetRecordUi();
                this$0.restoreControls();
                if (this$0.cameraEngine != null)
                {
                    this$0.cameraEngine.stopRecord();
                    this$0.updateThumbnail();
                    return;
                }
            }
        } else
        if (!this$0.videoMode && !((String)this$0.quickMenuStates.get(0)).equals("hdr_on") && !this$0.recordingDisabled)
        {
            // Ends continuous shooting: both flags are cleared and the hint is emptied and set
            // GONE.
            this$0.pressRecording = false;
            this$0.photoHandler.removeMessages(0);
            CameraApplication.continuousShooting = false;
            this$0.hintText.setText("");
            this$0.hintText.setVisibility(8);
            return;
        }
    }

    @Override
    public final void onLongPressStart()
    {
        // Without RECORD_AUDIO the permission is requested and nothing starts. If the check
        // throws, a denied-permission toast is shown instead.
        if (CameraApplication.longPressRecord && !this$0.recordingDisabled)
        {
            try
            {
                if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO"))
                {
                    this$0.requestAudioPermission();
                    return;
                }
            }
            catch (Exception exception)
            {
                try
                {
                    ToastUtil.makeText(this$0, this$0.getString(R.string.microphone_permission_denied_forever_message)).show();
                    return;
                }
                catch (Exception exception1)
                {
                    return;
                }
            }
            try
            {
                if (this$0.isGuideShowing())
                {
                    this$0.guideView.dismiss();
                }
                if (this$0.isSettingsOpen())
                {
                    this$0.closeSettings();
                }
                this$0.hideAdjustBar();
                this$0.resetHints();
                CameraMainActivity.dismissCurrentPopups();
                this$0.recordRing.setVisibility(0);
                // The ring grows 1.3x for aspect strictly between 1.8 and 1.9, otherwise 1.2x,
                // over 350 ms. Message 275 is sent after the same 350 ms, so it follows the scale.
                // Exceptions in this setup are swallowed.
                if (CameraMainActivity.screenRatio > 1.8 && CameraMainActivity.screenRatio < 1.9)
                {
                    this$0.recordRing.animate().scaleX(1.3F).scaleY(1.3F).setDuration(350L).start();
                } else
                {
                    this$0.recordRing.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
                }
                this$0.handler.sendEmptyMessageDelayed(275, 350L);
            }
            catch (Exception exception) { }
            return;
        }
        if (!this$0.videoMode && !((String)this$0.quickMenuStates.get(0)).equals("hdr_on") && !this$0.recordingDisabled)
        {
            // Continuous shooting starts with message 0 to photoHandler, only in photo mode
            // without HDR.
            this$0.pressRecording = true;
            this$0.hideAdjustBar();
            CameraApplication.continuousShooting = true;
            this$0.photoHandler.sendEmptyMessage(0);
        }
    }
}
