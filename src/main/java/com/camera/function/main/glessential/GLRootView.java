package com.camera.function.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * Stand-in for the GL preview view: a GLSurfaceView that never gets a renderer, so no GL thread
 * starts and it draws nothing. requestRender and queueEvent make no GL calls (queued work runs at
 * once). It keeps the facing and the colour temperature the screen sets.
 */
public class GLRootView extends GLSurfaceView {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    public boolean frontFacing;
    public float colorTemperature;
    public OnOffsetChangedListener offsetChangedListener;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOffsetChangedListener(OnOffsetChangedListener listener) {
        offsetChangedListener = listener;
    }

    /** -0.3 (cool) .. 0.6 (warm), 0 neutral. */
    public void setColorTemperature(float value) {
        colorTemperature = value;
    }

    @Override
    public void requestRender() {
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
