/*
 * Tests the home screen's request for storage, camera and audio permissions, plus its buttons.
 * Tests grant or deny the three permissions on the application shadow, build the activity, and
 * answer its request (code 200) by calling onRequestPermissionsResult with every result denied.
 * When a rationale should be shown, a dialog appears whose Allow button requests again and whose
 * Later button only closes. Without a rationale, the dialog reads "Go to Setting", opens the app's
 * details page, and closes on resume once the permissions are granted. The last test checks that
 * each home button starts its activity and that back finishes.
 */
package com.camera.function.main.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ultra.oppocamera.permission.PermissionDialog;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The three permissions are granted or denied together in every test.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next intent started through the application, so each call consumes one. It returns
     * null when nothing is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void grantedPermissionsAskNothing() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With all permissions granted, no request is made and no dialog appears.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Starts the home page with the permissions denied and answers its request with a denial. */
    private MainActivity deny(boolean askAgain) {
        shadowOf(app).denyPermissions(PERMISSIONS);
        for (String p : PERMISSIONS) {
            // The same rationale answer is set for every permission, and the test expects it to
            // choose between the two dialog kinds.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, askAgain);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        // Sized to match the request, so every requested permission is answered as denied.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(200, request.requestedPermissions, results);
        return main;
    }

    @Test
    public void deniedPermissionShowsRationaleThatAsksAgain() {
        MainActivity main = deny(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals("Allow", ((TextView) dialog.findViewById(R.id.permission_grant)).getText().toString());

        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        dialog.findViewById(R.id.permission_grant).performClick();
        assertFalse(dialog.isShowing());
        // A new request object means the Allow tap asked for the permissions again.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void rationaleLaterOnlyCloses() {
        MainActivity main = deny(true);
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.permission_later).performClick();
        assertFalse(dialog.isShowing());
        // The request is still the same object, so Later asked for nothing.
        assertSame(first, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void permanentDenialOpensAppSettingsAndClosesOnceGranted() {
        // The controller is kept so the test can drive pause and resume later. No rationale is set
        // here, which the test expects to select the settings path.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(app).denyPermissions(PERMISSIONS);
        MainActivity main = controller.setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(200, request.requestedPermissions, results);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView grant = dialog.findViewById(R.id.permission_grant);
        assertEquals("Go to Setting", grant.getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.permission_message)).getText().toString().contains("[Setting]"));

        grant.performClick();
        Intent settings = nextStarted();
        // The intent opens the application details screen for this app's own package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The dialog stays up while the user is away in settings.
        assertTrue(dialog.isShowing());

        controller.pause();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // On resume with all permissions granted, the dialog must close.
        controller.resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeButtonsStartTheirActivitiesAndBackEndsHome() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.home_camera, R.id.home_gallery, R.id.home_settings};
        // Target class names, listed in the same order as the buttons above.
        String[] targets = {"com.camera.function.main.ui.CameraMainActivity",
                "com.image.singleselector.ImageProductionActivity", "com.camera.function.main.ui.CameraSettingsActivity"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(targets[i], started.getComponent().getClassName());
            // Each target lives in this application's package, even when its class sits under
            // another namespace.
            assertEquals(app.getPackageName(), started.getComponent().getPackageName());
        }
        main.findViewById(R.id.home_ads).performClick();
        // The ads button starts nothing, and the screen stays open until back is pressed.
        assertNull(nextStarted());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
