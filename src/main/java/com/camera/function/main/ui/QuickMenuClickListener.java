package com.camera.function.main.ui;

import android.view.View;

final class QuickMenuClickListener implements View.OnClickListener
{

    final CameraMainActivity this$0;

    QuickMenuClickListener(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Closes menus and resets hints before opening the quick menu.
        this$0.closeMenus();
        this$0.resetHints();
        this$0.openQuickMenu();
    }
}
