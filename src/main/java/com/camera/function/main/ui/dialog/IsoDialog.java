/*
 * Adapts ListDialog for ISO: the row position of a tap goes to an OnIsoSelectListener after the
 * dialog has been dismissed.
 */
package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** Picks an ISO value; the position indexes the caller's ISO list. */
public class IsoDialog extends ListDialog {
    private final OnIsoSelectListener listener;

    public IsoDialog(Context context, List<String> items, int selected, OnIsoSelectListener listener) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        // No null check here, so the constructor needs a listener.
        listener.onIsoSelected(position);
    }

    public interface OnIsoSelectListener {
        void onIsoSelected(int position);
    }
}
