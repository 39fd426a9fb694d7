package com.camera.function.main.ui;

import android.view.View;

final class CameraMainActivity$113 implements View.OnClickListener
{

    final CameraMainActivity this$0;

    CameraMainActivity$113(CameraMainActivity cameramainactivity)
    {
        this$0 = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Closes menus and resets hints before handing off to access$34400.
        this$0.closeMenus();
        this$0.resetHints();
        CameraMainActivity.access$34400(this$0);
    }
}
