/*
 * Drives the camera screen under Robolectric through its mode strip, collage grids, pro-value
 * dialogs, exposure slider, filter and sticker lists and quick menu, then checks activity fields,
 * stored preferences and the shadowed camera's parameters. Before each test, open() writes the
 * test image, opens the screen through CameraHost on its two cameras and feeds one preview frame,
 * and after it close() takes the activity down. Most steps are a tap or swipe followed by
 * CameraHost.waitFor on a condition, because mode switches finish on the main looper and other
 * threads. settle then waits for the mask to fade before Screens.shot captures the screen.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.camera.function.main.Screens;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.helper.FilterTypeHelper;
import com.camera.function.main.indicator.IndicatorState;
import com.ultra.selfie.expert.oppo.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Modes by the strip, collage, pro dialogs, exposure, filters, stickers, the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraModesTest {
    /**
     * Gives each test its own directory for the frame image, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set afresh by open() before each test: the controller drives the lifecycle and activity is
     * its instance.
     */
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;
    private File image;

    @Before
    public void open() throws Exception {
        // The image has to exist before feedFrame can read it; its red left half, blue right half
        // and yellow top band let later checks tell where pixels end up.
        image = CameraHost.imageFile(folder.getRoot());
        // CameraHost.open() registers both cameras, resets the click guard and returns only once
        // the screen is initialized and its camera opened, so tests can use cameraController
        // straight away.
        controller = CameraHost.open();
        activity = controller.get();
        // Puts one frame through the camera's preview callback before any test step, so the
        // renderer and the screenshots have picture content.
        CameraHost.feedFrame(activity, image);
    }

    @After
    public void close() {
        // Runs the lifecycle down in order, pause then stop then destroy, so each test's screen is
        // finished before the next test builds a new one.
        controller.pause().stop().destroy();
    }

    /**
     * A horizontal drag along the view's vertical middle in four events over 50 ms: down, two
     * moves one third and two thirds of the way, then up; for 100 to 600 the moves fall at about
     * 266.7 and 433.3.
     */
    private void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void tappingAndSwipingTheStripSwitchModesAndRatios() throws Exception {
        View preview = activity.findViewById(R.id.preview);
        CameraHost.tap(activity.findViewById(R.id.square));
        // Waits for both the "1x1" ratio and a fully opaque preview, because the ratio can change
        // before the preview has finished showing again.
        CameraHost.waitFor(() -> "1x1".equals(activity.cameraController.aspectRatio) && preview.getAlpha() == 1f);
        assertEquals(2, IndicatorState.getCurrentIndex());
        // At 1:1 the preview's layout height is set equal to its measured width.
        assertEquals(preview.getWidth(), preview.getLayoutParams().height);
        CameraHost.settle(activity);
        Screens.shot(activity, "camera_square");
        // A 500 px left-to-right swipe steps the strip back one entry, from index 2 to 1, which
        // turns pro mode on with a 4x3 ratio.
        swipe(preview, 100, 600);
        CameraHost.waitFor(() -> activity.isProMode && activity.proPanel.getVisibility() == View.VISIBLE);
        assertEquals(1, IndicatorState.getCurrentIndex());
        assertEquals("4x3", activity.cameraController.aspectRatio);
        // A device of 3 GB RAM: the rear camera's video defaults to FHD, a 16:9 preview.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3,221,225,472 bytes. It is set before the swipes so that whatever reads it
        // when video mode starts sees this value.
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Three right-to-left swipes step from index 1 up to 4, the video entry.
        swipe(preview, 600, 100);
        swipe(preview, 600, 100);
        swipe(preview, 600, 100);
        CameraHost.waitFor(() -> activity.videoMode);
        assertEquals(4, IndicatorState.getCurrentIndex());
        // The ratio is awaited on its own after videoMode, since videoMode can be true before the
        // ratio has switched.
        CameraHost.waitFor(() -> "16x9".equals(activity.cameraController.aspectRatio));
    }

    @Test
    public void aCollageGridEntersCollageModeAndOneToOneCancelsIt() throws Exception {
        // The grid buttons are part of the collage background this button shows.
        CameraHost.tap(activity.findViewById(R.id.foodie));
        // The grids stay once the mode switch has finished (its last step shows the mode's extras).
        CameraHost.waitFor(() -> activity.modeExtrasShown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collage_bg).getVisibility());
        // The collage indicator, collage view and auto-collage button are checked with no wait, so
        // they must all change during the looper idle that tap runs.
        CameraHost.tap(activity.findViewById(R.id.ib_collage_2x2));
        assertTrue(activity.isCollageMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collage_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.collageView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_auto_collage).getVisibility());
        CameraHost.settle(activity);
        Screens.shot(activity, "camera_collage");
        CameraHost.tap(activity.findViewById(R.id.ib_auto_collage));
        // After auto-collage, the 1x1 ratio button leaves collage mode and hides the indicator
        // again.
        CameraHost.tap(activity.findViewById(R.id.ib_ratio_1x1));
        assertFalse(activity.isCollageMode());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_collage_indicator).getVisibility());
    }

    @Test
    public void aProDialogChoiceIsSavedAndSetOnTheCamera() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.manual));
        // Pro mode is entered through the looper and other threads, so it is awaited before the
        // pro items are touched.
        CameraHost.waitFor(() -> activity.isProMode);
        CameraHost.tap(activity.whiteBalanceItem);
        // Selecting the white-balance item first decides which list the dialog opened by the value
        // text shows.
        CameraHost.tap(activity.proValueText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = CameraHost.findList(dialog.getWindow().getDecorView());
        // The rows show the values as the panel does.
        assertEquals("Cloudy daylight", list.getAdapter().getItem(activity.whiteBalanceItems.indexOf("cloudy-daylight")));
        // The row's position is taken from whiteBalanceItems, so the test keeps working whatever
        // order that list has.
        int daylight = activity.whiteBalanceItems.indexOf("daylight");
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(daylight, null, list), daylight, daylight);
        CameraHost.idle();
        assertEquals("daylight", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_white_balance", null));
        // The shadow camera hands back the parameters last set, so this shows the choice reached
        // the camera as well as the preferences.
        assertEquals("daylight", activity.cameraController.camera.getParameters().getWhiteBalance());
        CameraHost.settle(activity);
        Screens.shot(activity, "camera_pro");
        CameraHost.tap(activity.focusItem);
        CameraHost.tap(activity.proValueText);
        list = CameraHost.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Focus rows are looked up by keys such as "focus_mode_continuous_picture", a different
        // form from the camera's "continuous-picture".
        assertEquals("Continuous picture", list.getAdapter().getItem(activity.focusItems.indexOf("focus_mode_continuous_picture")));
    }

    @Test
    public void aSquarePhotoIsTheFramesCentreSquareOnACameraWithNoSquareSize() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.square));
        CameraHost.waitFor(() -> activity.squareRatioApplied);
        CameraHost.settle(activity);
        // A second frame is fed after the square mode has settled, so captureFrame returns one
        // drawn after the ratio change.
        CameraHost.feedFrame(activity, image);
        Bitmap frame = activity.glRender.captureFrame();
        CameraHost.tap(activity.findViewById(R.id.tpb));
        // The shutter tap ends by starting another activity whose intent carries the saved file's
        // path under "saved_image_file".
        CameraHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("saved_image_file"));
        // The saved photo is the frame's centre square, so its side is the frame's shorter side; a
        // 640x480 frame, for example, gives 480.
        int side = Math.min(frame.getWidth(), frame.getHeight());
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        // The frame's red | blue boundary lies in its middle, so it lies in the middle of its centre square.
        int left = saved.getPixel(side * 45 / 100, side * 3 / 4), right = saved.getPixel(side * 55 / 100, side * 3 / 4);
        // Loose limits allow for the colour shift that NV21 conversion and scaling bring.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void leavingMoreForPhotoClosesItsPanelOverTheShutterRow() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.more));
        CameraHost.waitFor(() -> activity.isEffectShown());
        CameraHost.settle(activity);
        // While the effect panel is open it covers the shutter row, and the shutter is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, activity.shutterButton.getVisibility());
        CameraHost.tap(activity.findViewById(R.id.photo));
        // Index 3 is the photo entry, and the photo ratio is awaited too, since the panel is
        // closed as part of the switch.
        CameraHost.waitFor(() -> IndicatorState.getCurrentIndex() == 3 && activity.photoRatioApplied);
        CameraHost.settle(activity);
        assertFalse(activity.isEffectShown());
        assertEquals(View.VISIBLE, activity.shutterButton.getVisibility());
        Screens.shot(activity, "camera_more_to_photo");
    }

    @Test
    public void theExposureSliderSetsTheCompensation() throws Exception {
        View bar = activity.findViewById(R.id.exposure_seek_bar);
        long t = SystemClock.uptimeMillis();
        // A down and up on the bar's last pixel column moves the slider to its right end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        CameraHost.idle();
        // The far right end maps to the largest compensation the controller reports in its
        // exposure info.
        assertEquals(activity.cameraController.getExposureInfo().maxExposure, activity.cameraController.getExposureCompensation());
        assertEquals("3.0", activity.exposureTextHint.getText().toString());
    }

    @Test
    public void choosingAFilterSetsItOnTheRendererAndShowsItsName() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.ib_filter));
        Dialog first = ShadowDialog.getLatestDialog();
        // A dialog may be shown on the first filter tap; it is dismissed if present so the list
        // underneath can be used.
        if (first != null) {
            first.dismiss();
        }
        RecyclerView list = activity.findViewById(R.id.filter_list);
        Screens.shot(activity, "camera_filters");
        // RecyclerView binds its rows during layout on the looper, so position 3 may not have a
        // holder yet.
        CameraHost.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        CameraHost.idle();
        // The list's order follows FilterType's order: position 3 gives the fourth enum value.
        assertEquals(FilterType.values()[3], activity.glRender.currentFilter.type);
        String name = FilterTypeHelper.getFilterName(FilterType.values()[3]);
        // Screens.shot returns the texts on screen, so this shows the chosen filter's name is
        // displayed.
        assertTrue(Screens.shot(activity, "camera_filter_chosen").contains(name));
    }

    @Test
    public void aStickerShowsAndHides() throws Exception {
        CameraHost.tap(activity.findViewById(R.id.ib_sticker));
        RecyclerView stickers = activity.findViewById(R.id.sticker_list);
        Screens.shot(activity, "camera_sticker_panel");
        // Position 0 is the first sticker; adding it is asynchronous, so the bank is awaited next.
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        CameraHost.waitFor(() -> !activity.stickerView.getBank().isEmpty());
        assertEquals(View.VISIBLE, activity.stickerView.getVisibility());
        Screens.shot(activity, "camera_sticker");
        View sticker = activity.stickerView;
        float x = sticker.getWidth() / 2f - 48, y = sticker.getHeight() / 2f - 48;
        long t = SystemClock.uptimeMillis();
        // A single down event 48 px left of and above the view's centre removes the sticker,
        // empties the bank and hides the view, with no up event and no looper idle.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(activity.stickerView.getBank().isEmpty());
        assertEquals(View.GONE, activity.stickerView.getVisibility());
    }

    @Test
    public void aMenuItemTogglesItsSetting() throws Exception {
        // The level, turned on on the settings screen, shows as on when the camera screen is back.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_straighten", true).apply();
        // Pausing and resuming makes the screen read the preference again, as when returning from
        // settings.
        controller.pause().resume();
        CameraHost.tap(activity.findViewById(R.id.ib_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = CameraHost.findList(menu.getWindow().getDecorView());
        // Twelve rows; row 1 is the grid and row 2 the level, shown as on from the stored
        // preference.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Level on", list.getAdapter().getItem(2).toString());
        // Tapping the grid row stores the 3x3 grid and marks quick-menu state 1 as "grid_on".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        CameraHost.idle();
        assertEquals("preference_grid_3x3", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_grid", null));
        assertEquals("grid_on", activity.quickMenuStates.get(1));
        Screens.shot(activity, "camera_grid");
    }
}
