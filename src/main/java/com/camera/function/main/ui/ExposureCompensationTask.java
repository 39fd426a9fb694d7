/*
 * Sets exposure compensation to an offset above the camera's minimum and moves the exposure slider
 * to match. Nothing happens unless the engine, its controller and the exposure info exist and the
 * activity has compensation enabled. The controller's lock is held across the cameraOpened check
 * and the set.
 */
package com.camera.function.main.ui;

import com.base.common.toast.ToastUtil;
import com.camera.function.main.controller.CameraController;
import com.camera.function.main.controller.CameraController.ExposureInfo;
import com.ultra.selfie.expert.oppo.camera.R;

final class ExposureCompensationTask implements Runnable
{
	final CameraMainActivity activity;
	final int value;

	ExposureCompensationTask(CameraMainActivity activity, int value)
	{
		this.activity = activity;
		this.value = value;
	}

	@Override
	public final void run()
	{
		if (activity.cameraEngine != null)
		{
			CameraController controller = activity.cameraEngine.cameraController;
			if (controller != null)
			{
				ExposureInfo exposureInfo = controller.getExposureInfo();
				// A value of 0 uses a default offset of 4 above the minimum; any other value is
				// used as the offset itself.
				if (exposureInfo != null && activity.exposureCompensationEnabled)
					if (value == 0)
					{
						synchronized (controller)
						{
							if (controller.cameraOpened)
							{
								try
								{
									// For example, with a minimum of -12 a value of 0 sets
									// compensation to -8.
									controller.setExposureCompensation(exposureInfo.minExposure + 4);
								}
								catch (RuntimeException e)
								{
									try
									{
										// If the toast itself fails, that error is swallowed so
										// the task still goes on to update the slider.
										ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
									}
									catch (Exception ignored)
									{
									}
								}
							}
						}
						// Slider progress is the compensation index times exposureStep. The slider
						// moves whether or not the set above ran or succeeded.
						activity.exposureSeekBar.setProgress((exposureInfo.minExposure + 4) * activity.cameraEngine.exposureStep);
					} else
					{
						synchronized (controller)
						{
							if (controller.cameraOpened)
							{
								try
								{
									controller.setExposureCompensation(exposureInfo.minExposure + value);
								}
								catch (RuntimeException e)
								{
									try
									{
										ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation)).show();
									}
									catch (Exception ignored)
									{
									}
								}
							}
						}
						activity.exposureSeekBar.setProgress((exposureInfo.minExposure + value) * activity.cameraEngine.exposureStep);
					}
			}
		}
	}
}
