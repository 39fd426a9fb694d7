package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class CameraMainActivity$82$3$1 implements Runnable {
	final CameraMainActivity$82$3 parent;
	private final int mode;

	CameraMainActivity$82$3$1(CameraMainActivity$82$3 parent,
			int mode) {
		this.parent = parent;
		this.mode = mode;
	}

	/**
	 * Every case except 6 logs an event. Every case sets isVideoMode and isShortVideoMode, so at most
	 * one is true afterwards.
	 */
	public void run() {
		switch (mode) {
		case 0: {

			if (parent.parent.activity.isOverlayShown()) {
				parent.parent.activity.hideOverlay();
			}
			parent.parent.activity.enterCollageMode();
			if (!parent.parent.activity.collageRatioApplied) {
				// Collage starts at 4x3 only if its ratio was not applied before. The same rule
				// holds for the pro, square, photo and extra ratio flags.
				parent.parent.activity.changeAspectRatio("4x3");
			}
			parent.parent.activity.switchToCollageMode();
			parent.parent.activity.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.parent.activity,
					"main_click_manual");
		}
			break;
		case 1: {
			parent.parent.activity.exitCollageMode();
			((RelativeLayout) parent.parent.activity.findViewById(R.id.pro_mode)).animate().alpha(1).setDuration(0).start();
			parent.parent.activity.proItemBar.animate().alpha(1).setDuration(0).start();
			parent.parent.activity.proValueBar.animate().alpha(1).setDuration(0).start();
			parent.parent.activity.activateProMode();
			if (!parent.parent.activity.proRatioApplied) {
				parent.parent.activity.changeAspectRatio("4x3");
			}
			parent.parent.activity.switchToProMode();
			parent.parent.activity.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.parent.activity,
					"main_click_manual");
		}
			break;
		case 2: {
			// Collage is exited here only when neither video mode is active.
			if (!parent.parent.activity.isVideoMode() && !parent.parent.activity.isShortVideoMode()) {
				parent.parent.activity.exitCollageMode();
			}
			if (parent.parent.activity.isOverlayShown()) {
				parent.parent.activity
						.hideOverlay();
			}
			// Both branches apply 1x1 and switch to square mode the same way. They differ only in
			// the squareSupported value they record.
			if (!parent.parent.activity.cameraController.setRatio(
					"1x1")) {
				CameraApplication.squareSupported = false;

				if (!parent.parent.activity.squareRatioApplied) {
					parent.parent.activity.changeAspectRatio("1x1");
				}
				parent.parent.activity.switchToSquareMode();
				parent.parent.activity.updateCaptureUi();
			} else {
				CameraApplication.squareSupported = true;

				if (!parent.parent.activity.squareRatioApplied) {
					parent.parent.activity.changeAspectRatio("1x1");
				}
				parent.parent.activity.switchToSquareMode();
				parent.parent.activity.updateCaptureUi();
			}
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.parent.activity,
					"main_click_square");
		}
			break;
		case 3: {
			if (parent.parent.activity.isOverlayShown()) {
				parent.parent.activity.hideOverlay();
			}
			// With full screen supported, the "fs" ratio is applied on every call and
			// switchToPhotoMode is skipped. Otherwise 4x3 is applied and photo mode is used.
			if (CameraMainActivity.fullScreenRatio) {
				parent.parent.activity.changeAspectRatio("fs");
				parent.parent.activity.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(parent.parent.activity,
						"main_click_fullscreen");
			} else {
				if (!parent.parent.activity.photoRatioApplied) {
					parent.parent.activity.changeAspectRatio("4x3");
				}

				parent.parent.activity.switchToPhotoMode();
				parent.parent.activity.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(parent.parent.activity,
						"main_click_photo");
			}
		}
			break;
		case 4: {
			// Both video cases send what=1 to modeHandler before switching, and neither calls
			// updateCaptureUi.
			Message msg = Message.obtain();
			msg.what = 1;
			parent.parent.activity.modeHandler.sendMessage(msg);
			if (!parent.parent.activity.videoRatioApplied) {
				parent.parent.activity.applyVideoAspectRatio();
			}

			parent.parent.activity.switchToVideoMode();

			CameraApplication.isVideoMode = true;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.parent.activity,
					"main_click_video");
		}
			break;
		case 5: {
			Message msg = Message.obtain();
			msg.what = 1;
			parent.parent.activity.modeHandler.sendMessage(msg);
			if (!parent.parent.activity.shortVideoRatioApplied) {
				parent.parent.activity.applyVideoAspectRatio();
			}
			parent.parent.activity.switchToShortVideoMode();
			CameraApplication.isShortVideoMode = true;
			CameraApplication.isVideoMode = false;
			MobclickAgent.onEvent(parent.parent.activity,
					"main_click_shortvideo");
		}
			break;
		case 6: {

			if (parent.parent.activity.isOverlayShown()) {
				parent.parent.activity.hideOverlay();
			}
			if (!parent.parent.activity.extraRatioApplied) {
				parent.parent.activity.changeAspectRatio("4x3");
			}

			parent.parent.activity.switchToExtraMode();
			parent.parent.activity.updateCaptureUi();
			// Mode 6 also calls onExtraModeSelected and logs no analytics event.
			parent.parent.activity.onExtraModeSelected();

			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
		}
		}
	}
}
