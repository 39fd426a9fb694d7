/*
 * Robolectric tests of ShareActivity opened with a photo file from ReviewEditRunTest.photo: one
 * checks that sharing starts a chooser aimed at an installed app and that a missing app gives a
 * toast, the other that the thumbnail opens the viewer and that the make-again button broadcasts a
 * finish and closes the page.
 */
package com.base.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.base.common.imageanim.PicViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.camera.function.main.ui.ReviewEditRunTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * Builds the activity through its full create, start and resume setup, with the photo path and
     * the from-camera flag as extras.
     */
    private ShareActivity start(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("extra_output", photo.getPath()).putExtra("enter_from_camera", true);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesToAnInstalledAppAndTellsAboutAMissingOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Facebook's share activity lives outside its package name.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        pm.addActivityIfNotPresent(facebook);
        // An ACTION_SEND filter for images, default category included, lets the package manager
        // resolve a share intent to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(facebook, filter);

        ShareActivity share = start(photo("IMG_share1.jpg", ExifInterface.ORIENTATION_NORMAL));
        // Polls up to 100 times 20 ms, about 2 s, because the installed flag is set some time
        // after the page starts.
        for (int i = 0; i < 100 && !share.facebookInstalled; i++) {
            Thread.sleep(20);
        }
        share.findViewById(R.id.facebook).performClick();
        // The tap is expected to start a chooser whose wrapped intent names the installed app's
        // package.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        Thread.sleep(600); // the page ignores taps within 500 ms of the last one, by the wall clock
        // No activity is registered for this button's app, so the page is expected to toast
        // instead of starting one.
        share.findViewById(R.id.instagram).performClick();
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thumbnailOpensTheViewerAndMakeAgainClosesTheReview() throws Exception {
        File photo = photo("IMG_share2.jpg", ExifInterface.ORIENTATION_NORMAL);
        ShareActivity share = start(photo);
        share.findViewById(R.id.profile_image).performClick();
        Intent viewer = shadowOf(share).getNextStartedActivity();
        assertEquals(PicViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("image_file"));

        final boolean[] finished = new boolean[1];
        // Listens for the local "receiver_finish" broadcast that the make-again tap is expected to
        // send.
        LocalBroadcastManager.getInstance(share).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished[0] = true;
            }
        }, new IntentFilter("receiver_finish"));
        Thread.sleep(600); // the page ignores taps within 500 ms of the last one, by the wall clock
        share.findViewById(R.id.make_again).performClick();
        // Local broadcasts are delivered through the main looper, so it is run until idle before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
        // The page must also finish itself, not only broadcast.
        assertTrue(share.isFinishing());
    }
}
