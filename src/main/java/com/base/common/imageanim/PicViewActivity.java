/*
 * Opens a full-screen photo viewer that grows the image out of the thumbnail's on-screen bounds.
 * The photo is loaded with Glide into one ImageView. A one-shot pre-draw listener places the
 * laid-out view over the thumbnail rectangle with scale and translation, then animates both back
 * to identity over 300 ms. When the animation ends, or when there is no usable rectangle or view
 * size, the view switches to FIT_CENTER.
 */
package com.base.common.imageanim;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ultra.selfie.expert.oppo.camera.R;

import java.io.File;

/**
 * Shows the photo of extra image_file full screen. It grows out of extra rect (the thumbnail's
 * bounds on screen), drawn first with the thumbnail's extra scaleType. A tap closes it.
 */
public class PicViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        final ImageView imageView = findViewById(R.id.pic_view_image);
        final Rect rect = getIntent().getParcelableExtra("rect");
        // The thumbnail's scale type is used while the image grows, so the first frame crops the
        // same way the thumbnail did.
        ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        // dontTransform: the whole photo is loaded, uncropped by the scale type; the view's scale type alone decides what shows.
        Glide.with(this).load(new File(getIntent().getStringExtra("image_file"))).dontTransform().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations replace the default exit transition, so the viewer disappears at
                // once.
                overridePendingTransition(0, 0);
            }
        });
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the setup runs only on the first draw pass, not
                // on every frame.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (rect == null || rect.isEmpty() || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return true;
                }
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                // With the pivot at the top-left corner, scale and translation together map the
                // view onto the rectangle: for a 1080x1920 view at the screen origin and a rect
                // from (100,200) to (300,400), the scale is about 0.185 by 0.104 and the
                // translation is (100,200).
                imageView.setPivotX(0);
                imageView.setPivotY(0);
                imageView.setScaleX((float) rect.width() / imageView.getWidth());
                imageView.setScaleY((float) rect.height() / imageView.getHeight());
                imageView.setTranslationX(rect.left - location[0]);
                imageView.setTranslationY(rect.top - location[1]);
                imageView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        });
                return true;
            }
        });
    }
}
