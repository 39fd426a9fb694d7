package com.camera.function.main.ui;

import android.view.View;

final class QuickMenuClickListener implements View.OnClickListener
{

    final CameraMainActivity activity;

    QuickMenuClickListener(CameraMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Closes menus and resets hints before opening the quick menu.
        activity.closeMenus();
        activity.resetHints();
        activity.openQuickMenu();
    }
}
