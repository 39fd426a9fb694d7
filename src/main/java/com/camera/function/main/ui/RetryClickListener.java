/*
 * Retry button handler: restarts capture on the activity, then dismisses the dialog it was built
 * with, so the dialog closes only after restartCapture returns.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CameraMainActivity activity;
    final Dialog dialog;

    RetryClickListener(CameraMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.restartCapture();
        this.dialog.dismiss();
    }
}
