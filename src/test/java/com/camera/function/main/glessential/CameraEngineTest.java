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
import android.os.Looper;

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
        byte[] data = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            data[i] = (byte) (i < w * h / 2 ? top : bottom);
        }
        for (int i = w * h; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    private void feed(byte[] data) {
        shadowOf(engine.cameraController.camera).invokePreviewCallback(data);
    }

    @Test
    public void openReadsTheCameraAndSwitchGoesToTheOtherOne() {
        assertTrue(engine.openCamera(false));
        assertEquals(CameraEngine.STATE_PREVIEW, engine.cameraState);
        assertEquals(0.5f, engine.zoomStep, 0f);
        assertEquals("focus_mode_auto", engine.focusModes.get(0));
        assertNull(engine.sceneModes);
        assertFalse(engine.params.isFrontCamera);
        assertTrue(engine.isFlashValueSupported("flash_off"));
        engine.switchCamera();
        assertTrue(engine.frontCamera);
        assertEquals(1, engine.cameraController.cameraId);
        assertTrue(engine.params.isFrontCamera);
    }

    @Test
    public void captureFrameIsTheFrameTheCameraDelivered() {
        engine.openCamera(false);
        Bitmap blank = engine.glRender.captureFrame();
        assertEquals(Color.BLACK, blank.getPixel(0, 0));
        feed(frame(640, 480, 235, 16));
        Bitmap photo = engine.glRender.captureFrame();
        // Turned upright by the sensor's 90 degrees: the frame's top half is now on the right.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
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
        assertEquals(1, engine.glRender.encoderController.frameCount);
        feed(frame(640, 480, 120, 120));
        engine.glRender.encoderController.videoEncoder.pause();
        feed(frame(640, 480, 140, 140));
        engine.glRender.encoderController.videoEncoder.resume();
        feed(frame(640, 480, 160, 160));
        assertEquals(3, engine.glRender.encoderController.frameCount);
        assertEquals(file.getPath(), engine.stopRecord());
        assertTrue(file.length() > 0);
        assertNull(engine.glRender.encoderController);
        assertNull(engine.stopRecord());
    }

    @Test
    public void scheduledWorkRunsInOrderOnTheGlHandler() {
        final StringBuilder order = new StringBuilder();
        engine.glRender.glHandler.post(new GLRenderTask(engine.glRender));
        engine.glRender.glHandler.post(new Runnable() {
            @Override
            public void run() {
                order.append("a");
            }
        });
        engine.glRender.schedule(5, new Runnable() {
            @Override
            public void run() {
                order.append("b");
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ab", order.toString());
    }

    @Test
    public void pictureThenRefreshGoesBackToPreview() {
        engine.openCamera(false);
        final boolean[] taken = new boolean[1];
        engine.takePicture(new Runnable() {
            @Override
            public void run() {
                taken[0] = true;
            }
        });
        assertTrue(taken[0]);
        assertEquals(CameraEngine.STATE_TAKING_PHOTO, engine.cameraState);
        engine.refresh();
        assertEquals(CameraEngine.STATE_PREVIEW, engine.cameraState);
        assertNotNull(engine.glRender.captureFrame());
    }
}
