/*
 * Checks the photo review screen: the back key and the close control delete a photo that was not
 * saved, a saved photo survives back, and share opens a bar whose app buttons show a message when
 * the app is missing. Photo files, the opened screen and looper idling come from
 * ReviewEditRunTest's photo, review and idle helpers.
 */
package com.camera.function.main.ui;

import android.media.ExifInterface;
import android.view.KeyEvent;
import android.view.View;

import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.camera.function.main.ui.ReviewEditRunTest.idle;
import static com.camera.function.main.ui.ReviewEditRunTest.photo;
import static com.camera.function.main.ui.ReviewEditRunTest.review;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShowPictureActivityTest {

    @Test
    public void backAndCloseDeleteAnUnsavedPhotoButKeepASavedOne() throws Exception {
        File unsaved = photo("IMG_back.jpg", ExifInterface.ORIENTATION_NORMAL);
        CameraShowPictureActivity activity = review(unsaved, 0);
        // A back key down alone deletes the unsaved file and finishes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(unsaved.exists());
        assertTrue(activity.isFinishing());

        File closed = photo("IMG_close.jpg", ExifInterface.ORIENTATION_NORMAL);
        activity = review(closed, 0);
        // The close control is looked up by this id from the material library's R class.
        activity.findViewById(com.google.android.material.R.id.parent_matrix).performClick();
        assertFalse(closed.exists());

        File saved = photo("IMG_saved.jpg", ExifInterface.ORIENTATION_NORMAL);
        activity = review(saved, 0);
        // Saving first means the later back key keeps the file.
        activity.findViewById(R.id.save_layout).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(saved.exists());
    }

    @Test
    public void shareOpensTheBarAndAMissingAppGivesTheMessage() throws Exception {
        CameraShowPictureActivity activity = review(photo("IMG_share.jpg", ExifInterface.ORIENTATION_NORMAL), 0);
        View bar = activity.findViewById(R.id.my_snackbar);
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.findViewById(R.id.share_facebook).performClick();
        // Toast text is checked straight after the click, without idling the looper.
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
        // Back first closes the open bar and keeps the photo.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Hiding the bar is awaited over 400 ms of looper time before its visibility is checked.
        idle(400);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
