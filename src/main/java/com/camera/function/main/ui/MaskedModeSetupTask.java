package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class MaskedModeSetupTask implements Runnable {
	final MaskedModeLayoutTask parent;
	private final int mode;

	MaskedModeSetupTask(MaskedModeLayoutTask parent,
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

			if (parent.this$1.this$0.isOverlayShown()) {
				parent.this$1.this$0.hideOverlay();
			}
			parent.this$1.this$0.enterCollageMode();
			if (!parent.this$1.this$0.collageRatioApplied) {
				// Collage starts at 4x3 only if its ratio was not applied before. The same rule
				// holds for the pro, square, photo and extra ratio flags.
				parent.this$1.this$0.changeAspectRatio("4x3");
			}
			parent.this$1.this$0.switchToCollageMode();
			parent.this$1.this$0.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.this$1.this$0,
					"main_click_manual");
		}
			break;
		case 1: {
			parent.this$1.this$0.exitCollageMode();
			((RelativeLayout) parent.this$1.this$0.findViewById(R.id.pro_mode)).animate().alpha(1).setDuration(0).start();
			parent.this$1.this$0.proItemBar.animate().alpha(1).setDuration(0).start();
			parent.this$1.this$0.proValueBar.animate().alpha(1).setDuration(0).start();
			parent.this$1.this$0.activateProMode();
			if (!parent.this$1.this$0.proRatioApplied) {
				parent.this$1.this$0.changeAspectRatio("4x3");
			}
			parent.this$1.this$0.switchToProMode();
			parent.this$1.this$0.updateCaptureUi();
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.this$1.this$0,
					"main_click_manual");
		}
			break;
		case 2: {
			// Collage is exited here only when neither video mode is active.
			if (!parent.this$1.this$0.isVideoMode() && !parent.this$1.this$0.isShortVideoMode()) {
				parent.this$1.this$0.exitCollageMode();
			}
			if (parent.this$1.this$0.isOverlayShown()) {
				parent.this$1.this$0
						.hideOverlay();
			}
			// Both branches apply 1x1 and switch to square mode the same way. They differ only in
			// the squareSupported value they record.
			if (!parent.this$1.this$0.cameraController.setRatio(
					"1x1")) {
				CameraApplication.squareSupported = false;

				if (!parent.this$1.this$0.squareRatioApplied) {
					parent.this$1.this$0.changeAspectRatio("1x1");
				}
				parent.this$1.this$0.switchToSquareMode();
				parent.this$1.this$0.updateCaptureUi();
			} else {
				CameraApplication.squareSupported = true;

				if (!parent.this$1.this$0.squareRatioApplied) {
					parent.this$1.this$0.changeAspectRatio("1x1");
				}
				parent.this$1.this$0.switchToSquareMode();
				parent.this$1.this$0.updateCaptureUi();
			}
			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.this$1.this$0,
					"main_click_square");
		}
			break;
		case 3: {
			if (parent.this$1.this$0.isOverlayShown()) {
				parent.this$1.this$0.hideOverlay();
			}
			// With full screen supported, the "fs" ratio is applied on every call. Otherwise 4x3
			// is applied. Both use photo mode.
			if (CameraMainActivity.fullScreenRatio) {
				parent.this$1.this$0.changeAspectRatio("fs");
				parent.this$1.this$0.switchToPhotoMode();
				parent.this$1.this$0.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(parent.this$1.this$0,
						"main_click_fullscreen");
			} else {
				if (!parent.this$1.this$0.photoRatioApplied) {
					parent.this$1.this$0.changeAspectRatio("4x3");
				}

				parent.this$1.this$0.switchToPhotoMode();
				parent.this$1.this$0.updateCaptureUi();
				CameraApplication.isVideoMode = false;
				CameraApplication.isShortVideoMode = false;
				MobclickAgent.onEvent(parent.this$1.this$0,
						"main_click_photo");
			}
		}
			break;
		case 4: {
			// Both video cases send what=1 to modeHandler before switching, and neither calls
			// updateCaptureUi.
			Message msg = Message.obtain();
			msg.what = 1;
			parent.this$1.this$0.modeHandler.sendMessage(msg);
			if (!parent.this$1.this$0.videoRatioApplied) {
				parent.this$1.this$0.applyVideoAspectRatio();
			}

			parent.this$1.this$0.switchToVideoMode();

			CameraApplication.isVideoMode = true;
			CameraApplication.isShortVideoMode = false;
			MobclickAgent.onEvent(parent.this$1.this$0,
					"main_click_video");
		}
			break;
		case 5: {
			Message msg = Message.obtain();
			msg.what = 1;
			parent.this$1.this$0.modeHandler.sendMessage(msg);
			if (!parent.this$1.this$0.shortVideoRatioApplied) {
				parent.this$1.this$0.applyVideoAspectRatio();
			}
			parent.this$1.this$0.switchToShortVideoMode();
			CameraApplication.isShortVideoMode = true;
			CameraApplication.isVideoMode = false;
			MobclickAgent.onEvent(parent.this$1.this$0,
					"main_click_shortvideo");
		}
			break;
		case 6: {

			if (parent.this$1.this$0.isOverlayShown()) {
				parent.this$1.this$0.hideOverlay();
			}
			if (!parent.this$1.this$0.extraRatioApplied) {
				parent.this$1.this$0.changeAspectRatio("4x3");
			}

			parent.this$1.this$0.switchToExtraMode();
			parent.this$1.this$0.updateCaptureUi();
			// Mode 6 also calls onExtraModeSelected and logs no analytics event.
			parent.this$1.this$0.onExtraModeSelected();

			CameraApplication.isVideoMode = false;
			CameraApplication.isShortVideoMode = false;
		}
		}
	}
}
