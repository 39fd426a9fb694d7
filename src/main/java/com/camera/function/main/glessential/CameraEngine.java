package com.camera.function.main.glessential;

import android.content.Context;
import android.hardware.Camera;

import com.camera.function.main.camera.CameraParams;
import com.camera.function.main.controller.CameraController;
import com.camera.function.main.encoder.EncoderController;
import com.camera.function.main.ui.OverlayDrawer;

import java.io.IOException;
import java.util.List;

/**
 * Joins the camera (CameraController), the values set on it (CameraParams), the renderer (GLRender,
 * which gets every preview frame) and the recorder (EncoderController): open, reopen and switch,
 * the mode lists for the pro pickers, focus, zoom and exposure steps, photo and recording.
 */
public class CameraEngine {
    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    /** cameraState values. */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_PREVIEW = 1;
    /** focusState: focusing, and done. */
    public static final int FOCUS_RUNNING = 1;
    public static final int FOCUS_DONE = 3;

    public CameraController cameraController;
    public CameraParams params;
    public GLRender glRender;
    public int cameraState = STATE_CLOSED;
    public int focusState = FOCUS_DONE;
    /** -1 while no focus is being timed. */
    public long focusStartTime = -1;
    public boolean previewPaused;
    public OverlayDrawer overlayDrawer;
    public long videoStartTime;
    public long segmentStartTime;
    public long totalRecordTime;
    /** The EV of one exposure-compensation index. */
    public float exposureStep;
    public List<String> sceneModes;
    public List<String> whiteBalanceModes;
    public List<String> colorEffects;
    public List<String> isoModes;
    public List<String> focusModes;
    public OnSizeChangeListener screenSizeListener;
    public OnSizeChangeListener sizeChangeListener;
    public boolean frontCamera;

    public CameraEngine(Context context) {
        cameraController = new CameraController(context);
        glRender = new GLRender(cameraController);
        params = new CameraParams(cameraController, glRender);
    }

    /** Opens the camera facing that way, reads its modes, applies the saved settings and starts the preview. */
    public synchronized boolean openCamera(boolean front) {
        if (!cameraController.open(front)) {
            cameraState = STATE_CLOSED;
            return false;
        }
        frontCamera = cameraController.frontFacing;
        params.isFrontCamera = frontCamera;
        if (cameraController.renderer != null) {
            cameraController.renderer.frontFacing = frontCamera;
        }
        Camera.Parameters p = cameraController.getParameters();
        sceneModes = p.getSupportedSceneModes();
        whiteBalanceModes = p.getSupportedWhiteBalance();
        colorEffects = p.getSupportedColorEffects();
        isoModes = cameraController.getIsoValues();
        focusModes = cameraController.getFocusValues();
        exposureStep = p.getExposureCompensationStep();
        glRender.rotation = cameraController.orientation;
        params.apply();
        startPreview();
        return true;
    }

    private void startPreview() {
        cameraController.startPreview(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                glRender.onPreviewFrame(data, size.width, size.height);
            }
        });
        cameraState = STATE_PREVIEW;
        previewPaused = false;
    }

    public synchronized void closeCamera() {
        stopRecord();
        cameraController.close();
        cameraState = STATE_CLOSED;
    }

    public void reopenCamera() {
        closeCamera();
        openCamera(frontCamera);
    }

    public boolean isFlashValueSupported(String flashValue) {
        return cameraController.isFlashValueSupported(flashValue);
    }

    /** Sets a "focus_mode_*" value; with autoFocus, auto and macro focus start a focus run. */
    public void updateFocusValue(String value, boolean quiet, boolean autoFocus) {
        if (cameraController.setFocusValue(value) && autoFocus
                && ("focus_mode_auto".equals(value) || "focus_mode_macro".equals(value))) {
            startAutoFocus();
        }
    }

    public void startAutoFocus() {
        focusState = FOCUS_RUNNING;
        focusStartTime = System.currentTimeMillis();
        try {
            cameraController.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    focusState = FOCUS_DONE;
                    focusStartTime = -1;
                }
            });
        } catch (RuntimeException e) {
            focusState = FOCUS_DONE;
            focusStartTime = -1;
        }
    }

    public float getZoomValue() {
        return cameraController.getZoomValue();
    }

    /** Restarts the preview after a capture. */
    public void refresh() {
        if (cameraController.cameraOpened) {
            startPreview();
        }
    }

    public void setOverlayVisible(boolean visible) {
        glRender.overlayVisible = visible;
    }

    public void setSecondOverlayVisible(boolean visible) {
        glRender.secondOverlayVisible = visible;
    }

    public void lockExposure() {
        cameraController.setAutoExposureLock(true);
    }

    public void unlockExposure() {
        cameraController.setAutoExposureLock(false);
    }

    /** Whether the preview ratio last set (CameraController.setRatio) is this one ("4x3", "1x1", "fs" ...). */
    public boolean isAspectRatio(String ratio) {
        return ratio.equals(cameraController.aspectRatio);
    }

    /** Starts writing the preview frames to a recording at path; false when the file cannot be made. */
    public boolean startRecord(String path) {
        EncoderController encoder = new EncoderController(path);
        try {
            encoder.start();
        } catch (IOException e) {
            return false;
        }
        videoStartTime = System.currentTimeMillis();
        segmentStartTime = 0;
        totalRecordTime = 0;
        glRender.startRecording(encoder);
        return true;
    }

    /** Finishes and closes the recording; its path, or null when none ran. */
    public String stopRecord() {
        EncoderController encoder = glRender.stopRecording();
        if (encoder == null) {
            return null;
        }
        encoder.stop();
        return encoder.file.getPath();
    }
}
