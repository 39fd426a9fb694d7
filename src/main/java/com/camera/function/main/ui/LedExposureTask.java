/*
 * Turns on the LED exposure controls. It sets exposure compensation to an offset above the
 * camera's minimum, moves the exposure slider to match, marks the LED button as on with its on
 * icon, and shows the slider and its end views while making exposureHiddenView invisible. Unlike
 * ExposureCompensationTask, it does not check whether compensation is enabled, and the default
 * offset it uses for a value of 0 is 6 rather than 4.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.controller.CameraController;
import com.camera.function.main.controller.CameraController.ExposureInfo;
import com.ultra.selfie.expert.oppo.camera.R;

final class LedExposureTask implements Runnable {
    final int value;
    final CameraMainActivity activity;

    LedExposureTask(CameraMainActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        if (activity.cameraEngine != null) {
            CameraController controller = activity.cameraEngine.cameraController;
            if (controller != null) {
                ExposureInfo exposureInfo = controller.getExposureInfo();
                // Without exposure info the compensation step is skipped, but the button and
                // slider views below are still updated.
                if (exposureInfo != null)
                    if (value == 0) {
                        // A value of 0 uses the default offset of 6; for example a minimum of -12
                        // becomes -6. Any other value is used as the offset itself.
                        synchronized (controller) {
                            // The lock is held across the open check and the set, so
                            // setExposureCompensation is called only while the controller reports
                            // the camera as open.
                            if (controller.cameraOpened) {
                                try {
                                    controller.setExposureCompensation(exposureInfo.minExposure + 6);
                                } catch (RuntimeException e) {
                                    try {
                                        // If the toast itself fails, that error is swallowed so
                                        // the slider and view updates still run.
                                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The slider moves whether or not the set above ran or succeeded.
                        activity.exposureSeekBar.setProgress((exposureInfo.minExposure + 6) * activity.cameraEngine.exposureStep);
                    } else {
                        synchronized (controller) {
                            if (controller.cameraOpened) {
                                try {
                                    controller.setExposureCompensation(exposureInfo.minExposure + value);
                                } catch (RuntimeException e) {
                                    try {
                                        ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        activity.exposureSeekBar.setProgress((exposureInfo.minExposure + value) * activity.cameraEngine.exposureStep);
                    }
                // These view changes run whenever a controller exists, whatever the exposure
                // outcome.
                activity.ledButton.setSelected(true);
                activity.ledButton.setImageResource(R.drawable.ic_led_on);
                activity.exposureSeekBar.setVisibility(View.VISIBLE);
                activity.exposureHiddenView.setVisibility(View.INVISIBLE);
                activity.exposureStartView.setVisibility(View.VISIBLE);
                activity.exposureEndView.setVisibility(View.VISIBLE);
            }
        }
    }
}
