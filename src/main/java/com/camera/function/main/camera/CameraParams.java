package com.camera.function.main.camera;

import com.camera.function.main.controller.CameraController;
import com.camera.function.main.glessential.GLRender;

/**
 * The values the screen sets on the open camera: zoom and exposure go to the camera's parameters,
 * the beauty level to the renderer. apply() sets them all again (after a capture or a reopen).
 */
public class CameraParams {
    private final CameraController controller;
    private final GLRender render;
    public boolean isFrontCamera;
    public float zoom = 1f;
    public int exposureIndex;
    public int beautyLevel;
    /** Whether the exposure index was set here; until then apply() leaves the camera's own. */
    private boolean exposureSet;

    public CameraParams(CameraController controller, GLRender render) {
        this.controller = controller;
        this.render = render;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        controller.setZoom(zoom);
    }

    public void setExposureIndex(int index) {
        exposureIndex = index;
        exposureSet = true;
        controller.setExposureCompensation(index);
    }

    /** 0 (off), 15 or 30. */
    public void setBeautyLevel(int level) {
        beautyLevel = level;
        render.beautyLevel = level;
    }

    public void apply() {
        if (!controller.cameraOpened) {
            return;
        }
        controller.applySettings();
        controller.setZoom(zoom);
        if (exposureSet) {
            try {
                controller.setExposureCompensation(exposureIndex);
            } catch (RuntimeException ignored) {
            }
        }
        render.beautyLevel = beautyLevel;
    }

    /** It holds no camera resource of its own (the engine opens and releases the camera), so nothing is freed. */
    public void release() {
    }
}
