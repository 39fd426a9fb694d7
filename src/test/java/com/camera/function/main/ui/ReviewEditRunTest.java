/*
 * Runs the picture flow as one long test at the size Screens draws at. The test writes a JPEG with
 * an EXIF orientation, reviews it, opens the share bar, then saves into the share page and its
 * full-screen viewer. It then edits a second photo: the editor sends it to the filter shop, a
 * filter group is downloaded from a local FilterServer and applied, and the saved result is
 * shared. Setup gives the connectivity shadow a connected Wi-Fi network and registers block stats
 * for the data directory. Each next screen is built from the intent the previous one recorded,
 * because Robolectric records started activities instead of launching them.
 */
package com.camera.function.main.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.imageanim.PicViewActivity;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterServer;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.camera.function.main.Screens;
import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** As a user runs them: review a photo, save, share page; review, edit, filter shop, download, apply, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the size Screens draws at
public class ReviewEditRunTest {
    private Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Makes the active network a connected and available Wi-Fi network with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The data directory reports 100000 blocks, of which 50000 are free and 50000 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    /** A 640x480 JPEG in the save folder, blue left half and orange right half, with the EXIF orientation given. */
    public static File photo(String name, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills with orange, then paints the left 320 columns blue. The halves differ, so rotation
        // and filtering can be checked by reading pixels.
        canvas.drawColor(Color.rgb(240, 120, 20));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(30, 90, 230));
        canvas.drawRect(0, 0, 320, 480, paint);
        // The file goes in the folder that ActionGuard.getStorageDir returns for "Camera".
        File file = new File(ActionGuard.getStorageDir("Camera"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation is written as a string tag, and saveAttributes rewrites the JPEG with
        // it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /**
     * Opens the review screen with the photo path and a rotation in degrees, then idles 100 ms for
     * its posted work.
     */
    public static CameraShowPictureActivity review(File photo, int rotation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowPictureActivity.class)
                .putExtra("saved_image_file", photo.getPath()).putExtra("saved_image_rotation", rotation);
        CameraShowPictureActivity activity = Robolectric.buildActivity(CameraShowPictureActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets Glide's threads decode the picture of an image view (5 s at most). */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 100 rounds of a 10 ms looper idle plus a 50 ms real sleep. Glide decodes on its
        // own threads and delivers the result through the main looper, so both are needed. A final
        // 500 ms idle lets the rest of the posts run.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            idle(10);
            Thread.sleep(50);
        }
        idle(500);
    }

    /**
     * Builds the share page from the given intent and waits until its preview image has decoded.
     */
    static ShareActivity share(Intent intent) throws InterruptedException {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        awaitImage((ImageView) share.findViewById(com.base.common.R.id.profile_image));
        return share;
    }

    @Test
    public void reviewSaveShareThenEditWithShopFilter() throws Exception {
        File photo = photo("IMG_1.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        CameraShowPictureActivity review = review(photo, 90);
        Bitmap shown = ((BitmapDrawable) ((ImageView) review.findViewById(R.id.image)).getDrawable()).getBitmap();
        // With ROTATE_90 and a rotation of 90, the 640x480 JPEG must be shown as 480x640, turned a
        // quarter turn.
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());
        Screens.shot(review, "picture_review");
        review.findViewById(R.id.share_layout).performClick();
        idle(400);
        Screens.shot(review, "picture_review_share_bar");
        review.findViewById(com.google.android.material.R.id.unlabeled).performClick();

        review.findViewById(R.id.save_layout).performClick();
        idle(600);
        // Saving starts the share page with the photo path as extra_output, finishes the review
        // screen, and keeps the photo.
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getPath(), next.getStringExtra("extra_output"));
        assertTrue(review.isFinishing());
        assertTrue(photo.exists());
        ShareActivity share = share(next);
        assertTrue(((ImageView) share.findViewById(com.base.common.R.id.profile_image)).getDrawable() != null);
        Screens.shot(share, "share");
        share.findViewById(com.base.common.R.id.profile_image).performClick();
        // The full-screen viewer is built from the intent the share page started when its image
        // was tapped.
        Activity viewer = Robolectric.buildActivity(PicViewActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        awaitImage((ImageView) viewer.findViewById(R.id.pic_view_image));
        Screens.shot(viewer, "share_full_screen");

        // The second photo has normal orientation and rotation 0, so the editor gets it unrotated.
        review = review(photo("IMG_2.jpg", ExifInterface.ORIENTATION_NORMAL), 0);
        review.findViewById(R.id.edit_layout).performClick();
        next = shadowOf(review).getNextStartedActivity();
        String out = next.getStringExtra("extra_output");
        // The editor's output path must lie in the public DCIM/Camera folder with an IMG_ prefix.
        assertTrue(out.startsWith(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_").getPath()));
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, next).setup().get();
        Screens.shot(editor, "editor");

        // The local filter server is created before the shop opens and is stopped once the
        // download is confirmed.
        FilterServer server = new FilterServer(app);
        editor.findViewById(R.id.edit_filter).performClick();
        // The shop is started for a result, and the record is kept so the result can later be
        // delivered to the editor with the same intent.
        ShadowActivity.IntentForResult forShop = shadowOf(editor).getNextStartedActivityForResult();
        FilterShopActivity shop = Robolectric.buildActivity(FilterShopActivity.class, forShop.intent).setup().get();
        Screens.shot(shop, "filter_shop");
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.filter_group_lists);
        // The second row of the list must be the Mono group.
        assertEquals("Mono", ((TextView) list.getChildAt(1).findViewById(R.id.filter_group_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.filter_group_button).performClick();
        // Blocks until the Mono group's download finishes, and must report success.
        assertTrue(FilterServer.awaitDownloaded(app, "filter_group_mono"));
        server.server.stop(0);
        assertTrue(new File(app.getFilesDir(), "filter_group_mono/filter.txt").exists());
        Screens.shot(shop, "filter_shop_downloaded");

        // A second tap on the same, now downloaded, group sets result code 1 with its name in
        // apply_filter.
        list.getChildAt(1).findViewById(R.id.filter_group_button).performClick();
        assertEquals(1, shadowOf(shop).getResultCode());
        Intent result = shadowOf(shop).getResultIntent();
        assertEquals("filter_group_mono", result.getStringExtra("apply_filter"));
        // Hands the shop's result to the editor as if the shop had returned.
        shadowOf(editor).receiveResult(forShop.intent, 1, result);
        Screens.shot(editor, "editor_filtered");

        editor.findViewById(R.id.edit_save).performClick();
        // The point (500, 240) lies in the orange right half, where red is 240 and blue is 20, 220
        // apart. After the mono filter, the two channels must be within 8 of each other.
        int pixel = BitmapFactory.decodeFile(out).getPixel(500, 240);
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8);
        Intent toShare = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        Screens.shot(share(toShare), "share_after_edit");
    }
}
