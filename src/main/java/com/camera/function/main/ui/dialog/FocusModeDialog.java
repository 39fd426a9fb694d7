/*
 * Adapts ListDialog to report a tapped row's position to an OnFocusModeSelectListener; ListDialog
 * builds the labels and dismisses itself before this call.
 */
package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** Picks a focus mode; the position indexes the caller's focus mode list. */
public class FocusModeDialog extends ListDialog {
    private final OnFocusModeSelectListener listener;

    public FocusModeDialog(Context context, List<String> items, int selected, OnFocusModeSelectListener listener) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        // Forwarded without a null check, so a listener must be given.
        listener.onFocusModeSelected(position);
    }

    public interface OnFocusModeSelectListener {
        void onFocusModeSelected(int position);
    }
}
