package com.camera.function.main.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.camera.function.main.glessential.GLRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera device (android.hardware.Camera): open by facing, preview, flash, exposure
 * compensation, scene / white balance / colour effect / ISO / focus values, zoom, ratio, picture.
 */
public class CameraController {
    /** The exposure-compensation range as indices. */
    public static class ExposureInfo {
        public int minExposure;
        public int maxExposure;
    }

    public boolean cameraOpened;
    /** The preview view; the renderer stand-in draws nothing on it. */
    public GLRootView renderer;
    public Camera camera;
    public boolean frontFacing;
    /** Clockwise degrees the sensor's frames are turned from the screen's natural orientation. */
    public int orientation;
    public String aspectRatio = "4x3";
    public int selectedEffect;
    private final Context context;

    public CameraController(Context context) {
        this.context = context;
    }

    /** The id of the first camera facing that way, or -1. */
    public static int findCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /** Opens the camera facing that way (or the first camera if none does); false when there is none or it fails. */
    public synchronized boolean open(boolean front) {
        close();
        int id = findCamera(front);
        if (id < 0 && Camera.getNumberOfCameras() > 0) {
            id = 0;
        }
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        orientation = info.orientation;
        cameraOpened = true;
        return true;
    }

    public synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraOpened = false;
    }

    public Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public void startPreview(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
            camera.startPreview();
        }
    }

    /** Null when the camera is closed or has no exposure compensation. */
    public ExposureInfo getExposureInfo() {
        Camera.Parameters p = getParameters();
        if (p == null || (p.getMinExposureCompensation() == 0 && p.getMaxExposureCompensation() == 0)) {
            return null;
        }
        ExposureInfo info = new ExposureInfo();
        info.minExposure = p.getMinExposureCompensation();
        info.maxExposure = p.getMaxExposureCompensation();
        return info;
    }

    /** The index is clamped by the camera's own check: out of range throws IllegalArgumentException (a RuntimeException). */
    public void setExposureCompensation(int index) {
        Camera.Parameters p = getParameters();
        if (p == null) {
            return;
        }
        if (index < p.getMinExposureCompensation() || index > p.getMaxExposureCompensation()) {
            throw new IllegalArgumentException("exposure index " + index + " out of range");
        }
        p.setExposureCompensation(index);
        camera.setParameters(p);
    }

    public int getExposureCompensation() {
        Camera.Parameters p = getParameters();
        return p == null ? 0 : p.getExposureCompensation();
    }

    public void setAutoExposureLock(boolean lock) {
        Camera.Parameters p = getParameters();
        if (p != null && p.isAutoExposureLockSupported()) {
            p.setAutoExposureLock(lock);
            camera.setParameters(p);
        }
    }

    /** "flash_red_eye" -> "red-eye". */
    static String toCameraValue(String value, String prefix) {
        return value.startsWith(prefix) ? value.substring(prefix.length()).replace('_', '-') : value;
    }

    /** "continuous-picture" -> "focus_mode_continuous_picture". */
    static String toAppValue(String value, String prefix) {
        return prefix + value.replace('-', '_');
    }

    public boolean isFlashValueSupported(String flashValue) {
        Camera.Parameters p = getParameters();
        List<String> modes = p == null ? null : p.getSupportedFlashModes();
        return flashValue != null && modes != null && modes.contains(toCameraValue(flashValue, "flash_"));
    }

    public void setFlashValue(String flashValue) {
        if (isFlashValueSupported(flashValue)) {
            Camera.Parameters p = getParameters();
            p.setFlashMode(toCameraValue(flashValue, "flash_"));
            camera.setParameters(p);
        }
    }

    /** The focus modes as the app names them ("focus_mode_auto" ...), or null. */
    public List<String> getFocusValues() {
        Camera.Parameters p = getParameters();
        List<String> modes = p == null ? null : p.getSupportedFocusModes();
        if (modes == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (String mode : modes) {
            values.add(toAppValue(mode, "focus_mode_"));
        }
        return values;
    }

    /** Sets a "focus_mode_*" value if the camera has it; true when set. */
    public boolean setFocusValue(String focusValue) {
        Camera.Parameters p = getParameters();
        String mode = toCameraValue(focusValue, "focus_mode_");
        if (p == null || p.getSupportedFocusModes() == null || !p.getSupportedFocusModes().contains(mode)) {
            return false;
        }
        p.setFocusMode(mode);
        camera.setParameters(p);
        return true;
    }

    /** The camera's ISO values (vendor key "iso-values"), or null. */
    public List<String> getIsoValues() {
        Camera.Parameters p = getParameters();
        String values = p == null ? null : p.get("iso-values");
        return values == null || values.isEmpty() ? null : new ArrayList<>(Arrays.asList(values.split(",")));
    }

    /** Pushes the pro-mode preferences (scene, white balance, colour, ISO, focus) to the camera, each where supported. */
    public void applySettings() {
        Camera.Parameters p = getParameters();
        if (p == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String scene = prefs.getString("preference_scene", "auto");
        if (contains(p.getSupportedSceneModes(), scene)) {
            p.setSceneMode(scene);
        }
        String whiteBalance = prefs.getString("preference_white_balance", "auto");
        if (contains(p.getSupportedWhiteBalance(), whiteBalance)) {
            p.setWhiteBalance(whiteBalance);
        }
        String color = prefs.getString("preference_color", "none");
        if (contains(p.getSupportedColorEffects(), color)) {
            p.setColorEffect(color);
        }
        String iso = prefs.getString("preference_iso", "auto");
        if (contains(getIsoValues(), iso)) {
            p.set("iso", iso);
        }
        String focus = toCameraValue(prefs.getString("preference_focus_mode", "focus_mode_auto"), "focus_mode_");
        if (contains(p.getSupportedFocusModes(), focus)) {
            p.setFocusMode(focus);
        }
        camera.setParameters(p);
    }

    private static boolean contains(List<String> list, String value) {
        return list != null && list.contains(value);
    }

    /**
     * Picks the largest preview size of the ratio ("4x3", "1x1", "16x9"; "fs" is the screen's, taken
     * as the widest size) and records the ratio. False when the camera has no size of exactly that
     * ratio; the preview size then stays.
     */
    public boolean setRatio(String ratio) {
        aspectRatio = ratio;
        Camera.Parameters p = getParameters();
        if (p == null || p.getSupportedPreviewSizes() == null) {
            return false;
        }
        Camera.Size best = null;
        for (Camera.Size size : p.getSupportedPreviewSizes()) {
            if ("fs".equals(ratio)) {
                long wider = best == null ? 1 : (long) size.width * best.height - (long) best.width * size.height;
                if (wider > 0 || wider == 0 && size.width > best.width) {
                    best = size;
                }
            } else if (hasRatio(size, ratio) && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        if (best == null) {
            return false;
        }
        p.setPreviewSize(best.width, best.height);
        camera.setParameters(p);
        return true;
    }

    private static boolean hasRatio(Camera.Size size, String ratio) {
        switch (ratio) {
            case "1x1": return size.width == size.height;
            case "4x3": return size.width * 3 == size.height * 4;
            case "16x9": return size.width * 9 == size.height * 16;
            default: return false;
        }
    }

    /** Selects the overlay effect by index; 0 is none. */
    public void select(int index) {
        selectedEffect = index;
    }

    /** Zoom as a factor (1.0 = none), or 1 without zoom support. */
    public float getZoomValue() {
        Camera.Parameters p = getParameters();
        if (p == null || !p.isZoomSupported() || p.getZoomRatios() == null) {
            return 1f;
        }
        return p.getZoomRatios().get(p.getZoom()) / 100f;
    }

    /** Sets the zoom step closest to the factor, where the camera can zoom. */
    public void setZoom(float factor) {
        Camera.Parameters p = getParameters();
        if (p == null || !p.isZoomSupported() || p.getZoomRatios() == null) {
            return;
        }
        List<Integer> ratios = p.getZoomRatios();
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - factor * 100) < Math.abs(ratios.get(best) - factor * 100)) {
                best = i;
            }
        }
        p.setZoom(Math.min(best, p.getMaxZoom()));
        camera.setParameters(p);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            camera.autoFocus(callback);
        }
    }
}
