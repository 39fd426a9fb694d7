package com.garnolia.ad.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The view a native ad is shown in. */
public class MixNativeAdView extends FrameLayout {
    public MixNativeAdView(Context context) {
        super(context);
    }

    public ViewGroup getAdParent() {
        return (ViewGroup) getParent();
    }
}
