package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.camera.function.main.Screens;
import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J15-J18: open the camera, take a photo, record a video, switch camera, ratio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraCaptureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;
    private File image;

    @Before
    public void open() throws Exception {
        CameraHost.addCameras();
        image = CameraHost.imageFile(folder.getRoot());
        controller = Robolectric.buildActivity(CameraMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class)).setup();
        activity = controller.get();
        CameraHost.waitFor(() -> activity.initialized && activity.cameraController.cameraOpened);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void opensOnTheRearCameraInPhotoMode() throws Exception {
        CameraHost.feedFrame(activity, image);
        assertFalse(activity.cameraParams.isFrontCamera);
        assertEquals(0, activity.cameraController.cameraId);
        assertEquals(3, IndicatorState.getCurrentIndex());
        assertFalse(activity.videoMode);
        assertTrue(Screens.shot(activity, "camera_open").contains("Photo"));
    }

    @Test
    public void shutterSavesTheFedFrameAndOpensTheReview() throws Exception {
        CameraHost.feedFrame(activity, image);
        CameraHost.tap(activity.findViewById(R.id.tpb));
        CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraShowPictureActivity", review.getComponent().getClassName());
        File photo = new File(review.getStringExtra("saved_image_file"));
        assertTrue(photo.getName().endsWith(".jpg"));
        assertEquals("Camera", photo.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertNotNull(saved);
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() * 3 / 4);
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() * 3 / 4);
        int top = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 20);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
        assertTrue(Color.red(top) > 200 && Color.green(top) > 200 && Color.blue(top) < 80);
        CameraHost.waitFor(() -> activity.progressView.getVisibility() == View.GONE);
        Screens.shot(activity, "camera_after_photo");
    }
}
