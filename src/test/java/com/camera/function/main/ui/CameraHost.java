package com.camera.function.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the camera screen: a rear and a front camera, and preview frames made from an image file. */
public final class CameraHost {
    private CameraHost() {
    }

    /** Adds the rear (id 0) and the front (id 1) camera to ShadowCamera. */
    public static void addCameras() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        for (int id = 0; id < 2; id++) {
            // What the cameras report: the pro lists, flash and focus modes (kept by ShadowCamera per camera id).
            Camera camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            p.set("scene-mode-values", "auto,night,portrait,landscape,sports");
            p.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
            p.set("effect-values", "none,mono,negative,sepia");
            p.set("iso-values", "auto,100,200,400,800");
            p.set("flash-mode-values", "off,on,auto,torch");
            p.set("focus-mode-values", "auto,continuous-picture,macro");
            camera.setParameters(p);
            camera.release();
        }
        resetClickGuard();
    }

    /** ActionGuard's last-click time is static and the clock starts again in each test. */
    static void resetClickGuard() {
        try {
            java.lang.reflect.Field last = com.camera.function.main.util.ActionGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1000L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An image file: a red left half, a blue right half and a yellow band at the top. */
    public static File imageFile(File dir) throws Exception {
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 320, 480, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(320, 0, 640, 480, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(0, 0, 640, 96, paint);
        File file = new File(dir, "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Feeds the image file as one NV21 preview frame of the camera's preview size, through the opened camera's shadow. */
    public static void feedFrame(CameraMainActivity activity, File imageFile) {
        Camera camera = activity.cameraController.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap image = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imageFile.getPath()), size.width, size.height, false);
        shadowOf(camera).invokePreviewCallback(nv21(image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static byte[] nv21(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = image.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                out[y * w + x] = (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y >> 1) * w + x;
                    out[uv] = (byte) clamp(0.5 * r - 0.4187 * g - 0.0813 * b + 128);
                    out[uv + 1] = (byte) clamp(-0.1687 * r - 0.3313 * g + 0.5 * b + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets the camera and capture threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Opens the camera screen as the app starts it, on the host's two cameras, once its camera is open. */
    public static ActivityController<CameraMainActivity> open() throws InterruptedException {
        addCameras();
        ActivityController<CameraMainActivity> controller = Robolectric.buildActivity(CameraMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class)).setup();
        waitForCamera(controller.get());
        return controller;
    }

    /** Waits until the camera screen has opened its camera and set its controls up. */
    public static void waitForCamera(CameraMainActivity activity) throws InterruptedException {
        waitFor(() -> activity.initialized && activity.cameraController.cameraOpened);
    }

    /** Waits until a mode change has faded its blurred mask away. */
    public static void settle(CameraMainActivity activity) throws InterruptedException {
        View mask = activity.findViewById(com.ultra.selfie.expert.oppo.camera.R.id.mask_view);
        waitFor(() -> mask.getVisibility() != View.VISIBLE || mask.getAlpha() == 0f);
    }

    /** A finger down and up on the view's centre. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first list in the view tree, as a dialog shows its items. */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
