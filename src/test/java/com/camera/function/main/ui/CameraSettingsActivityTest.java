/*
 * Exercises the settings screen opened from home, from the camera screen's menu and by plain
 * intents, tapping preference rows by title and picking dialog items, then checking what lands in
 * the default SharedPreferences under the keys the camera side reads. open() builds the activity
 * from the given intent, list() lays the preference list out so its rows exist as child views,
 * tap() finds a row by title and clicks it, and choose() clicks one position in the latest
 * AlertDialog's list. The extras isCameraFacingFront and isCollageMode change which rows are
 * offered.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.function.main.Screens;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSettingsActivityTest {

    /** Opens settings with this intent, as the camera screen or home sends it. */
    private CameraSettingsActivity open(Intent intent) {
        // setClassName points any intent, including one another screen started, at the settings
        // activity.
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class,
                intent.setClassName(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class.getName())).setup().get();
        // 300 ms of looper time lets delayed posts from setup run before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static ListView list(CameraSettingsActivity activity) {
        ListView listView = activity.findViewById(R.id.prefs_container).findViewById(android.R.id.list);
        // Raw ints as measure specs have mode UNSPECIFIED with sizes 720 and 1200; layout then
        // fixes the bounds, and only rows inside those bounds become child views.
        listView.measure(720, 1200);
        listView.layout(0, 0, 720, 1200);
        return listView;
    }

    /** Taps the row of the preference with this title; false when no row shows it. */
    private static boolean tap(CameraSettingsActivity activity, String title) {
        ListView listView = list(activity);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // getTitle returns a CharSequence, so contentEquals compares text rather than object
            // identity.
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                // Children exist only for visible rows, so the child index is the adapter position
                // minus the first visible position.
                listView.performItemClick(listView.getChildAt(i - listView.getFirstVisiblePosition()), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // False means no preference row has that title, which lets tests assert that a row is
        // hidden.
        return false;
    }

    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // No row view is passed; the position doubles as the id.
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // Uses the application's default preferences, the same file the activity writes.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeOpensSettingsAndAChoiceIsStoredWhereTheCameraReadsIt() throws Exception {
        // The permissions are granted before home is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_settings).performClick();
        // The intent home started is used to open settings, so the test follows the real route
        // from the button.
        CameraSettingsActivity activity = open(shadowOf(home).getNextStartedActivity());
        List<String> texts = Screens.shot(activity, "settings");
        assertTrue(texts.contains("Camera settings"));
        // texts.toString() is the failure message, listing what the screen did show.
        assertTrue(texts.toString(), texts.contains("Grid") && texts.contains("Timer") && texts.contains("Floating shutter"));
        // The defaults written are the ones the readers use.
        assertEquals("preference_grid_none", prefs().getString("preference_grid", null));
        assertTrue(prefs().getBoolean("preference_photo_focus_shoot", false));
        assertEquals("Camera", prefs().getString("preference_save_location", null));

        assertTrue(tap(activity, "Grid"));
        // Position 1 in the grid dialog is the 3x3 grid.
        choose(1);
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", "preference_grid_none"));

        tap(activity, "Floating shutter");
        assertTrue(prefs().getBoolean("preference_floating_camera_button", false));

        tap(activity, "Save folder");
        choose(1);
        // Read back through ActionGuard, the reader the camera side uses, rather than from the raw
        // preference.
        assertEquals("Oppo Camera", new com.camera.function.main.util.ActionGuard(activity).getStorageLocation());

        // The beauty levels are read with getInt.
        tap(activity, "Big eyes");
        // Position 2 stores 30 as an int, which getInt can read without a type error.
        choose(2);
        assertEquals(30, prefs().getInt("preference_beauty_bigeyes_level", 0));
    }

    @Test
    public void videoSizePageShowsItsTitleAndBackRestoresIt() throws Exception {
        CameraSettingsActivity activity = open(new Intent());
        TextView title = activity.findViewById(R.id.title);
        assertTrue(tap(activity, "Video size"));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the page swaps the shared title view's text to the page's name.
        assertEquals("Video size", title.getText().toString());
        // Without the front extra only the rear camera's size row is offered.
        assertFalse(tap(activity, "Front camera video size"));
        assertTrue(tap(activity, "Rear camera video size"));
        Screens.shot(activity, "settings_video_size");
        // On the rear list position 1 is FHD; choosing it also sets the change flag.
        choose(1);
        assertEquals("video_size_fhd", prefs().getString("rear_camera_video_size", null));
        assertTrue(prefs().getBoolean("change_rear_video_size", false));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the sub-page and puts the main title back, after which main rows such as
        // Grid are reachable again.
        assertEquals("Camera settings", title.getText().toString());
        assertTrue(tap(activity, "Grid"));
        // The Grid dialog is dismissed so the back button's click goes to the activity.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frontCameraListsItsOwnSizesAndCollageNone() {
        CameraSettingsActivity activity = open(new Intent().putExtra("isCameraFacingFront", true));
        tap(activity, "Video size");
        assertFalse(tap(activity, "Rear camera video size"));
        assertTrue(tap(activity, "Front camera video size"));
        // On the front list FHD is at position 0, not 1 as on the rear list.
        choose(0);
        assertEquals("video_size_fhd", prefs().getString("front_camera_video_size", null));
        assertTrue(prefs().getBoolean("change_front_video_size", false));

        CameraSettingsActivity collage = open(new Intent().putExtra("isCollageMode", true));
        // In collage mode the Video size row is not offered at all.
        assertFalse(tap(collage, "Video size"));
        assertTrue(tap(collage, "Grid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cameraScreenOpensSettingsAndReadsTheChangeBack() throws Exception {
        CameraHost.addCameras();
        ActivityController<CameraMainActivity> camera = Robolectric.buildActivity(CameraMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class)).setup();
        CameraMainActivity cameraActivity = camera.get();
        // The same wait as CameraHost.waitForCamera: the screen is initialized and the camera
        // opened.
        CameraHost.waitFor(() -> cameraActivity.initialized && cameraActivity.cameraController.cameraOpened);
        assertEquals(View.GONE, cameraActivity.findViewById(R.id.floating_camera_button).getVisibility());
        CameraHost.tap(cameraActivity.findViewById(R.id.ib_more));
        ListView menu = CameraHost.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Row 11, the last of the twelve, starts the settings screen.
        menu.performItemClick(menu.getAdapter().getView(11, null, menu), 11, 11);
        Intent intent = shadowOf(cameraActivity).getNextStartedActivity();
        // The default passed is true, so false shows the extra was sent with the rear camera open.
        assertFalse(intent.getBooleanExtra("isCameraFacingFront", true));

        CameraSettingsActivity settings = open(intent);
        assertTrue(tap(settings, "Floating shutter"));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Pausing and resuming the camera screen makes it read the floating-shutter preference
        // again.
        camera.pause().resume();
        assertEquals(View.VISIBLE, cameraActivity.findViewById(R.id.floating_camera_button).getVisibility());
        camera.pause().stop().destroy();
    }

    @Test
    public void privacyPolicyOpensThePrivacyPage() {
        CameraSettingsActivity activity = open(new Intent());
        assertTrue(tap(activity, "Privacy policy"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.camera.function.main.privacy.CameraPrivacyDetailActivity", next.getComponent().getClassName());
    }
}
