/*
 * Runnable that, when run, has the owning activity's main layout recompute itself through
 * adjustLayout.
 */
package com.camera.function.main.ui;

final class AdjustLayoutTask implements Runnable {
	final ModeHandler handler;

	AdjustLayoutTask(ModeHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.activity.mainLayout.adjustLayout();
	}
}
