/*
 * Checks that opening the filter screen and coming back cancelled, then saving, writes the photo
 * upright and unchanged to the output path, records that path in preferences, opens ShareActivity
 * and closes the editor.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import com.base.common.ShareActivity;
import com.brinelin.imageeditlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.camera.function.main.ui.ReviewEditRunTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @Test
    public void savesTheUprightPhotoUnchangedWhenNoFilterCameBack() throws Exception {
        File src = photo("IMG_edit.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        File out = new File(src.getParentFile(), "IMG_edited.jpg");
        // A plain Activity is the caller, so the intent that EditImageActivity.start launches can
        // be taken from it and used to build the editor.
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(review, src.getPath(), out.getPath(), "single_image_to_edit");
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();

        editor.findViewById(R.id.edit_filter).performClick();
        ShadowActivity.IntentForResult forShop = shadowOf(editor).getNextStartedActivityForResult();
        // RESULT_CANCELED with an empty intent means no filtered image comes back.
        shadowOf(editor).receiveResult(forShop.intent, Activity.RESULT_CANCELED, new Intent());
        editor.findViewById(R.id.edit_save).performClick();

        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        // The size expected for the upright photo, given the source's ORIENTATION_ROTATE_90 tag.
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        // A pixel low in the frame must be strongly red and weakly blue, so the content sits where
        // the upright photo has it.
        int orange = saved.getPixel(240, 500);
        assertTrue(Color.red(orange) > 200 && Color.blue(orange) < 80);
        // The saved path is expected under the "edit_extra_output" preference key.
        assertEquals(out.getPath(), PreferenceManager.getDefaultSharedPreferences(editor).getString("edit_extra_output", null));
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
