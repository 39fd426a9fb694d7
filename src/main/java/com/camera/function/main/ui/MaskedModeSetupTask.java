/*
 * Final stage of a masked mode switch, run after MaskedModeLayoutTask's delay with the index that
 * task read. For each mode from 0 to 6 it leaves overlay or collage state as needed. It applies
 * the mode's aspect ratio unless the activity's flag for that mode says it is already applied,
 * then calls the matching switchTo method and, for most modes, updateCaptureUi. Last, it sets the
 * two CameraApplication video flags; any other index does nothing.
 */
package com.camera.function.main.ui;

import android.os.Message;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class MaskedModeSetupTask implements Runnable {
	/**
	 * Gives access to the activity through layoutTask.handler.activity.
	 */
	final MaskedModeLayoutTask layoutTask;
	/**
	 * The indicator index that MaskedModeLayoutTask read and acted on.
	 */
	private final int mode;

	MaskedModeSetupTask(MaskedModeLayoutTask layoutTask,
			int mode) {
		this.layoutTask = layoutTask;
		this.mode = mode;
	}

	/**
	 * Every case except 6 logs an event. Every case sets isVideoMode and isShortVideoMode, so at most
	 * one is true afterwards.
	 */
	public void run() {
		switch (mode) {
		// Mode 0 hides any overlay and enters collage mode before it applies the ratio and calls
		// switchToCollageMode.
		case 0: {

			if (layoutTask.handler.activity.isOverlayShown()) {
				layoutTask.handler.activity.hideOverlay();
			}
			layoutTask.handler.activity.enterCollageMode();
			// The ratio flags guard only changeAspectRatio, and the switch and updateCaptureUi run
			// either way; for example, with collageRatioApplied true, "4x3" is skipped.
			if (!layoutTask.handler.activity.collageRatioApplied) {
				layoutTask.handler.activity.changeAspectRatio("4x3");
			}
			layoutTask.handler.activity.switchToCollageMode();
			layoutTask.handler.activity.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(layoutTask.handler.activity,
					"main_click_manual");
		}
			break;
		case 1: {
			layoutTask.handler.activity.exitCollageMode();
			// Animating alpha to 1 with zero duration makes the pro_mode view and both pro bars
			// fully opaque at once, before activateProMode runs.
			layoutTask.handler.activity.findViewById(R.id.pro_mode).animate().alpha(1).setDuration(0).start();
			layoutTask.handler.activity.proItemBar.animate().alpha(1).setDuration(0).start();
			layoutTask.handler.activity.proValueBar.animate().alpha(1).setDuration(0).start();
			layoutTask.handler.activity.activateProMode();
			if (!layoutTask.handler.activity.proRatioApplied) {
				layoutTask.handler.activity.changeAspectRatio("4x3");
			}
			layoutTask.handler.activity.switchToProMode();
			layoutTask.handler.activity.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(layoutTask.handler.activity,
					"main_click_manual");
		}
			break;
		case 2: {
			if (!layoutTask.handler.activity.isVideoMode() && !layoutTask.handler.activity.isShortVideoMode()) {
				layoutTask.handler.activity.exitCollageMode();
			}
			if (layoutTask.handler.activity.isOverlayShown()) {
				layoutTask.handler.activity
						.hideOverlay();
			}
			// Both branches apply 1x1 and switch to square mode the same way. They differ only in
			// the squareSupported value they record.
			if (!layoutTask.handler.activity.cameraController.setRatio(
					"1x1")) {
				CameraApplication.squareSupported = false;

				if (!layoutTask.handler.activity.squareRatioApplied) {
					layoutTask.handler.activity.changeAspectRatio("1x1");
				}
				layoutTask.handler.activity.switchToSquareMode();
				layoutTask.handler.activity.updateCaptureUi();
			} else {
				CameraApplication.squareSupported = true;

				if (!layoutTask.handler.activity.squareRatioApplied) {
					layoutTask.handler.activity.changeAspectRatio("1x1");
				}
				layoutTask.handler.activity.switchToSquareMode();
				layoutTask.handler.activity.updateCaptureUi();
			}
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(layoutTask.handler.activity,
					"main_click_square");
		}
			break;
		case 3: {
			if (layoutTask.handler.activity.isOverlayShown()) {
				layoutTask.handler.activity.hideOverlay();
			}
			// With full screen supported, the "fs" ratio is applied on every call. Otherwise 4x3
			// is applied. Both use photo mode.
			if (CameraMainActivity.fullScreenRatio) {
				// This branch logs "main_click_fullscreen" and the other logs "main_click_photo",
				// so the event shows which ratio was used.
				layoutTask.handler.activity.changeAspectRatio("fs");
				layoutTask.handler.activity.switchToPhotoMode();
				layoutTask.handler.activity.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(layoutTask.handler.activity,
						"main_click_fullscreen");
			} else {
				if (!layoutTask.handler.activity.photoRatioApplied) {
					layoutTask.handler.activity.changeAspectRatio("4x3");
				}

				layoutTask.handler.activity.switchToPhotoMode();
				layoutTask.handler.activity.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(layoutTask.handler.activity,
						"main_click_photo");
			}
		}
			break;
		case 4: {
			// Video modes first send message 1 to modeHandler, use applyVideoAspectRatio instead
			// of a fixed ratio string, and skip updateCaptureUi.
			Message msg = Message.obtain();
			msg.what = 1;
			layoutTask.handler.activity.modeHandler.sendMessage(msg);
			if (!layoutTask.handler.activity.videoRatioApplied) {
				layoutTask.handler.activity.applyVideoAspectRatio();
			}

			layoutTask.handler.activity.switchToVideoMode();

			CameraApplication.isVideoMode = true;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(layoutTask.handler.activity,
					"main_click_video");
		}
			break;
		// Mode 5 mirrors mode 4 but checks shortVideoRatioApplied and calls
		// switchToShortVideoMode.
		case 5: {
			Message msg = Message.obtain();
			msg.what = 1;
			layoutTask.handler.activity.modeHandler.sendMessage(msg);
			if (!layoutTask.handler.activity.shortVideoRatioApplied) {
				layoutTask.handler.activity.applyVideoAspectRatio();
			}
			layoutTask.handler.activity.switchToShortVideoMode();
			CameraApplication.isShortVideoMode = true;
			CameraApplication.isVideoMode = false;
			MobclickAgent.onEvent(layoutTask.handler.activity,
					"main_click_shortvideo");
		}
			break;
		// Mode 6 calls onExtraModeSelected after switchToExtraMode and updateCaptureUi.
		case 6: {

			if (layoutTask.handler.activity.isOverlayShown()) {
				layoutTask.handler.activity.hideOverlay();
			}
			if (!layoutTask.handler.activity.extraRatioApplied) {
				layoutTask.handler.activity.changeAspectRatio("4x3");
			}

			layoutTask.handler.activity.switchToExtraMode();
			layoutTask.handler.activity.updateCaptureUi();
			layoutTask.handler.activity.onExtraModeSelected();

			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
		}
		}
	}
}
