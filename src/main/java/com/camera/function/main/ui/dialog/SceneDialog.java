/*
 * Hands scene names to ListDialog, which formats and shows them, and passes the position of the
 * tapped row on to an OnSceneSelectListener.
 */
package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** Picks a scene mode; the position indexes the caller's scene list. */
public class SceneDialog extends ListDialog {
    private final OnSceneSelectListener listener;

    public SceneDialog(Context context, List<String> items, int selected, OnSceneSelectListener listener) {
        super(context, items, selected);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        // Called once per tap, after dismissal; a null listener would throw here.
        listener.onSceneSelected(position);
    }

    public interface OnSceneSelectListener {
        void onSceneSelected(int position);
    }
}
