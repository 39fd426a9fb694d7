/*
 * Swaps the shutter icon on press and release so the button shows a pressed state. There are three
 * icon pairs: record-end while recording in video mode, record in video mode otherwise, and
 * take-photo in photo mode. onPressDown sets the pair's pressed image and onPressUp sets its
 * normal image.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.ultra.selfie.expert.oppo.camera.R;

final class ShutterPressListener implements TakePhotoButton.OnPressStateListener
{

    final CameraMainActivity activity;

    ShutterPressListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Each icon has an _s8 variant chosen when screenRatio is strictly above 1.8. At exactly 1.8
     * the plain icon is used.
     */
    @Override
    public final void onPressDown()
    {
        if (activity.videoMode)
        {
            // recordingActive is checked only inside video mode; in photo mode it is ignored and
            // the take-photo icon is used.
            if (activity.recordingActive)
            {
                if (CameraMainActivity.screenRatio > 1.8)
                {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                    return;
                } else
                {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_end_pressed);
                    return;
                }
            }
            if (CameraMainActivity.screenRatio > 1.8)
            {
                activity.shutterButton.setImageResource(R.drawable.ic_record_pressed_s8);
                return;
            } else
            {
                activity.shutterButton.setImageResource(R.drawable.ic_record_pressed);
                return;
            }
        }
        // Photo mode example: a 2.0 ratio gives ic_take_photo_pressed_s8, and a 1.78 ratio gives
        // ic_take_photo_pressed.
        if (CameraMainActivity.screenRatio > 1.8)
        {
            activity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
            return;
        } else
        {
            activity.shutterButton.setImageResource(R.drawable.ic_take_photo_pressed);
            return;
        }
    }

    @Override
    public final void onPressUp()
    {
        // Mirrors onPressDown with the same branch order, so each pressed image is replaced by its
        // matching normal image as long as videoMode and recordingActive don't change between the
        // two calls.
        if (activity.videoMode)
        {
            if (activity.recordingActive)
            {
                if (CameraMainActivity.screenRatio > 1.8)
                {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_end_s8);
                    return;
                } else
                {
                    activity.shutterButton.setImageResource(R.drawable.ic_record_end);
                    return;
                }
            }
            // Video mode while not recording restores the plain record icon.
            if (CameraMainActivity.screenRatio > 1.8)
            {
                activity.shutterButton.setImageResource(R.drawable.ic_record_s8);
                return;
            } else
            {
                activity.shutterButton.setImageResource(R.drawable.ic_record);
                return;
            }
        }
        if (CameraMainActivity.screenRatio > 1.8)
        {
            activity.shutterButton.setImageResource(R.drawable.ic_take_photo_s8);
            return;
        } else
        {
            activity.shutterButton.setImageResource(R.drawable.ic_take_photo);
            return;
        }
    }
}
