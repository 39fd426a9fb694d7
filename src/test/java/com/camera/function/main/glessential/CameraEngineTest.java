/*
 * Runs CameraEngine on Robolectric's camera shadow, with a rear camera at id 0 mounted at 90
 * degrees and a front camera at id 1. NV21 frames are fed through the shadow's preview callback.
 * The tests read them back through the renderer's captureFrame and through a recording started and
 * stopped on the engine. Each test opens the camera first, and tearDown closes it and clears the
 * static camera info.
 */
package com.camera.function.main.glessential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CameraEngine engine;

    @Before
    public void setUp() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // This orientation is why captureFrame turns frames upright in the capture test.
        rear.orientation = 90;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        engine = new CameraEngine(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        engine.closeCamera();
        ShadowCamera.clearCameraInfo();
    }

    /** An NV21 frame, top half one grey and bottom half another. */
    static byte[] frame(int w, int h, int top, int bottom) {
        // NV21 holds w×h luma bytes followed by w×h/2 interleaved chroma bytes, so 640×480 needs
        // 460800 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            // The first w×h/2 luma bytes are the top half; at 640×480 that is rows 0 to 239.
            data[i] = (byte) (i < w * h / 2 ? top : bottom);
        }
        for (int i = w * h; i < data.length; i++) {
            // 128 is neutral chroma, so every pixel is a grey given by its luma alone.
            data[i] = (byte) 128;
        }
        return data;
    }

    private void feed(byte[] data) {
        // Delivers the bytes as if the open camera had produced a preview frame.
        shadowOf(engine.cameraController.camera).invokePreviewCallback(data);
    }

    @Test
    public void openReadsTheCameraAndSwitchGoesToTheOtherOne() {
        assertTrue(engine.openCamera(false));
        assertEquals(CameraEngine.STATE_PREVIEW, engine.cameraState);
        // exposureStep and focusModes are read from the camera on open; sceneModes stays null
        // because these parameters list no scene modes.
        assertEquals(0.5f, engine.exposureStep, 0f);
        assertEquals("focus_mode_auto", engine.focusModes.get(0));
        assertNull(engine.sceneModes);
        assertFalse(engine.params.isFrontCamera);
        assertTrue(engine.isFlashValueSupported("flash_off"));
        // The switch button flips the facing and reopens (CameraReopenTask).
        engine.frontCamera = true;
        // reopenCamera reads frontCamera, so it has to be set first.
        engine.reopenCamera();
        assertTrue(engine.cameraController.frontFacing);
        assertTrue(engine.params.isFrontCamera);
    }

    @Test
    public void captureFrameIsTheFrameTheCameraDelivered() {
        engine.openCamera(false);
        Bitmap blank = engine.glRender.captureFrame();
        // Before any frame arrives, the capture is black.
        assertEquals(Color.BLACK, blank.getPixel(0, 0));
        feed(frame(640, 480, 235, 16));
        Bitmap photo = engine.glRender.captureFrame();
        // Turned upright by the sensor's 90 degrees: the frame's top half is now on the right.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        // The 640×480 frame becomes 480 wide and 640 high, so pixel (479, 0) comes from the top
        // half with luma 235 and (0, 0) from the bottom half with 16.
        assertEquals(235, Color.red(photo.getPixel(479, 0)));
        assertEquals(16, Color.red(photo.getPixel(0, 0)));
    }

    @Test
    public void recordingWritesTheFramesGivenExceptWhilePaused() throws Exception {
        engine.openCamera(false);
        feed(frame(640, 480, 100, 100));
        File file = new File(tmp.getRoot(), "v/clip.mp4");
        assertTrue(engine.startRecord(file.getPath()));
        assertNotNull(engine.glRender.encoderController);
        feed(frame(640, 480, 120, 120));
        // Frames fed while the video encoder is paused are not written.
        engine.glRender.encoderController.videoEncoder.pause();
        feed(frame(640, 480, 140, 140));
        engine.glRender.encoderController.videoEncoder.resume();
        feed(frame(640, 480, 160, 160));
        assertEquals(file.getPath(), engine.stopRecord());
        // The file is one JPEG after another: the frame shown at the start, 120 and 160, not the paused 140.
        byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
        int frames = 0;
        // Counts JPEG start markers FF D8 FF; the bound i + 2 < length keeps the three-byte window
        // inside the array.
        for (int i = 0; i + 2 < data.length; i++) {
            if (data[i] == (byte) 0xFF && data[i + 1] == (byte) 0xD8 && data[i + 2] == (byte) 0xFF) {
                frames++;
            }
        }
        assertEquals(3, frames);
        // stopRecord releases the encoder, and a second stop has nothing to return.
        assertNull(engine.glRender.encoderController);
        assertNull(engine.stopRecord());
    }
}
