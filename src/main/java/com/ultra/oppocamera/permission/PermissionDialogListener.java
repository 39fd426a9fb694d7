package com.ultra.oppocamera.permission;

import android.app.Dialog;

/** The two buttons of a PermissionDialog. */
public interface PermissionDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
