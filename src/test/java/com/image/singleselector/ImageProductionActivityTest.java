/*
 * Writes coloured image files into save folders with chosen modification times. It opens the
 * gallery the way the home screen's gallery button does and checks which files the grid lists and
 * in what order. It follows a tap on the newest photo into PicViewActivity and checks how the
 * viewer shows it. Other tests check that the listed folder follows the save-location preference,
 * and that leaving returns home only when the gallery was opened with the notification extra.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.base.common.imageanim.PicViewActivity;
import com.camera.function.main.Screens;
import com.camera.function.main.ui.MainActivity;
import com.camera.function.main.util.ActionGuard;
import com.image.singleselector.entry.Image;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the size Screens draws at
public class ImageProductionActivityTest {

    /** A landscape photo of one colour in DCIM/folder, made at the given time. */
    static File photo(String folder, String name, int color, long time) throws Exception {
        File file = new File(ActionGuard.getStorageDir(folder), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Closing the stream before setLastModified ensures the file is complete and its time is
        // not moved by a later write.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery order checked below rests on these times, not on when the files were
        // written.
        file.setLastModified(time);
        return file;
    }

    /** Lays the screen out at the shot's size, then lets Glide's threads decode and post their results. */
    static void settle(Activity activity) throws Exception {
        android.view.View v = activity.getWindow().getDecorView();
        // Exact specs at the Screens size give the grid the same columns and cell sizes as the
        // screenshot.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(Screens.WIDTH, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(Screens.HEIGHT, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, Screens.WIDTH, Screens.HEIGHT);
        v.getViewTreeObserver().dispatchOnPreDraw();
        // About 600 ms of real time in 20 ms slices, idling the main looper after each, lets
        // results from background threads be posted and run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ImageProductionActivity openFromHome() {
        // The home screen is set up with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_gallery).performClick();
        // The shadow records the started intent instead of launching it, so the gallery is built
        // from that intent with whatever extras home put on it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ImageProductionActivity.class, intent).setup().get();
    }

    @Test
    public void homeGalleryListsSaveFolderNewestFirstAndTapOpensViewer() throws Exception {
        long now = System.currentTimeMillis();
        // Ages are 1 h, 1 min and 10 min, so the expected order is IMG_3, IMG_2, IMG_1.
        File old = photo("Camera", "IMG_1.jpg", Color.RED, now - 3600_000);
        File newest = photo("Camera", "IMG_3.jpg", Color.BLUE, now - 60_000);
        File middle = photo("Camera", "IMG_2.png", Color.GREEN, now - 600_000);
        // A non-image file and a photo in another folder must both stay out of the list.
        new File(ActionGuard.getStorageDir("Camera"), "notes.txt").createNewFile();
        photo("Oppo Camera", "IMG_9.jpg", Color.YELLOW, now);

        ImageProductionActivity gallery = openFromHome();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Three items means the PNG is kept while notes.txt and the "Oppo Camera" photo are left
        // out.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest.getPath(), ((Image) grid.getAdapter().getItem(0)).path);
        assertEquals(middle.getPath(), ((Image) grid.getAdapter().getItem(1)).path);
        assertEquals(old.getPath(), ((Image) grid.getAdapter().getItem(2)).path);
        settle(gallery);
        // Grid children exist only after the layout done in settle.
        for (int i = 0; i < 3; i++) {
            assertTrue("thumbnail " + i, ((ImageView) grid.getChildAt(i)).getDrawable() != null);
        }
        List<String> texts = Screens.shot(gallery, "gallery");
        assertTrue(texts.contains("My photos"));
        assertFalse(texts.contains("No photos yet"));

        // Position 0 is the newest photo, whose path the viewer intent must carry.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PicViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(newest.getPath(), view.getStringExtra("image_file"));
        assertFalse(((Rect) view.getParcelableExtra("rect")).isEmpty());

        PicViewActivity viewer = Robolectric.buildActivity(PicViewActivity.class, view).setup().get();
        settle(viewer);
        // Delayed main-thread work up to 500 ms runs before the viewer's image is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ImageView image = viewer.findViewById(R.id.pic_view_image);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        // The whole 4:3 photo is loaded, not the screen-shaped crop of it.
        assertEquals(4 / 3f, (float) image.getDrawable().getIntrinsicWidth() / image.getDrawable().getIntrinsicHeight(), 0.01f);
        // A scale of 1 means the image rests at its plain size after opening.
        assertEquals(1f, image.getScaleX(), 0.001f);
        Screens.shot(viewer, "gallery_viewer");
        image.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void galleryFollowsTheSaveFolderSetting() throws Exception {
        // commit writes synchronously, so the setting is in place before the gallery reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ActionGuard.KEY_SAVE_LOCATION, "Oppo Camera").commit();
        ImageProductionActivity gallery = openFromHome();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // The folder has no photos yet, so the grid is empty and the empty-state text shows.
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(Screens.shot(gallery, "gallery_empty").contains("No photos yet"));

        File photo = photo("Oppo Camera", "IMG_9.jpg", Color.YELLOW, System.currentTimeMillis());
        // A new gallery is opened so the folder is read again after the photo is written.
        gallery = openFromHome();
        grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(photo.getPath(), ((Image) grid.getAdapter().getItem(0)).path);
    }

    @Test
    public void backFromNotificationGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProductionActivity.class)
                .putExtra("notification", "notification");
        ImageProductionActivity gallery = Robolectric.buildActivity(ImageProductionActivity.class, intent).setup().get();
        gallery.findViewById(R.id.gallery_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());

        // Built without the notification extra, as when reached from home: back only finishes it.
        ImageProductionActivity fromHome = Robolectric.buildActivity(ImageProductionActivity.class).setup().get();
        fromHome.onBackPressed();
        assertEquals(null, shadowOf(fromHome).getNextStartedActivity());
        assertTrue(fromHome.isFinishing());
    }
}
