package com.base.common.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** A short toast of the text; the caller shows it. */
    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
