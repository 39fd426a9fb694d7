package com.camera.function.main.ui.dialog;

import android.content.Context;

import java.util.List;

/** The camera's menu; the position of the tapped item is reported, in the order of the labels given. */
public class MenuDialog extends ListDialog {
    private final OnMenuItemSelectListener listener;

    public MenuDialog(Context context, List<String> items, OnMenuItemSelectListener listener) {
        super(context, items, -1);
        this.listener = listener;
    }

    @Override
    void onSelected(int position) {
        listener.onMenuItemSelected(position);
    }

    public interface OnMenuItemSelectListener {
        void onMenuItemSelected(int position);
    }
}
