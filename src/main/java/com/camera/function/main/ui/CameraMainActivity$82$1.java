package com.camera.function.main.ui;

final class CameraMainActivity$82$1 implements Runnable {
	final CameraMainActivity$82 parent;

	CameraMainActivity$82$1(CameraMainActivity$82 parent) {
		this.parent = parent;
	}

	/**
	 * Only re-lays out the main layout, at whatever time this is run.
	 */
	public void run() {
		parent.this$0.mainLayout.adjustLayout();
	}
}
