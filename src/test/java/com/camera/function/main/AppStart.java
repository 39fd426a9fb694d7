package com.camera.function.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.camera.function.main.ui.CameraHost;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.ui.MainActivity;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a user does (README's start command): the launcher activity from
 * its launcher intent, Start on the consent, then each activity the app starts, until the home page;
 * there Camera, and the camera screen with a frame fed to its preview.
 * Each screen's visible texts are printed and a PNG of it is written under target/screens/.
 * Only the host's part is done here: permissions, the device's cameras, and a preview frame made from an image file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the size Screens draws at: 720 x 1280 px
public class AppStart {
    private Application app;
    private int screen;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shot(activity);
        activity.findViewById(R.id.privacy_start).performClick();
        while (!(activity instanceof MainActivity)) {
            activity = follow();
            shot(activity);
        }
        activity.findViewById(R.id.home_camera).performClick();
        CameraMainActivity camera = (CameraMainActivity) follow();
        CameraHost.waitForCamera(camera);
        CameraHost.feedFrame(camera, CameraHost.imageFile(new File("target")));
        shot(camera);
    }

    /** What the device gives the app: the user grants the permissions it asks for. */
    private void host() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraHost.addCameras();
    }

    /** Runs the app's posted work, up to 5 s of its time, until it starts an activity; then starts it. */
    Activity follow() {
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return launch(next);
    }

    Activity launch(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // As on a device, an activity that finishes in onCreate is not started or resumed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class for " + component, e);
        }
    }

    void shot(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Screens.shot(activity, (++screen) + "-" + activity.getClass().getSimpleName());
    }
}
