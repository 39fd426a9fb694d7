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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Open the camera, take a photo, record a video, switch camera, ratio. */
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
        image = CameraHost.imageFile(folder.getRoot());
        controller = CameraHost.open();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void opensOnTheRearCameraInPhotoMode() throws Exception {
        CameraHost.feedFrame(activity, image);
        assertFalse(activity.cameraParams.isFrontCamera);
        assertFalse(activity.cameraController.frontFacing);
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

    @Test
    public void recordingStartedAndStoppedWritesItsFileAndOpensTheVideoReview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraHost.feedFrame(activity, image);
        CameraHost.tap(activity.findViewById(R.id.video));
        CameraHost.waitFor(() -> activity.videoMode && activity.glRender.isVideoMode);
        CameraHost.tap(activity.findViewById(R.id.tpb));
        assertTrue(CameraMainActivity.videoRecording);
        CameraHost.feedFrame(activity, image);
        CameraHost.tap(activity.galleryButton);
        assertTrue(CameraMainActivity.videoPaused);
        CameraHost.tap(activity.galleryButton);
        CameraHost.feedFrame(activity, image);
        Screens.shot(activity, "camera_recording");
        CameraHost.tap(activity.findViewById(R.id.tpb));
        assertFalse(CameraMainActivity.videoRecording);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraShowVideoActivity", review.getComponent().getClassName());
        File video = new File(review.getStringExtra("saved_media_file"));
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
        assertEquals(640, review.getIntExtra("video_width", 0));
        assertEquals(480, review.getIntExtra("video_height", 0));
    }

    @Test
    public void switchOpensTheFrontCamera() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.switch_camera));
        CameraHost.waitFor(() -> activity.cameraController.cameraOpened && activity.cameraController.frontFacing);
        assertTrue(activity.cameraParams.isFrontCamera);
        assertEquals("Selfie", activity.cameraLabel.getText().toString());
        CameraHost.feedFrame(activity, image);
        Screens.shot(activity, "camera_front");
    }

    @Test
    public void ratioButtonFlipsFullScreenAnd43() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        View preview = activity.findViewById(R.id.preview);
        CameraHost.tap(activity.findViewById(R.id.ib_ratio));
        CameraHost.waitFor(() -> preview.getAlpha() == 1f);
        assertTrue(CameraMainActivity.fullScreenRatio);
        assertEquals("fs", activity.cameraController.aspectRatio);
        assertEquals(height, preview.getLayoutParams().height);
        CameraHost.feedFrame(activity, image);
        Screens.shot(activity, "camera_full_screen");
        // Video and back: full screen again, with the photo controls.
        CameraHost.tap(activity.findViewById(R.id.video));
        CameraHost.waitFor(() -> activity.videoMode && activity.modeExtrasShown);
        CameraHost.tap(activity.findViewById(R.id.photo));
        CameraHost.waitFor(() -> "fs".equals(activity.cameraController.aspectRatio) && !activity.modeExtrasShown);
        assertFalse(activity.videoMode);
        CameraHost.tap(activity.findViewById(R.id.ib_ratio));
        assertFalse(CameraMainActivity.fullScreenRatio);
        assertEquals("4x3", activity.cameraController.aspectRatio);
        assertEquals(width * 4 / 3, preview.getLayoutParams().height);
    }

    @Test
    public void galleryOpensTheLastCaptureAndPrimeOpensThePremiumScreen() throws Exception {
        CameraHost.tap(activity.galleryButton);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        CameraHost.feedFrame(activity, image);
        CameraHost.tap(activity.findViewById(R.id.tpb));
        CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String photo = shadowOf(activity).getNextStartedActivity().getStringExtra("saved_image_file");
        CameraHost.waitFor(() -> activity.progressView.getVisibility() == View.GONE);
        CameraHost.tap(activity.galleryButton);
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraShowPictureActivity", last.getComponent().getClassName());
        assertEquals(photo, last.getStringExtra("saved_image_file"));
        CameraHost.tap(activity.findViewById(R.id.ib_prime));
        assertEquals("com.camera.function.main.billing.PrimeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressInPhotoModeRecordsAClip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraHost.feedFrame(activity, image);
        View shutter = activity.findViewById(R.id.tpb);
        long t = android.os.SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        CameraHost.waitFor(() -> CameraMainActivity.videoRecording);
        assertTrue(CameraApplication.recordingStarted);
        assertFalse(activity.videoMode);
        CameraHost.feedFrame(activity, image);
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 3000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.camera.function.main.ui.CameraShowVideoActivity", review.getComponent().getClassName());
        assertTrue(new File(review.getStringExtra("saved_media_file")).length() > 0);
        assertFalse(CameraMainActivity.videoRecording);
    }

    @Test
    public void theSelfTimerTakesThePhotoWhenItRunsOut() throws Exception {
        // The timer button opens its panel and closes it again; 3 s is chosen in the panel.
        View timer = activity.findViewById(R.id.ib_timer);
        CameraHost.tap(timer);
        CameraHost.resetClickGuard();
        CameraHost.tap(timer);
        assertEquals(View.GONE, activity.timerPanel.getVisibility());
        CameraHost.resetClickGuard();
        CameraHost.tap(timer);
        CameraHost.tap(activity.findViewById(R.id.timer_3));
        assertEquals(View.GONE, activity.timerPanel.getVisibility());
        CameraHost.feedFrame(activity, image);
        CameraHost.resetClickGuard();
        CameraHost.tap(activity.findViewById(R.id.tpb));
        assertTrue(activity.isTimerRunning());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(activity.isTimerRunning());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("saved_image_file"));
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensItAgain() throws Exception {
        controller.pause();
        assertFalse(activity.cameraController.cameraOpened);
        controller.resume();
        CameraHost.waitFor(() -> activity.cameraController.cameraOpened);
        CameraHost.feedFrame(activity, image);
        int pixel = activity.glRender.captureFrame().getPixel(100, 300);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void aCameraThatFailsToOpenOffersRetry() throws Exception {
        org.robolectric.shadows.ShadowCamera.clearCameraInfo();
        CameraHost.tap(activity.findViewById(R.id.switch_camera));
        CameraHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertFalse(activity.cameraController.cameraOpened);
        CameraHost.addCameras();
        android.widget.TextView retry = (android.widget.TextView) ((android.view.ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        CameraHost.waitFor(() -> activity.cameraController.cameraOpened);
        assertTrue(activity.cameraParams.isFrontCamera);
        assertFalse(error.isShowing());
    }

    @Test
    public void theLedLightsTheTorchAndKeepsTheExposureOnTheSlider() throws Exception {
        CameraHost.tap(activity.ledButton);
        assertTrue(activity.ledButton.isSelected());
        assertEquals("torch", activity.cameraController.camera.getParameters().getFlashMode());
        assertEquals(activity.cameraController.getExposureCompensation() * activity.cameraEngine.zoomStep, activity.exposureSeekBar.getProgressFloat(), 0.01f);
        CameraHost.tap(activity.ledButton);
        assertFalse(activity.ledButton.isSelected());
        assertEquals("off", activity.cameraController.camera.getParameters().getFlashMode());
    }

    @Test
    public void videoAfterTheFlashWasOnHasItsLed() throws Exception {
        CameraHost.tap(activity.flashIcon);
        assertEquals(View.INVISIBLE, activity.ledButton.getVisibility());
        CameraHost.tap(activity.findViewById(R.id.video));
        CameraHost.waitFor(() -> activity.videoMode);
        CameraHost.settle(activity);
        assertFalse(activity.flashIcon.isSelected());
        assertEquals(View.VISIBLE, activity.ledButton.getVisibility());
    }
}
