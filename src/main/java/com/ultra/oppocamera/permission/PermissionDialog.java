/*
 * Builds a non-cancelable dialog whose message and grant label are set through chained setters,
 * and forwards each button tap to the listener together with the dialog itself, so the listener
 * does any dismissing.
 */
package com.ultra.oppocamera.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ultra.selfie.expert.oppo.camera.R;

/** Asks for the app's permissions: a message, a grant button and a later button. */
public class PermissionDialog extends Dialog {
    private PermissionDialogListener listener;
    private final TextView message;
    private final TextView grant;

    public PermissionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_permission);
        // Back and outside taps do not close it; only the listener can, through the dialog it is
        // handed.
        setCancelable(false);
        message = findViewById(R.id.permission_message);
        grant = findViewById(R.id.permission_grant);
        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and the dialog stays up.
                if (listener != null) {
                    listener.onGrant(PermissionDialog.this);
                }
            }
        });
        findViewById(R.id.permission_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLater(PermissionDialog.this);
                }
            }
        });
    }

    /**
     * Returns this so setters chain before show().
     */
    public PermissionDialog setListener(PermissionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog setTextMessage(String text) {
        message.setText(text);
        return this;
    }

    public PermissionDialog setGrantButtonMessage(String text) {
        grant.setText(text);
        return this;
    }
}
