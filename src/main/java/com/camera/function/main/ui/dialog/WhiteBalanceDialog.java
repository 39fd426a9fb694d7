/*
 * Shows white balance values through ListDialog and hands the tapped position to an
 * OnWhiteBalanceSelectListener, like the one that stores and applies the chosen value.
 */
package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** Picks a white balance; the position indexes the caller's white balance list. */
public class WhiteBalanceDialog extends ListDialog {
    private final OnWhiteBalanceSelectListener listener;

    public WhiteBalanceDialog(Context context, List<String> items, int selected, OnWhiteBalanceSelectListener listener) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        // The dialog is already dismissed when this runs.
        listener.onWhiteBalanceSelected(position);
    }

    public interface OnWhiteBalanceSelectListener {
        void onWhiteBalanceSelected(int position);
    }
}
