package com.camera.function.main.ui;

final class AdjustLayoutTask implements Runnable {
	final ModeHandler parent;

	AdjustLayoutTask(ModeHandler parent) {
		this.parent = parent;
	}

	/**
	 * Only re-lays out the main layout, at whatever time this is run.
	 */
	public void run() {
		parent.this$0.mainLayout.adjustLayout();
	}
}
