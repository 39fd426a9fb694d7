package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.camera.function.main.glessential.CameraEngine;
import com.ultra.selfie.expert.oppo.camera.R;

/**
 * The state and paint that CanvasView draws the preview overlay with. Of its own it draws the
 * focus marker while the camera focuses; the other hooks have nothing to add.
 */
public class OverlayDrawer {
    public CameraMainActivity activity;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap faceIcon;
    public boolean showDeviceInfo;
    public SharedPreferences preferences;
    public long lastCountdownTick;
    public long countdownMillis = 10000;

    public OverlayDrawer(CameraMainActivity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        faceIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_face_hint);
    }

    public void drawPreviewIndicators(Canvas canvas) {
    }

    /** A square in the middle of the preview while focusing (focusStartTime -1 is none). */
    public void drawPreviewMarkers(Canvas canvas) {
        CameraEngine engine = activity.cameraEngine;
        if (engine == null || engine.focusState == CameraEngine.FOCUS_DONE || engine.focusStartTime == -1) {
            return;
        }
        float half = 30 * activity.getResources().getDisplayMetrics().density;
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * activity.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawOverlayExtras(Canvas canvas) {
    }
}
