/*
 * Passes the constructor's items and selected index to ListDialog, which shows and checks them,
 * and relays a tap's position to an OnItemSelectListener.
 */
package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** Picks one item (the colour effect); the position indexes the caller's list. */
public class ItemSelectDialog extends ListDialog {
    private final OnItemSelectListener listener;

    public ItemSelectDialog(Context context, List<String> items, int selected, OnItemSelectListener listener) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        // Runs only after ListDialog.onItemClick has dismissed the dialog.
        listener.onItemSelected(position);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
