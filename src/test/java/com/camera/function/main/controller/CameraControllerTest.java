/*
 * Tests CameraController against Robolectric's camera shadow, with a rear camera at id 0 and a
 * front camera at id 1. The tests cover opening by facing and how an exposure step maps to
 * compensation. They also cover which flash values are accepted, how applySettings copies
 * preference values onto the camera only when the camera lists them, and choosing a preview size
 * by aspect ratio. Camera info in ShadowCamera is static, so it is added before the controller is
 * built, and tearDown closes the controller and clears it after every test.
 */
package com.camera.function.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private Context context;
    private CameraController controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        controller = new CameraController(context);
    }

    @After
    public void tearDown() {
        controller.close();
        ShadowCamera.clearCameraInfo();
    }

    /**
     * ShadowCamera reports the registered info through Camera.getCameraInfo for that id and counts
     * it among the cameras.
     */
    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void opensTheCameraFacingTheWayAsked() {
        // Opening again with the other facing switches cameras; frontFacing follows the latest
        // open.
        assertTrue(controller.open(true));
        assertTrue(controller.frontFacing);
        assertTrue(controller.open(false));
        assertFalse(controller.frontFacing);
        assertTrue(controller.cameraOpened);
        controller.close();
        assertFalse(controller.cameraOpened);
        // Exposure info is null once the camera is closed, so callers must open first.
        assertNull(controller.getExposureInfo());
    }

    @Test
    public void noCameraMeansNotOpened() {
        // With no camera registered, open returns false instead of throwing.
        ShadowCamera.clearCameraInfo();
        assertFalse(controller.open(false));
        assertFalse(controller.cameraOpened);
    }

    @Test
    public void exposureRangeAndSteps() {
        controller.open(false);
        CameraController.ExposureInfo info = controller.getExposureInfo();
        // A range of -6 to 6 gives the screen 13 steps, from 0 to 12.
        assertEquals(-6, info.minExposure);
        assertEquals(6, info.maxExposure);
        // The screen's "step 6" from the minimum is the middle: no compensation.
        controller.setExposureCompensation(info.minExposure + 6);
        assertEquals(0, controller.getExposureCompensation());
        // Step 10: -6 + 10 = 4.
        controller.setExposureCompensation(info.minExposure + 10);
        assertEquals(4, controller.getExposureCompensation());
        try {
            // 7 lies past the maximum of 6, so the call must throw and leave the earlier value of
            // 4 in place.
            controller.setExposureCompensation(info.maxExposure + 1);
            fail("out of range must throw");
        } catch (RuntimeException expected) {
            assertEquals(4, controller.getExposureCompensation());
        }
    }

    @Test
    public void flashValuesOnlyWhereSupported() {
        controller.open(false);
        // flash_off is among the camera's modes and flash_torch is not.
        assertTrue(controller.isFlashValueSupported("flash_off"));
        assertFalse(controller.isFlashValueSupported("flash_torch"));
        // The app's "flash_on" name maps to the camera's "on" mode.
        controller.setFlashValue("flash_on");
        assertEquals("on", controller.getParameters().getFlashMode());
        // An unsupported value leaves the mode unchanged, still "on" from the previous call.
        controller.setFlashValue("flash_torch");
        assertEquals("on", controller.getParameters().getFlashMode());
    }

    @Test
    public void applySettingsPushesSupportedProValues() {
        controller.open(false);
        Camera.Parameters p = controller.getParameters();
        // Camera.Parameters reads its supported lists from these comma-separated "-values" keys,
        // so they decide what applySettings may push.
        p.set("scene-mode-values", "auto,night,sports");
        p.set("whitebalance-values", "auto,daylight");
        p.set("effect-values", "none,mono");
        p.set("iso-values", "auto,100,400");
        p.set("focus-mode-values", "auto,continuous-picture");
        controller.camera.setParameters(p);
        // commit() makes the values readable at once by applySettings.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preference_scene", "night")
                .putString("preference_white_balance", "cloudy-daylight")
                .putString("preference_color", "mono")
                .putString("preference_iso", "400")
                .putString("preference_focus_mode", "focus_mode_continuous_picture")
                .commit();
        controller.applySettings();
        p = controller.getParameters();
        assertEquals("night", p.getSceneMode());
        // Not a supported value: the camera keeps its own.
        assertNull(p.getWhiteBalance());
        assertEquals("mono", p.getColorEffect());
        // ISO has no typed getter, so it is read by its raw key.
        assertEquals("400", p.get("iso"));
        // The preference's focus_mode_continuous_picture maps to the camera's continuous-picture
        // mode.
        assertEquals("continuous-picture", p.getFocusMode());
        // Focus values come back in the app's naming, in the camera's listed order.
        assertEquals(Arrays.asList("focus_mode_auto", "focus_mode_continuous_picture"), controller.getFocusValues());
    }

    @Test
    public void ratioPicksAPreviewSizeOfThatShape() {
        controller.open(false);
        // The shadow's preview sizes are 320x240 and 640x480: 4:3 only.
        assertFalse(controller.setRatio("1x1"));
        // Of the two 4:3 sizes, 640x480 is picked over 320x240.
        assertTrue(controller.setRatio("4x3"));
        assertEquals(640, controller.getParameters().getPreviewSize().width);
        assertEquals("4x3", controller.aspectRatio);
    }
}
