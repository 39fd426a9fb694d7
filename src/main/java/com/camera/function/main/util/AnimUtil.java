/*
 * Loads the animation resource with the given context and starts it on the view at once.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimUtil {
    public static void startAnimation(View view, Context context, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
