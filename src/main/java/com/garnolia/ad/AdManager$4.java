package com.garnolia.ad;

import android.view.View;

final class AdManager$4 implements View.OnClickListener {
    final AdManager adManager;
    final View.OnClickListener val$listener;

    AdManager$4(AdManager adManager1, View.OnClickListener onclicklistener) {
        adManager = adManager1;
        val$listener = onclicklistener;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the click unchanged; with a null listener the click is a no-op.
        if (val$listener != null) {
            val$listener.onClick(view);
        }
    }
}
