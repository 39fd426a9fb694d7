/*
 * Wires the camera screen together: onCreate binds views, builds three main-looper handlers and
 * one on a "camera-mode" thread, registers the local receiver and opens the camera off the UI
 * thread. onResume and onPause start and stop the repeating work (frame loop, overlay
 * invalidation, message 273, sensors) and close the camera. A photo runs takePhoto, an optional
 * self-timer, capture on a worker thread, then applyProcessedBitmap; a recording runs
 * startRecording then stopRecording, whose updateThumbnail opens the video review. Every bottom
 * panel change ends in updatePanels, which derives panelShown. Static fields, current above all,
 * let static helpers reach the open screen.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.function.main.camera.CameraParams;
import com.camera.function.main.controller.CameraController;
import com.camera.function.main.effect.OnlineEffectAdapter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.helper.FilterTypeHelper;
import com.camera.function.main.glessential.CameraEngine;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.dialog.FocusModeDialog;
import com.camera.function.main.ui.dialog.ItemSelectDialog;
import com.camera.function.main.ui.dialog.IsoDialog;
import com.camera.function.main.ui.dialog.MenuDialog;
import com.camera.function.main.ui.dialog.SceneDialog;
import com.camera.function.main.ui.dialog.WhiteBalanceDialog;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.ActionGuard;
import com.camera.function.main.util.LabelFormatter;
import com.umeng.analytics.MobclickAgent;
import com.ultra.selfie.expert.oppo.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The camera screen. It builds the engine on a camera thread (CameraThreadStarter), binds the layout's views, attaches
 * the listeners and tasks of this package to them and keeps the state they share: the mode (the indicator
 * strip: 0 foodie/collage, 1 pro, 2 square, 3 photo, 4 video, 5 short video, 6 more), the preview
 * ratio, photo capture and recording, the pro, beauty, filter and sticker panels and the menu.
 */
public class CameraMainActivity extends AppCompatActivity {

    // ---- static state shared with the pieces
    static double screenRatio;
    /**
     * Only photo mode (index 3) reads it, in currentRatio, where it picks "fs" over "4x3".
     */
    static boolean fullScreenRatio;
    static boolean videoPaused;
    /**
     * Set by startRecording and cleared by resetRecordUi; while true, camera switching, strip taps
     * and flings are refused and onPause stops the recording.
     */
    static boolean videoRecording;
    /** The screen that is open; the no-argument statics act on it. */
    static CameraMainActivity current;

    // ---- engine
    CameraEngine cameraEngine;
    GLRender glRender;
    CameraController cameraController;
    GLRootView cameraView;
    CameraParams cameraParams;
    /**
     * Wraps the renderer's filter; setFilter replaces glRender's current filter and its filter
     * list together.
     */
    FilterSettings settings = new FilterSettings();
    PreviewController previewController = new PreviewController();
    /**
     * Grabbed by onIndicatorClicked just before messages 2 and 1 go to modeHandler.
     */
    Bitmap previewFrame;
    FaceInfo faceDetector = new FaceInfo();
    FocusHelper focusHelper = new FocusHelper();
    StickerView stickerView;
    StickerHelper stickerHelper = new StickerHelper();
    TipView tipView;
    GuideView guideView;
    CollageView collageView;
    FilterAdapter filterAdapter;
    /**
     * The same object as filterAdapter; both are assigned together in attachListeners.
     */
    FilterAdapter filterList;
    CameraMainLayout mainLayout;
    RotatableHolder rotatableHolder = new RotatableHolder();
    QuickMenu quickMenu = new QuickMenu();
    OptionLayout sceneModeLayout;
    OptionLayout whiteBalanceLayout;
    OptionLayout colorLayout;
    OptionLayout isoLayout;
    OptionLayout focusLayout;
    CanvasView canvasView;
    /**
     * One of flash_off, flash_on, flash_auto or flash_torch; cycleFlash steps through the first
     * three, toggleLed sets torch, and FlashValueTask is posted after each change.
     */
    String flashValue = "flash_off";

    // ---- lists
    final List<String> sceneModeItems = new ArrayList<>();
    /**
     * These lists start empty; the OptionLayouts render them and the option listeners hand them to
     * their dialogs, locating the saved value with saved().
     */
    final List<String> whiteBalanceItems = new ArrayList<>();
    final List<String> colorItems = new ArrayList<>();
    final List<String> isoItems = new ArrayList<>();
    final List<String> focusItems = new ArrayList<>();
    /** The menu's twelve item states; index 0 is HDR and index 10 night. */
    final List<String> quickMenuStates = new ArrayList<>(Arrays.asList("hdr_off", "grid_off", "level_off", "timer_0",
            "floating_off", "touch_shot_on", "blur", "reduction_off", "face_off", "long_press_on", "night_off", "settings"));

    // ---- views
    ImageView ledButton, flashIcon, ratioButton, whiteBalanceButton, exposureLockButton, compareView, filterToggle;
    View timerButton, beautyToggle, stickerToggle;
    TakePhotoButton shutterButton;
    ImageView galleryButton;
    View switchButton, recordRing, recordingView, progressView, wakeupView, bottomPanel, nonProControls,
            photoOnlyPanel, previewContainer;
    TextView hintText;
    View proItemBar, proValueBar, proExpandView, proPanel, proModeLabel, proOptionLayout;
    TextView proValueText;
    HorizontalScrollView proItemScrollView;
    View sceneItem, whiteBalanceItem, colorItem, isoItem, exposureItem, focusItem;
    ImageView sceneIcon, whiteBalanceIcon, colorIcon, isoIcon, exposureIcon, focusIcon;
    TextView sceneText, whiteBalanceText, colorText, isoText, exposureText, focusText;
    View scenePanel, whiteBalancePanel, colorPanel, isoPanel, focusPanel;
    TextView sceneValueText, whiteBalanceValueText, colorValueText, isoValueText, focusValueText;
    View sceneListView, whiteBalanceListView, colorListView, isoListView;
    BubbleSeekBar exposureSeekBar;
    View exposureScale, exposureHiddenView, exposureStartView, exposureEndView, exposureMinusIcon, exposurePlusIcon;
    TextView exposureTextHint;
    ViewPager beautyViewPager;
    View beautyPanel, stickerPanel, effectPanel, filterPanel;
    View stickerTab, effectTab, adjustTab, filterTab, portraitTab, lightTab;
    View filterLayout, filterButton, filterContainer;
    ImageView frontFilterIcon, rearFilterIcon;
    View zoomPanel, resultPanel, tipPanel;
    View videoSizeMenu;
    ImageView videoSizeIcon, uhdIcon, fhdIcon, hdIcon, oneToOneIcon, vgaIcon;
    TextView uhdText, fhdText, hdText, oneToOneText, vgaText;
    IndicatorView indicatorView;
    IndicatorScroller indicatorScroller;
    View timerPanel;
    TextView cameraLabel;
    SeekBar vignetteSeekBar;

    // ---- flags
    boolean collageRatioApplied, proRatioApplied, squareRatioApplied, photoRatioApplied, videoRatioApplied,
            shortVideoRatioApplied, extraRatioApplied;
    /**
     * Set by applyRatio only; nothing in this class clears it.
     */
    boolean ratioChanged;
    boolean extraPanelOpen, pendingRefresh, overlayShown, collageActive, ledButtonHidden, panelShown, modeExtrasShown,
            proPanelShownBefore, timerOn, whiteBalanceScrolled, exposureScrolled, effectListVisible, isPaused, isProMode;
    boolean proBarHidden, modeSwitchPending, collageModeActive, initialized;
    boolean nightModeEnabled, nightModeRestorable, nightModeAvailable = true;
    boolean videoMode, recordingActive, recordingDisabled, captureSaved, overlayPaused, pressRecording, videoSizeChanged;
    boolean filterVisible, filterOpen, filterHintShown, filterShown, effectApplied, exposureCompensationEnabled,
            faceDetectionActive;
    /**
     * Cleared by BeautyClickListener the first time it opens the hint page, so the hint shows at
     * most once per screen instance.
     */
    boolean filterApplied, randomFilterActive, pendingBeautyHint = true;
    /**
     * Page 0 starts selected, matching the pager's first page.
     */
    boolean skinTabSelected = true, toneTabSelected, faceliftTabSelected, enlargeTabSelected;
    boolean frontFilterOne = true, frontFilterTwo, rearFilterOne = true, rearFilterTwo, rearFilterThree;
    /**
     * Wall-clock milliseconds; a timerEndTime of 0 means no countdown, and isTimerRunning compares
     * it with the current time.
     */
    long wakeupTime, recordStartTime, captureStartTime, timerEndTime;
    /**
     * Degrees, written by SensorWatcher from each accelerometer reading.
     */
    double pitchAngle, levelAngle;
    /** The last photo or video saved, and the recording being written. */
    String lastCapturePath, videoPath;
    /**
     * lastCaptureIsVideo decides how updateThumbnail and openLastCapture treat lastCapturePath;
     * pendingVideoReview is set when a recording starts and cleared when updateThumbnail opens its
     * review.
     */
    boolean lastCaptureIsVideo, pendingVideoReview;

    // ---- handlers
    Handler handler;
    /**
     * Runs the continuous-shooting loop of message 0 on the main looper.
     */
    Handler photoHandler;
    Handler uiHandler;
    /**
     * Handles messages on modeThread's looper, so its work is off the main thread.
     */
    Handler modeHandler;
    HandlerThread modeThread;
    ObjectAnimator videoTimeAnimator;
    /**
     * The running fade of bottomPanel started by dismissPanels; updatePanels cancels it when a
     * panel opens again.
     */
    private ObjectAnimator bottomHide;
    /**
     * The one pending pro panel closer; postPanelTask replaces it, so only the latest one can run.
     */
    private Runnable panelTask;
    private Runnable seekBarListener;
    /**
     * Kept as fields so removeCallbacks can find them: a new method reference on every post would
     * be a different object and would not match.
     */
    private final Runnable timerShot = this::capture;
    private final Runnable clipEnd = this::stopRecording;
    private final Runnable showFrame = this::showFrame;
    private ImageView previewImage;
    private SensorWatcher sensorWatcher;
    private GestureDetector gestureDetector;
    private Dialog errorDialog;

    /**
     * Handles the four actions registered in onCreate through the local broadcast manager;
     * onDestroy unregisters it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("click_indicator_btn".equals(intent.getAction())) {
                onIndicatorClicked();
            } else if ("remove_scenes_effect_when_not_full_mode".equals(intent.getAction())) {
                // A scene effect is made for the full-screen preview: another ratio drops it.
                CameraApplication.shouldRemoveSceneEffect = false;
                // Clears the effect flags and sends select(0) to the controller before the cancel
                // button is hidden.
                resetEffect();
                filterButton.setVisibility(View.INVISIBLE);
            } else if ("stop_sleep_timer".equals(intent.getAction())) {
                // Cancels the pending message 273 that onResume schedules 180 s ahead.
                handler.removeMessages(273);
            } else if ("cancel_collage_mode".equals(intent.getAction()) && collageActive) {
                // Reached only while a collage grid is active; otherwise this broadcast does
                // nothing.
                collageView.reset();
                hideCollage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so static helpers reach this screen; onDestroy clears it only if it still
        // points here, since a newer screen may have replaced it.
        current = this;
        setContentView(R.layout.activity_camera_main);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Long side over short side, so orientation does not matter: 2340 by 1080 gives about
        // 2.17.
        screenRatio = (double) Math.max(dm.heightPixels, dm.widthPixels) / Math.min(dm.heightPixels, dm.widthPixels);
        // Each new screen turns long-press recording back on, whatever the menu left it at before.
        CameraApplication.longPressRecord = true;
        // The strip starts at index 3, photo mode.
        IndicatorState.setCurrentIndex(3);
        // Must run before anything that touches views: the ratio button, the layout helper, the
        // listeners and the canvas overlay all use the bound fields.
        bindViews();
        // fullScreenRatio is static: a screen opened again keeps the ratio chosen last, and its button shows it.
        ratioButton.setImageResource(fullScreenRatio ? R.drawable.ic_ratio_fs : R.drawable.ic_ratio_4x3);
        mainLayout = new CameraMainLayout(this);
        // Both route their messages to the matching handle method, whose true result marks each
        // message as handled.
        handler = new Handler(Looper.getMainLooper(), this::handleMainMessage);
        photoHandler = new Handler(Looper.getMainLooper(), this::handlePhotoMessage);
        uiHandler = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper.
        modeThread = new HandlerThread("camera-mode");
        modeThread.start();
        modeHandler = new ModeHandler(this, modeThread.getLooper());
        // Listeners only keep this activity; fields such as cameraController are read when events
        // arrive, and they are only set once the engine is built below.
        attachListeners();
        IntentFilter filter = new IntentFilter("click_indicator_btn");
        filter.addAction("cancel_collage_mode");
        filter.addAction("stop_sleep_timer");
        filter.addAction("remove_scenes_effect_when_not_full_mode");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        sensorWatcher = new SensorWatcher();
        cameraEngine = new CameraEngine(this);
        glRender = cameraEngine.glRender;
        cameraController = cameraEngine.cameraController;
        // Renders into the GLRootView that bindViews put at the back of the preview container.
        cameraController.renderer = cameraView;
        cameraParams = cameraEngine.params;
        cameraEngine.overlayDrawer = new OverlayDrawer(this);
        // Added after the GL view without an index, so the overlay is the last child and draws
        // above it.
        canvasView = new CanvasView(this, cameraEngine);
        ((ViewGroup) previewContainer).addView(canvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Opening the camera blocks, so it runs on its own thread; startCameraThread hands the
        // result back to the UI thread.
        new Thread(new CameraThreadStarter(this)).start();
        // A post to the decor view runs after the first layout pass, so adjustLayout sees measured
        // sizes; the filter layout task is queued after it.
        getWindow().getDecorView().post(() -> {
            mainLayout.adjustLayout();
            uiHandler.post(new FilterLayoutRunnable(this));
        });
    }

    private void bindViews() {
        previewContainer = findViewById(R.id.preview);
        previewImage = findViewById(R.id.preview_frame);
        // Inserted at index 0, so the GL view sits behind every child the layout already gave the
        // preview container.
        cameraView = new GLRootView(this);
        ((ViewGroup) previewContainer).addView(cameraView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ledButton = findViewById(R.id.ib_led);
        flashIcon = findViewById(R.id.ib_flash);
        ratioButton = findViewById(R.id.ib_ratio);
        whiteBalanceButton = findViewById(R.id.ib_white_balance);
        exposureLockButton = findViewById(R.id.exposure_lock);
        compareView = findViewById(R.id.ib_compare);
        filterToggle = findViewById(R.id.ib_filter);
        timerButton = findViewById(R.id.ib_timer);
        timerPanel = findViewById(R.id.timer_panel);
        beautyToggle = findViewById(R.id.ib_beauty);
        stickerToggle = findViewById(R.id.ib_sticker);
        videoSizeMenu = findViewById(R.id.video_size_menu);
        shutterButton = findViewById(R.id.tpb);
        galleryButton = findViewById(androidx.media.R.id.right_side);
        switchButton = findViewById(R.id.switch_camera);
        nonProControls = findViewById(R.id.bottom_bar);
        recordRing = findViewById(R.id.video_progress);
        recordingView = findViewById(R.id.long_press_tip);
        progressView = findViewById(R.id.progress_view);
        wakeupView = findViewById(R.id.wakeup_view);
        bottomPanel = findViewById(R.id.effect_layout);
        photoOnlyPanel = findViewById(R.id.zoom_lens_layout);
        hintText = findViewById(R.id.take_photo_count);
        cameraLabel = findViewById(R.id.camera_label);
        tipView = new TipView(findViewById(R.id.show_message));
        stickerView = findViewById(R.id.sticker_view);
        // The grid view fills rl_collage_indicator; startCollage and hideCollage show and hide
        // that container.
        collageView = new CollageView(this);
        ((ViewGroup) findViewById(R.id.rl_collage_indicator)).addView(collageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Created but not attached; dismissPanels adds it to camera_root the first time a panel
        // closes.
        guideView = new GuideView(this);
        // pro mode
        proPanel = findViewById(R.id.pro_mode);
        proItemBar = findViewById(R.id.pro_item_bar);
        // The same view as proItemBar, cast for scrolling.
        proItemScrollView = (HorizontalScrollView) proItemBar;
        proValueBar = findViewById(R.id.pro_value_bar);
        proExpandView = findViewById(R.id.pro_expand);
        proModeLabel = findViewById(R.id.pro_mode_label);
        proOptionLayout = findViewById(R.id.pro_option_layout);
        proValueText = findViewById(R.id.pro_value_text);
        sceneItem = findViewById(R.id.scene_item);
        whiteBalanceItem = findViewById(R.id.white_balance_item);
        colorItem = findViewById(R.id.color_item);
        isoItem = findViewById(R.id.iso_item);
        exposureItem = findViewById(R.id.exposure_item);
        focusItem = findViewById(R.id.focus_item);
        sceneIcon = findViewById(R.id.scene_icon);
        whiteBalanceIcon = findViewById(R.id.white_balance_icon);
        colorIcon = findViewById(R.id.color_icon);
        isoIcon = findViewById(R.id.iso_icon);
        exposureIcon = findViewById(R.id.exposure_icon);
        focusIcon = findViewById(R.id.focus_icon);
        sceneText = findViewById(R.id.scene_text);
        whiteBalanceText = findViewById(R.id.white_balance_text);
        colorText = findViewById(R.id.color_text);
        isoText = findViewById(R.id.iso_text);
        exposureText = findViewById(R.id.exposure_text);
        focusText = findViewById(R.id.focus_text);
        scenePanel = findViewById(R.id.scene_panel);
        whiteBalancePanel = findViewById(R.id.white_balance_panel);
        colorPanel = findViewById(R.id.color_panel);
        isoPanel = findViewById(R.id.iso_panel);
        focusPanel = findViewById(R.id.focus_panel);
        sceneValueText = findViewById(R.id.scene_value_text);
        whiteBalanceValueText = findViewById(R.id.white_balance_value_text);
        colorValueText = findViewById(R.id.color_value_text);
        isoValueText = findViewById(R.id.iso_value_text);
        focusValueText = findViewById(R.id.focus_value_text);
        sceneListView = findViewById(R.id.scene_list);
        whiteBalanceListView = findViewById(R.id.white_balance_list);
        colorListView = findViewById(R.id.color_list);
        isoListView = findViewById(R.id.iso_list);
        // No known values: scene labels come straight from LabelFormatter.
        sceneModeLayout = new OptionLayout(sceneModeItems, sceneListView, null);
        // Each space-separated value becomes a key of the layout's label map, in this order.
        whiteBalanceLayout = new OptionLayout(whiteBalanceItems, whiteBalanceListView,
                "auto incandescent fluorescent warm-fluorescent daylight cloudy-daylight twilight shade");
        colorLayout = new OptionLayout(colorItems, colorListView,
                "none mono negative solarize sepia posterize whiteboard blackboard aqua");
        isoLayout = new OptionLayout(isoItems, isoListView, "auto 100 200 400 800 1600 3200");
        focusLayout = new OptionLayout(focusItems, findViewById(R.id.focus_list),
                "focus_mode_auto focus_mode_infinity focus_mode_macro focus_mode_fixed focus_mode_edof focus_mode_continuous_picture focus_mode_continuous_video");
        // exposure
        exposureSeekBar = findViewById(R.id.exposure_seek_bar);
        exposureScale = findViewById(R.id.exposure_scale);
        exposureHiddenView = findViewById(R.id.exposure_hidden);
        exposureStartView = findViewById(R.id.exposure_start);
        exposureEndView = findViewById(R.id.exposure_end);
        exposureMinusIcon = findViewById(R.id.exposure_minus);
        exposurePlusIcon = findViewById(R.id.exposure_plus);
        exposureTextHint = findViewById(R.id.exposure_text_hint);
        // beauty, filters, stickers
        beautyViewPager = findViewById(R.id.beauty_pager);
        beautyPanel = findViewById(R.id.beauty_layout);
        // stickerPanel and effectPanel are the same views as the two RecyclerViews set up in
        // attachListeners.
        stickerPanel = findViewById(R.id.sticker_list);
        effectPanel = findViewById(R.id.online_effect_list);
        filterPanel = findViewById(R.id.filter_panel);
        stickerTab = findViewById(R.id.tab_sticker);
        effectTab = findViewById(R.id.tab_effect);
        adjustTab = findViewById(R.id.tab_adjust);
        filterTab = findViewById(R.id.tab_filter);
        portraitTab = findViewById(R.id.tab_portrait);
        lightTab = findViewById(R.id.tab_light);
        filterLayout = findViewById(R.id.filter_cancel);
        filterButton = findViewById(R.id.effect_cancel);
        filterContainer = findViewById(R.id.filter_list);
        frontFilterIcon = findViewById(R.id.front_zoom);
        rearFilterIcon = findViewById(R.id.rear_zoom);
        // The same view as photoOnlyPanel.
        zoomPanel = findViewById(R.id.zoom_lens_layout);
        resultPanel = findViewById(R.id.effect_list);
        tipPanel = findViewById(R.id.ll_video_time);
        // video size menu
        videoSizeIcon = findViewById(R.id.ib_video_size);
        uhdIcon = findViewById(R.id.video_size_uhd_icon);
        fhdIcon = findViewById(R.id.video_size_fhd_icon);
        hdIcon = findViewById(R.id.video_size_hd_icon);
        oneToOneIcon = findViewById(R.id.video_size_1_1_icon);
        vgaIcon = findViewById(R.id.video_size_vga_icon);
        uhdText = findViewById(R.id.video_size_uhd_text);
        fhdText = findViewById(R.id.video_size_fhd_text);
        hdText = findViewById(R.id.video_size_hd_text);
        oneToOneText = findViewById(R.id.video_size_1_1_text);
        vgaText = findViewById(R.id.video_size_vga_text);
        indicatorView = findViewById(R.id.indicator_view);
        // The scroller belongs to the indicator view; attachListeners sets listeners on both.
        indicatorScroller = indicatorView.indicatorScroller;
        rotatableHolder.rotatableView.add(exposureLockButton);
        rotatableHolder.rotatableView.add(galleryButton);
    }

    private void attachListeners() {
        // Passed to the pro item listeners that need to read saved camera settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        shutterButton.setOnShutterClickListener(new ShutterClickListener(this));
        shutterButton.setOnZoomListener(new ShutterZoomListener(this));
        shutterButton.setOnLongPressListener(new ShutterLongPressListener(this));
        shutterButton.setOnPressStateListener(new ShutterPressListener(this));
        ((FloatingCameraButton) findViewById(R.id.floating_camera_button)).setOnFloatingCBClickListener(new FloatingShutterListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        switchButton.setOnClickListener(v -> switchCamera());
        flashIcon.setOnClickListener(v -> cycleFlash());
        ledButton.setOnClickListener(v -> toggleLed());
        ratioButton.setOnClickListener(new RatioClickListener(this));
        timerButton.setOnClickListener(new TimerClickListener(this));
        // Stored as strings because preference_timer is read with getString and parsed by
        // takePhoto.
        findViewById(R.id.timer_off).setOnClickListener(v -> chooseTimer("0"));
        findViewById(R.id.timer_3).setOnClickListener(v -> chooseTimer("3"));
        findViewById(R.id.timer_10).setOnClickListener(v -> chooseTimer("10"));
        findViewById(R.id.ib_more).setOnClickListener(new QuickMenuClickListener(this));
        // Opened by class name; the application also opens the same screen on its broadcasts.
        findViewById(R.id.ib_prime).setOnClickListener(v -> startActivity(new Intent().setClassName(this, "com.camera.function.main.billing.PrimeActivity")));
        videoSizeIcon.setOnClickListener(new VideoSizeClickListener(this));
        findViewById(R.id.video_size_uhd).setOnClickListener(new UhdSizeClickListener(this));
        findViewById(R.id.video_size_fhd).setOnClickListener(new FhdSizeClickListener(this));
        findViewById(R.id.video_size_hd).setOnClickListener(new HdSizeClickListener(this));
        findViewById(R.id.video_size_1_1).setOnClickListener(new SquareSizeClickListener(this));
        findViewById(R.id.video_size_vga).setOnClickListener(new VgaSizeClickListener(this));
        wakeupView.setOnClickListener(new WakeupClickListener(this));
        beautyToggle.setOnClickListener(new BeautyClickListener(this));
        filterToggle.setOnClickListener(new FilterClickListener(this));
        stickerToggle.setOnClickListener(v -> openStickers());
        whiteBalanceButton.setOnClickListener(new ColorTemperatureClickListener(this));
        ((ColorTemperatureSeekBar) findViewById(R.id.sb_color_temperature)).setOnColorTemperatureChangeListener(new ColorTemperatureListener(this));
        // Reports changes of the GL view's preview offset to PreviewOffsetListener.
        cameraView.setOnOffsetChangedListener(new PreviewOffsetListener(this));
        filterLayout.setOnClickListener(new FilterCancelClickListener(this));
        filterButton.setOnClickListener(new EffectCancelClickListener(this));
        compareView.setOnTouchListener(new CompareTouchListener(this));
        findViewById(R.id.ib_random_filter).setOnClickListener(new RandomFilterClickListener(this));
        exposureLockButton.setOnClickListener(new ExposureLockClickListener(this));
        frontFilterIcon.setOnClickListener(new FrontFilterClickListener(this));
        rearFilterIcon.setOnClickListener(new RearFilterClickListener(this));
        stickerView.setOnStickerHideListener(new StickerHideListener(this));
        // pro mode
        sceneItem.setOnClickListener(new SceneItemClickListener(this, prefs));
        whiteBalanceItem.setOnClickListener(new WhiteBalanceItemClickListener(this, prefs));
        colorItem.setOnClickListener(new ColorItemClickListener(this, prefs));
        isoItem.setOnClickListener(new IsoItemClickListener(this, prefs));
        exposureItem.setOnClickListener(new ExposureItemClickListener(this));
        focusItem.setOnClickListener(new FocusItemClickListener(this, prefs));
        proExpandView.setOnClickListener(new ProExpandClickListener(this));
        proModeLabel.setOnClickListener(new ProModeClickListener(this));
        colorPanel.setOnTouchListener(new ColorPanelTouchListener(this));
        isoPanel.setOnTouchListener(new IsoPanelTouchListener(this));
        focusPanel.setOnTouchListener(new FocusPanelTouchListener(this));
        proPanel.setOnTouchListener(new ProPanelTouchListener(this));
        // CameraMainLayout places pro_mode by its height, which changes as its panels open.
        proPanel.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            // Only a change of height re-lays out; the post moves adjustLayout after the current
            // layout pass instead of inside it.
            if (b - t != oldB - oldT) {
                v.post(mainLayout::adjustLayout);
            }
        });
        // beauty
        findViewById(R.id.beauty_tab_skin).setOnClickListener(new SkinTabClickListener(this));
        findViewById(R.id.beauty_tab_tone).setOnClickListener(new ToneTabClickListener(this));
        findViewById(R.id.beauty_tab_facelift).setOnClickListener(new FaceliftTabClickListener(this));
        findViewById(R.id.beauty_tab_enlarge).setOnClickListener(new EnlargeTabClickListener(this));
        // Four pages; BeautyPageListener keeps the tab flags in step with swipes.
        beautyViewPager.setAdapter(new BeautyPagerAdapter());
        beautyViewPager.addOnPageChangeListener(new BeautyPageListener(this));
        bottomPanel.setOnTouchListener(new ConsumeTouchListener(this));
        // filter and sticker lists
        filterAdapter = new FilterAdapter((RecyclerView) filterContainer);
        filterList = filterAdapter;
        // The same view as stickerPanel.
        RecyclerView stickers = findViewById(R.id.sticker_list);
        stickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickers.setAdapter(new StickerAdapter());
        RecyclerView onlineEffects = findViewById(R.id.online_effect_list);
        onlineEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        OnlineEffectAdapter effectAdapter = new OnlineEffectAdapter(this);
        // Choosing an online effect marks the overlay and effect as shown and flags the scene
        // effect for removal outside full-screen mode.
        effectAdapter.setOnEffectChangeListener(item -> {
            overlayShown = true;
            effectApplied = true;
            CameraApplication.shouldRemoveSceneEffect = true;
            // select(1) is undone by select(0) in resetEffect and hideOverlay.
            cameraController.select(1);
            filterButton.setVisibility(View.VISIBLE);
            showTip(item.resourceName);
        });
        onlineEffects.setAdapter(effectAdapter);
        // collage and the mode strip
        findViewById(R.id.ib_auto_collage).setOnClickListener(v -> findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE));
        indicatorScroller.setIsClickEnable(true);
        indicatorView.setOnScrollerViewStausChange(new ModeIndicatorListener(this));
        indicatorScroller.setOnScrollerViewStausChange(new ModeScrollerListener(this));
        // Flings on the preview move the mode strip through SwipeListener.
        gestureDetector = new GestureDetector(this, new SwipeListener());
        previewContainer.setOnTouchListener((v, event) -> {
            // While a panel is open, a fresh PanelDismissTouchListener handles the touch instead
            // of the gesture detector.
            if (panelShown) {
                return new PanelDismissTouchListener(this).onTouch(v, event);
            }
            // Always true, so the container keeps receiving the rest of each gesture even when the
            // detector ignores it.
            return gestureDetector.onTouchEvent(event) || true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by BeautyClickListener before it opens the hint page.
        isPaused = false;
        // Reopens only when the engine exists, the camera is not open, the engine state is closed
        // and initialized is set; the first open comes from onCreate.
        if (cameraEngine != null && !cameraController.cameraOpened && cameraEngine.cameraState == CameraEngine.STATE_CLOSED && initialized) {
            new Thread(new CameraThreadStarter(this)).start();
        }
        // The floating shutter may have been switched on the settings screen.
        mainLayout.updateFloatingCameraButton();
        // The menu shows the settings as saved, also those changed on the settings screen.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Slots 1 to 5 are rebuilt from preferences: 1 grid, 2 level, 3 timer, 4 floating shutter,
        // 5 focus shot; slots 0 and 6 to 11 keep their in-memory values.
        quickMenuStates.set(1, prefs.getString("preference_grid", "preference_grid_none").equals("preference_grid_none") ? "grid_off" : "grid_on");
        quickMenuStates.set(2, prefs.getBoolean("preference_straighten", false) ? "level_on" : "level_off");
        quickMenuStates.set(3, "timer_" + prefs.getString("preference_timer", "0"));
        quickMenuStates.set(4, prefs.getBoolean("preference_floating_camera_button", false) ? "floating_on" : "floating_off");
        quickMenuStates.set(5, prefs.getBoolean("preference_photo_focus_shoot", true) ? "touch_shot_on" : "touch_shot_off");
        // Paired with sensorWatcher.stop in onPause.
        sensorWatcher.start();
        // Removing before posting keeps a single invalidation loop even after several resumes.
        canvasView.handler.removeCallbacks(canvasView.invalidateRunnable);
        canvasView.handler.post(canvasView.invalidateRunnable);
        // 180000 ms is three minutes; the old message is dropped first so only one is pending.
        handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273, 180000L);
        // The same removal-then-post pattern keeps a single frame loop.
        uiHandler.removeCallbacks(showFrame);
        uiHandler.post(showFrame);
    }

    /** The renderer stand-in draws no GL surface, so the frames it gets are shown in an image under the overlay. */
    private void showFrame() {
        // A closed camera or paused preview skips the grab, but the loop keeps rescheduling
        // itself.
        if (cameraController.cameraOpened && !cameraEngine.previewPaused) {
            previewImage.setImageBitmap(glRender.captureFrame());
        }
        // Every 200 ms, about five frames a second, until onPause or onDestroy removes it.
        uiHandler.postDelayed(showFrame, 200L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by BeautyClickListener before it opens the hint page.
        isPaused = true;
        handler.removeMessages(273);
        // Drops a pending message 275, so no recording starts while paused.
        handler.removeMessages(275);
        uiHandler.removeCallbacks(timerShot);
        uiHandler.removeCallbacks(showFrame);
        // Cleared together with timerShot, so isTimerRunning reports false afterwards.
        timerEndTime = 0;
        // The recording is stopped before closeCamera below, while the camera is still open.
        if (videoRecording) {
            stopRecording();
        }
        if (videoTimeAnimator != null) {
            videoTimeAnimator.cancel();
        }
        sensorWatcher.stop();
        canvasView.handler.removeCallbacks(canvasView.invalidateRunnable);
        // onResume reopens only once this has left the engine closed.
        if (cameraEngine != null) {
            cameraEngine.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // A null token removes every callback and message of each handler.
        handler.removeCallbacksAndMessages(null);
        photoHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        // Quitting drops any messages still queued on the mode thread.
        modeThread.quit();
        // Another screen may already have replaced current; only this instance's own reference is
        // cleared.
        if (current == this) {
            current = null;
        }
    }

    // ---- camera

    /** Runs on the camera thread: opens the camera of the facing last used, then sets the UI up for it. */
    void startCameraThread() {
        // Runs on the thread started by onCreate or onResume; the facing comes from the engine,
        // which switchCamera flips.
        CameraEngine engine = cameraEngine;
        // Blocks until the open finishes or fails.
        final boolean opened = engine.openCamera(engine.frontCamera);
        runOnUiThread(() -> {
            // The screen may have been destroyed while the camera was opening; its views are then
            // left alone.
            if (isDestroyed()) {
                return;
            }
            if (opened) {
                onCameraOpened();
            } else {
                showCameraError();
            }
        });
    }

    /**
     * Also run by refreshCameraUi; each step can repeat safely because listeners and ranges are
     * set again, not added.
     */
    void onCameraOpened() {
        // A dialog from an earlier failed open is closed once the camera works.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        // Run at once on the UI thread rather than posted.
        new UpdateUiRunnable(this).run();
        uiHandler.post(new FlashValueTask(this));
        CameraController.ExposureInfo info = cameraController.getExposureInfo();
        // A null info means no exposure compensation: the slider is not configured and its views
        // keep their current visibility.
        exposureCompensationEnabled = info != null;
        if (info != null) {
            // A camera reporting -4 to 4 gives 8 steps; with an exposureStep of 0.5 the range
            // below runs from -2 to 2.
            int steps = info.maxExposure - info.minExposure;
            exposureSeekBar.setCustomSectionTextArray(new ExposureSectionTextProvider(this, steps, info.minExposure));
            exposureSeekBar.setRange(info.minExposure * cameraEngine.exposureStep, info.maxExposure * cameraEngine.exposureStep, steps);
            exposureSeekBar.setOnProgressChangedListener(new ExposureProgressListener(this, steps, info.minExposure));
            // The offset from the minimum: a current value of 0 with a minimum of -4 gives 4.
            uiHandler.post(new ExposureCompensationTask(this, cameraController.getExposureCompensation() - info.minExposure));
            exposureMinusIcon.setVisibility(View.VISIBLE);
            exposurePlusIcon.setVisibility(View.VISIBLE);
            exposureSeekBar.setVisibility(View.VISIBLE);
        }
        // The ratio of the current mode is applied to the newly opened camera.
        cameraController.setRatio(currentRatio());
        // Marks the strip as ready for mode changes.
        IndicatorState.ready = true;
        mainLayout.adjustLayout();
        refreshZoomIcons();
        uiHandler.post(new CameraLabelTask(this, cameraLabel));
    }

    void showCameraError() {
        // Built once and reused; the retry view gets its listeners only then.
        if (errorDialog == null) {
            errorDialog = new Dialog(this);
            TextView retry = new TextView(this);
            retry.setText(R.string.camera_retry);
            retry.setPadding(40, 30, 40, 30);
            retry.setTextColor(-4374626);
            retry.setBackgroundResource(R.drawable.permission_btn_normal_bg);
            retry.setOnTouchListener(new RetryTouchListener(this, retry));
            // The retry handler receives the dialog so it can close it.
            retry.setOnClickListener(new RetryClickListener(this, errorDialog));
            errorDialog.setContentView(retry);
            errorDialog.setTitle(R.string.camera_open_failed);
        }
        // show can throw when the activity's window is no longer valid; that failure is ignored.
        try {
            errorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Reopening runs as a posted task, after the current UI work.
     */
    void restartCapture() {
        uiHandler.post(new CameraReopenTask(this));
    }

    void switchCamera() {
        // The camera is not switched while recording or while ActionGuard blocks actions.
        if (ActionGuard.isBlocked(this) || videoRecording) {
            return;
        }
        // startCameraThread reads this flag on the next open.
        cameraEngine.frontCamera = !cameraEngine.frontCamera;
        uiHandler.post(new CameraReopenTask(this));
    }

    void resetPreview() {
        // resetPreviewState undoes both: it unpauses the preview and hides the mask.
        cameraEngine.previewPaused = true;
        findViewById(R.id.mask_view).setAlpha(1f);
    }

    void resetControls() {
        dismissPanels();
        // A locked exposure is released along with the panels.
        if (exposureLockButton.isSelected()) {
            unlockExposure();
        }
        flashIcon.setClickable(true);
    }

    void refreshCameraUi() {
        // Without an open camera the error dialog shows instead of the UI refresh.
        if (!cameraController.cameraOpened) {
            showCameraError();
            return;
        }
        onCameraOpened();
        // Unpaused only after the UI has been set up again.
        cameraEngine.previewPaused = false;
    }

    private void refreshZoomIcons() {
        frontFilterIcon.setVisibility(cameraParams.isFrontCamera ? View.VISIBLE : View.GONE);
        rearFilterIcon.setVisibility(cameraParams.isFrontCamera ? View.GONE : View.VISIBLE);
    }

    private void cycleFlash() {
        if (ActionGuard.isBlocked(this)) {
            return;
        }
        // Off, on, auto, then back to off; a torch value also falls to off here.
        if (flashValue.equals("flash_off")) {
            flashValue = "flash_on";
            flashIcon.setImageResource(R.drawable.ic_flash_on);
        } else if (flashValue.equals("flash_on")) {
            flashValue = "flash_auto";
            flashIcon.setImageResource(R.drawable.ic_flash_auto);
        } else {
            flashValue = "flash_off";
            flashIcon.setImageResource(R.drawable.ic_flash_off);
        }
        // Selected for on and auto.
        flashIcon.setSelected(!flashValue.equals("flash_off"));
        // The LED stays hidden while the flash is on or auto, and may return once it is off.
        if (flashIcon.isSelected()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else {
            showLed();
        }
        uiHandler.post(new FlashValueTask(this));
    }

    /** The LED shows again once the flash is off, in the modes that have it (square to short video). */
    private void showLed() {
        // Shows the LED only when it is not hidden for this screen, is currently invisible, and
        // the strip index is 2 to 5.
        if (!ledButtonHidden && ledButton.getVisibility() == View.INVISIBLE && IndicatorState.getCurrentIndex() >= 2 && IndicatorState.getCurrentIndex() <= 5) {
            ledButton.setVisibility(View.VISIBLE);
        }
    }

    private void toggleLed() {
        // An unselected LED turns on the torch; a selected one turns it off.
        if (!ledButton.isSelected()) {
            flashValue = "flash_torch";
            uiHandler.post(new FlashValueTask(this));
            // The exposure offset from the minimum, as in onCameraOpened.
            uiHandler.post(new LedExposureTask(this, cameraController.getExposureCompensation() - minExposure()));
        } else {
            flashValue = "flash_off";
            ledButton.setSelected(false);
            ledButton.setImageResource(R.drawable.ic_led_off);
            uiHandler.post(new FlashOffTask(this));
        }
    }

    private int minExposure() {
        CameraController.ExposureInfo info = cameraController.getExposureInfo();
        // 0 when the camera reports no exposure range.
        return info == null ? 0 : info.minExposure;
    }

    /**
     * Also used by applyModeControls when video mode starts with the flash selected.
     */
    void turnOffFlash() {
        flashValue = "flash_off";
        flashIcon.setSelected(false);
        flashIcon.setImageResource(R.drawable.ic_flash_off);
        showLed();
        uiHandler.post(new FlashOffTask(this));
    }

    void unlockExposure() {
        exposureLockButton.setSelected(false);
        exposureLockButton.setImageResource(R.drawable.exposure_unlocked);
        exposureSeekBar.setVisibility(View.VISIBLE);
        exposureMinusIcon.setVisibility(View.VISIBLE);
        exposurePlusIcon.setVisibility(View.VISIBLE);
        if (cameraEngine != null) {
            cameraEngine.unlockExposure();
        }
    }

    boolean isAdjustBarShown() {
        return exposureSeekBar.getVisibility() == View.VISIBLE;
    }

    void hideAdjustBar() {
        // INVISIBLE keeps the slider's layout space, so nothing around it moves.
        exposureSeekBar.setVisibility(View.INVISIBLE);
        exposureMinusIcon.setVisibility(View.INVISIBLE);
        exposurePlusIcon.setVisibility(View.INVISIBLE);
    }

    /** Hides the exposure hint two seconds after the last change of the slider. */
    void setSeekBarListener(SeekBarListener listener) {
        // Each change shows the hint and restarts its two-second timer.
        exposureTextHint.setVisibility(View.VISIBLE);
        // Only the latest listener stays posted, so the hint hides two seconds after the final
        // change.
        uiHandler.removeCallbacks(seekBarListener);
        seekBarListener = listener;
        uiHandler.postDelayed(listener, 2000L);
    }

    static float formatExposure(float value) {
        // Rounds to one decimal: 0.6666 gives 0.7, and -0.35 gives -0.3 because Math.round rounds
        // halves up.
        return Math.round(value * 10f) / 10f;
    }

    void showTip(String text) {
        tipView.show(text);
    }

    private boolean handleMainMessage(Message msg) {
        // Message 273 shows the wakeup view and applies the camera parameters again; onResume
        // posts it 180 s after each resume.
        if (msg.what == 273) {
            wakeupView.setVisibility(View.VISIBLE);
            if (cameraEngine != null && cameraEngine.params != null) {
                cameraEngine.params.apply();
            }
        } else if (msg.what == 275) {
            // Message 275 starts a recording; the flags are set only if it starts.
            if (startRecording()) {
                CameraApplication.recordingStarted = true;
                recordStartTime = System.currentTimeMillis();
                pendingVideoReview = true;
            }
        }
        // Every message counts as handled, known or not.
        return true;
    }

    private boolean handlePhotoMessage(Message msg) {
        // Each message 0 takes one shot and sends the next 400 ms later; clearing
        // continuousShooting stops the chain because no further message is sent.
        if (msg.what == 0 && CameraApplication.continuousShooting) {
            capture();
            CharSequence count = hintText.getText();
            // An empty counter becomes 1; "3" becomes 4.
            int n = count.length() == 0 ? 1 : Integer.parseInt(count.toString()) + 1;
            hintText.setText(String.valueOf(n));
            hintText.setVisibility(View.VISIBLE);
            photoHandler.sendEmptyMessageDelayed(0, 400L);
        }
        return true;
    }

    // ---- photo

    /** The shutter: a recording starts or stops in the video modes; otherwise a photo is taken, after the self-timer if one is set. */
    void takePhoto() {
        // In the video modes the shutter only starts or stops recordings.
        if (videoMode) {
            if (videoRecording) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Recording starts only with the microphone permission; without it the request is
                // made and nothing is recorded on this press.
                requestAudioPermission();
            } else if (startRecording()) {
                // updateThumbnail opens the review once the recording has stopped.
                pendingVideoReview = true;
            }
            return;
        }
        // A press during a countdown cancels it instead of shooting.
        if (isTimerRunning()) {
            stopCountdown();
            return;
        }
        // The stored string is parsed: "10" waits 10000 ms before timerShot runs capture.
        int seconds = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0"));
        if (seconds > 0) {
            // The end time lets isTimerRunning tell a countdown is active.
            timerEndTime = System.currentTimeMillis() + seconds * 1000L;
            uiHandler.postDelayed(timerShot, seconds * 1000L);
            return;
        }
        // No timer set: the photo is taken now.
        capture();
    }

    /** Grabs the frame on a worker thread (CaptureFinishRunnable); it is saved and the review opens. */
    void capture() {
        // Clears the countdown, since timerShot lands here too.
        timerEndTime = 0;
        captureStartTime = System.currentTimeMillis();
        progressView.setVisibility(View.VISIBLE);
        // The second argument is 1 during a collage and 0 otherwise.
        new Thread(new CaptureFinishRunnable(this, collageActive ? 1 : 0)).start();
    }

    boolean isTimerRunning() {
        // False once the end time has passed or been reset to 0.
        return timerEndTime > System.currentTimeMillis();
    }

    void stopCountdown() {
        // Removes the pending timer shot and marks the countdown finished.
        uiHandler.removeCallbacks(timerShot);
        timerEndTime = 0;
    }

    private void chooseTimer(String seconds) {
        // apply writes the preference asynchronously; slot 3 of the menu shows the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_timer", seconds).apply();
        quickMenuStates.set(3, "timer_" + seconds);
        hideTimerPanel();
    }

    /** Saves the captured frame as a JPEG in the save folder, adds it to the MediaStore and opens the picture review. */
    void applyProcessedBitmap(Bitmap bitmap) {
        // A null frame saves nothing.
        if (bitmap == null) {
            return;
        }
        // Only the path is built here; the stream below creates the file.
        File file = newCaptureFile(this, "IMG_", ".jpg");
        // The stream is closed by try-with-resources even when compress fails; JPEG quality 95.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A write failure shows a tip and records nothing, so the last capture stays as it
            // was.
            showTip(getString(R.string.camera_save_failed));
            return;
        }
        ContentValues values = new ContentValues();
        // The file is registered with the MediaStore by its path.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // A failed insert is ignored; the file stays on disk and still becomes the last capture.
        try {
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
        }
        // The gallery button and openLastCapture read this path.
        lastCapturePath = file.getPath();
        lastCaptureIsVideo = false;
        // Continuous shooting opens no review, so shots follow one another on the preview.
        if (CameraApplication.continuousShooting) {
            return;
        }
        Intent intent = new Intent().setClassName(this, "com.camera.function.main.ui.CameraShowPictureActivity");
        intent.putExtra("saved_image_file", file.getPath());
        // The review receives the device's current quarter-turn offset.
        intent.putExtra("saved_image_rotation", mainLayout.orientationOffset);
        startActivity(intent);
    }

    static File newCaptureFile(Context context, String prefix, String suffix) {
        // The folder comes from the storage location ActionGuard has saved.
        File dir = ActionGuard.getStorageDir(new ActionGuard(context).getStorageLocation());
        // The stamp includes milliseconds, so two captures in the same second get different names.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, prefix + stamp + suffix);
    }

    void resetCaptureViews() {
        shutterButton.setEnabled(true);
        findViewById(R.id.mask_view).setVisibility(View.GONE);
    }

    boolean isPhotoMode() {
        return !videoMode;
    }

    void prepareRecording() {
        recordRing.setScaleX(1f);
        recordRing.setScaleY(1f);
    }

    void updateRecordingUi() {
        recordingView.setVisibility(View.GONE);
        // The shutter icon follows videoRecording.
        shutterButton.setImageResource(videoRecording ? R.drawable.ic_record_end : R.drawable.ic_record);
    }

    void pauseOverlay() {
        // The overlay is only hidden here; resumeOverlay shows it and clears overlayPaused.
        canvasView.setVisibility(View.INVISIBLE);
    }

    void resumeOverlay() {
        canvasView.setVisibility(View.VISIBLE);
        overlayPaused = false;
    }

    static boolean canPauseOverlay() {
        return videoRecording;
    }

    boolean isOverlayOneEnabled() {
        // True for any saved grid other than preference_grid_none.
        return !PreferenceManager.getDefaultSharedPreferences(this).getString("preference_grid", "preference_grid_none").equals("preference_grid_none");
    }

    boolean isOverlayTwoEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_straighten", false);
    }

    void updateOverlayState() {
        canvasView.invalidate();
    }

    void updateProModeControls() {
        // The pro panel shows only at strip index 1.
        proPanel.setVisibility(IndicatorState.getCurrentIndex() == 1 ? View.VISIBLE : View.GONE);
    }

    void resetProModeControls() {
        proPanel.setVisibility(View.GONE);
    }

    void refreshProModeIcon() {
        sceneIcon.setImageResource(sceneItem.isSelected() ? R.drawable.ic_scene_slt : R.drawable.ic_scene);
        exposureIcon.setImageResource(exposureItem.isSelected() ? R.drawable.ic_exposure_btn_slt : R.drawable.ic_exposure_btn);
    }

    void showPreviewInfo() {
        updateThumbnail();
    }

    void finishCapture() {
        // True once there is a last capture path.
        captureSaved = lastCapturePath != null;
    }

    void notifyCaptureComplete() {
        MobclickAgent.onEvent(this, "main_capture_done");
    }

    void onPreviewStarted() {
        cameraEngine.previewPaused = false;
    }

    void restoreControls() {
        // Posted rather than run at once.
        uiHandler.post(new ShowControlsTask(this));
    }

    // ---- video

    /** Starts a recording into the save folder; false when the camera or the file is not ready. */
    boolean startRecording() {
        // Only the path is built here; the engine creates the file when recording starts.
        File file = newCaptureFile(this, "VID_", ".mp4");
        // The checks run in order, so a missing engine is caught before its controller is read; a
        // false result leaves all recording state untouched.
        if (cameraEngine == null || !cameraController.cameraOpened || !cameraEngine.startRecord(file.getPath())) {
            return false;
        }
        videoPath = file.getPath();
        videoRecording = true;
        recordingActive = true;
        videoPaused = false;
        // The start time comes from the engine rather than the clock here.
        recordStartTime = cameraEngine.videoStartTime;
        // Mirrors the short-clip mode for the length of this recording.
        CameraApplication.shortClipRecording = CameraApplication.shortClipMode;
        shutterButton.setImageResource(R.drawable.ic_record_end);
        galleryButton.setImageResource(R.drawable.ic_video_play);
        // The camera switch and the mode strip are hidden until the recording ends.
        switchButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.indicator_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
        // A short clip ends by itself after 10000 ms through clipEnd.
        if (CameraApplication.shortClipMode) {
            uiHandler.postDelayed(clipEnd, 10000L);
        }
        return true;
    }

    void stopRecording() {
        // Removed even when nothing records, so a pending short-clip stop can never fire later.
        uiHandler.removeCallbacks(clipEnd);
        if (!videoRecording) {
            return;
        }
        // The UI is reset first: it clears videoRecording, which updateThumbnail needs before it
        // will open the review.
        resetRecordUi();
        restoreControls();
        cameraEngine.stopRecord();
        // Runs after the engine has stopped writing, so the file check in updateThumbnail sees the
        // finished video.
        updateThumbnail();
    }

    void resetRecordUi() {
        // Also clears the static flag that blocks camera switching and mode changes.
        videoRecording = false;
        recordingActive = false;
        videoPaused = false;
        CameraApplication.shortClipRecording = false;
        // Stops any running scale animation before the ring is reset and hidden.
        recordRing.animate().cancel();
        recordRing.setScaleX(1f);
        recordRing.setScaleY(1f);
        recordRing.setVisibility(View.GONE);
        View time = findViewById(R.id.ll_video_time);
        time.setAlpha(1f);
        time.setVisibility(View.GONE);
        if (videoTimeAnimator != null) {
            videoTimeAnimator.cancel();
        }
        // The shutter returns to the icon of the current mode family.
        shutterButton.setImageResource(videoMode ? R.drawable.ic_record : R.drawable.ic_take_photo);
    }

    /** The gallery button shows the last capture; a recording that has just ended opens the video review. */
    void updateThumbnail() {
        // The review opens only for a recording that was started here, has stopped and whose file
        // exists; clearing the flag first keeps it from opening twice.
        if (pendingVideoReview && !videoRecording && videoPath != null && new File(videoPath).exists()) {
            pendingVideoReview = false;
            lastCapturePath = videoPath;
            lastCaptureIsVideo = true;
            captureSaved = true;
            openVideoReview(videoPath);
        }
        // Nothing captured yet: the gallery button keeps its image.
        if (lastCapturePath == null) {
            return;
        }
        // Videos get a MINI_KIND thumbnail; photos are decoded and cut to 96 by 96.
        Bitmap thumb = lastCaptureIsVideo ? ThumbnailUtils.createVideoThumbnail(lastCapturePath, MediaStore.Images.Thumbnails.MINI_KIND)
                : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(lastCapturePath), 96, 96);
        // A thumbnail that could not be made falls back to the gallery icon.
        if (thumb != null) {
            galleryButton.setImageBitmap(thumb);
        } else {
            galleryButton.setImageResource(R.drawable.ic_gallery);
        }
    }

    private void openVideoReview(String path) {
        // The size the review receives is the upright frame size.
        int[] size = videoSize();
        Intent intent = new Intent().setClassName(this, "com.camera.function.main.ui.CameraShowVideoActivity");
        intent.putExtra("saved_media_file", path);
        intent.putExtra("video_width", size[0]);
        intent.putExtra("video_height", size[1]);
        startActivity(intent);
    }

    /** Width and height of the recorded frames: the renderer's upright frame. */
    private int[] videoSize() {
        // A quarter turn swaps the sides: a 1280 by 720 preview at 90 degrees gives 720 by 1280.
        boolean turned = glRender.rotation == 90 || glRender.rotation == 270;
        return turned ? new int[]{glRender.previewHeight, glRender.previewWidth} : new int[]{glRender.previewWidth, glRender.previewHeight};
    }

    void requestAudioPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
    }

    boolean isGuideShowing() {
        // True only when the guide has been attached and is visible.
        return guideView.getParent() != null && guideView.getVisibility() == View.VISIBLE;
    }

    boolean isSettingsOpen() {
        return videoSizeMenu.getVisibility() == View.VISIBLE;
    }

    void closeSettings() {
        videoSizeMenu.setVisibility(View.GONE);
    }

    void refreshVideoSize() {
        // The default branch covers FHD and any value not listed.
        switch (savedVideoSize()) {
            case "video_size_uhd": videoSizeIcon.setImageResource(R.drawable.ic_video_uhd); break;
            case "video_size_hd": videoSizeIcon.setImageResource(R.drawable.ic_video_hd); break;
            case "video_size_1_1": videoSizeIcon.setImageResource(R.drawable.ic_video_1_1); break;
            case "video_size_vga": videoSizeIcon.setImageResource(R.drawable.ic_video_vga); break;
            default: videoSizeIcon.setImageResource(R.drawable.ic_video_fhd);
        }
        // Only the video modes apply the ratio of the new size at once.
        if (videoMode) {
            applyVideoAspectRatio();
        }
    }

    /** Preview ratio of a saved video size: "16x9" for UHD, FHD and HD, "1x1", or "4x3" for VGA. */
    static String toAspectRatio(String videoSize) {
        if ("video_size_1_1".equals(videoSize)) {
            return "1x1";
        }
        if ("video_size_vga".equals(videoSize)) {
            return "4x3";
        }
        // Everything else, including null, maps to 16x9.
        return "16x9";
    }

    /** The saved video size of this camera, with CameraMainLayout's defaults by memory class. */
    String savedVideoSize() {
        // Total RAM in MB, from CameraApplication.
        int memory = CameraApplication.getMemoryClass();
        // Example: 3000 MB gives FHD for the rear camera and HD for the front; 1500 MB gives HD
        // for both; 900 MB gives VGA.
        String fallback = memory <= 1024 ? "video_size_vga" : cameraParams.isFrontCamera || memory <= 2048 ? "video_size_hd" : "video_size_fhd";
        // Each camera keeps its own saved size.
        String key = cameraParams.isFrontCamera ? "front_camera_video_size" : "rear_camera_video_size";
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, fallback);
    }

    // ---- modes and ratio

    /** A tap on the strip (IndicatorView's broadcast): the blurred-frame path of modeHandler applies the mode. */
    void onIndicatorClicked() {
        // Strip taps are ignored while recording.
        if (videoRecording) {
            return;
        }
        // The frame is grabbed on the UI thread before the mode thread gets its messages.
        previewFrame = glRender.captureFrame();
        // Message 2 goes now and message 1 follows 150 ms later.
        modeHandler.sendEmptyMessage(2);
        modeHandler.sendEmptyMessageDelayed(1, 150L);
    }

    /** The ratio the current mode shows. */
    String currentRatio() {
        // Square is 1:1, photo follows fullScreenRatio, both video modes follow the saved video
        // size, and every other index is 4:3.
        switch (IndicatorState.getCurrentIndex()) {
            case 2: return "1x1";
            case 3: return fullScreenRatio ? "fs" : "4x3";
            case 4:
            case 5: return toAspectRatio(savedVideoSize());
            default: return "4x3";
        }
    }

    /** Sets the camera's preview ratio and lays the preview out for it: 4:3 under the top bar, 1:1 between masks, full screen. */
    void changeAspectRatio(String ratio) {
        // The camera's ratio is set before the preview is laid out for it.
        cameraController.setRatio(ratio);
        int mode = IndicatorState.getCurrentIndex();
        // One flag is set for the current index 0 to 6; any other index leaves all of them false.
        collageRatioApplied = mode == 0;
        proRatioApplied = mode == 1;
        squareRatioApplied = mode == 2;
        photoRatioApplied = mode == 3;
        videoRatioApplied = mode == 4;
        shortVideoRatioApplied = mode == 5;
        extraRatioApplied = mode == 6;
        int width = com.camera.function.main.util.ScreenUtil.getScreenWidth();
        int height = com.camera.function.main.util.ScreenUtil.getScreenHeight();
        View topBar = findViewById(R.id.top_bar);
        View mask1 = findViewById(R.id.mask_square1);
        View mask2 = findViewById(R.id.mask_square2);
        // The preview's parent must be a RelativeLayout for this cast.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        // The preview fades in from 0.6 while the new size takes effect.
        ObjectAnimator animator = ObjectAnimator.ofFloat(previewContainer, "alpha", 0.6f, 1f);
        animator.setDuration(150L);
        if (ratio.equals("1x1")) {
            mask1.setVisibility(View.VISIBLE);
            mask2.setVisibility(View.VISIBLE);
            // Square: as tall as the screen is wide, 1080 by 1080 on a 1080 px wide screen;
            // PreviewStackListener places the masks around it.
            lp.height = width;
            animator.addListener(new PreviewStackListener(this, beautyToggle, galleryButton, height, width, topBar.getHeight(), lp,
                    (RelativeLayout.LayoutParams) mask1.getLayoutParams(), topBar, (RelativeLayout.LayoutParams) mask2.getLayoutParams()));
        } else if (ratio.equals("4x3")) {
            lp.topMargin = topBar.getHeight();
            // 4:3 under the top bar: a 1080 px wide screen gives a 1440 px tall preview.
            lp.height = 4 * width / 3;
            topBar.setBackgroundColor(getResources().getColor(R.color.primary_background));
            findViewById(R.id.indicator_layout).setBackgroundColor(getResources().getColor(R.color.primary_background));
            animator.addListener(new MaskHideListener(this, mask1, mask2));
        } else {
            // Full screen: no top margin and the full screen height.
            lp.topMargin = 0;
            lp.height = height;
            animator.addListener(new TranslucentBarsListener(this, mask1, mask2, topBar, findViewById(R.id.indicator_layout)));
        }
        // Added last, so it runs after the ratio's own listener when the animation ends.
        animator.addListener(new RelayoutListener());
        // The rest of the screen is laid out when the animation ends, once the mode's own setup has run.
        previewContainer.setLayoutParams(lp);
        animator.start();
    }

    /** The ratio button and CollageFragment's 16:9 and 4:3 buttons: leaves a collage and shows the mode's ratio (fullScreenRatio in photo mode). */
    void applyRatio() {
        // A collage grid is dropped before the ratio changes.
        if (collageActive) {
            collageView.reset();
            hideCollage();
        }
        ratioChanged = true;
        // The ratio is that of the current mode, not a chosen one.
        changeAspectRatio(currentRatio());
    }

    /** CollageFragment's grid buttons ("1x2" .. "3x3"): photos are taken into that grid. */
    void startCollage(String grid) {
        collageActive = true;
        // "2x3" gives 2 columns and 3 rows; see CollageView.setGrid.
        collageView.setGrid(grid);
        findViewById(R.id.rl_collage_indicator).setVisibility(View.VISIBLE);
        mainLayout.updateVideoTimeLayout();
        showTip(grid);
    }

    void hideCollage() {
        collageActive = false;
        findViewById(R.id.rl_collage_indicator).setVisibility(View.GONE);
        // The auto-collage button hides along with the grid.
        findViewById(R.id.ib_auto_collage).setVisibility(View.INVISIBLE);
        mainLayout.updateVideoTimeLayout();
    }

    boolean isCollageMode() {
        return collageActive;
    }

    void enterCollageMode() {
        findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
    }

    void exitCollageMode() {
        findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        // The grid is reset only if a collage is active.
        if (collageActive) {
            collageView.reset();
            hideCollage();
        }
    }

    /** The controls of a mode: video or photo shutter, flash, pro controls. */
    private void applyModeControls(int mode) {
        // Indexes 4 and 5 are the video family.
        boolean video = mode == 4 || mode == 5;
        // Set only when moving between the photo and video families; nothing here clears it.
        if (video != videoMode) {
            modeSwitchPending = true;
        }
        videoMode = video;
        // The renderer and the application flags follow the mode.
        glRender.isVideoMode = video;
        CameraApplication.shortClipMode = mode == 5;
        isProMode = mode == 1;
        shutterButton.setImageResource(video ? R.drawable.ic_record : R.drawable.ic_take_photo);
        if (video) {
            // Video modes do not use the flash: a selected flash is turned off and the button made
            // unclickable.
            if (flashIcon.isSelected()) {
                turnOffFlash();
            }
            flashIcon.setClickable(false);
            flashIcon.setImageResource(R.drawable.ic_flash_useless);
            refreshVideoSize();
        } else {
            flashIcon.setClickable(true);
            // Back in a photo mode the icon follows flashValue; a torch value shows the off icon.
            flashIcon.setImageResource(flashValue.equals("flash_on") ? R.drawable.ic_flash_on
                    : flashValue.equals("flash_auto") ? R.drawable.ic_flash_auto : R.drawable.ic_flash_off);
        }
        proPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The long-press hint is shown only in the photo modes.
        recordingView.setVisibility(video ? View.GONE : View.VISIBLE);
        // Pro mode has its own exposure item; the other modes show the slider unless exposure is locked.
        if (mode == 1) {
            hideAdjustBar();
        } else if (exposureCompensationEnabled && !exposureLockButton.isSelected()) {
            exposureSeekBar.setVisibility(View.VISIBLE);
            exposureMinusIcon.setVisibility(View.VISIBLE);
            exposurePlusIcon.setVisibility(View.VISIBLE);
        }
        // The collage background is hidden in every mode but 0.
        if (mode != 0) {
            findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
        // The screen is re-laid out after every control change.
        mainLayout.adjustLayout();
    }

    /**
     * These wrappers map mode names onto strip indexes 0 to 6.
     */
    void switchToCollageMode() {
        applyModeControls(0);
    }

    void switchToProMode() {
        applyModeControls(1);
    }

    void switchToSquareMode() {
        applyModeControls(2);
    }

    void switchToPhotoMode() {
        applyModeControls(3);
    }

    void switchToVideoMode() {
        applyModeControls(4);
    }

    void switchToShortVideoMode() {
        applyModeControls(5);
    }

    void switchToExtraMode() {
        applyModeControls(6);
    }

    void updateCaptureUi() {
        // At once, so that a mode that opens a panel next (6: the effects) hides the shutter row again.
        new ShowControlsTask(this).run();
        // Layout follows the shutter row being shown.
        mainLayout.adjustLayout();
    }

    void activateProMode() {
        isProMode = true;
        proPanel.setVisibility(View.VISIBLE);
        // The non-pro bottom controls are removed from the layout while pro mode is active.
        nonProControls.setVisibility(View.GONE);
    }

    void applyVideoAspectRatio() {
        // The same ratio that currentRatio gives for the video modes.
        changeAspectRatio(toAspectRatio(savedVideoSize()));
    }

    /** "More": the online effects panel. */
    void onExtraModeSelected() {
        // A second call while the panel shows does nothing; otherwise other panels close first.
        if (effectPanel.getVisibility() != View.VISIBLE) {
            dismissPanels();
            effectPanel.setVisibility(View.VISIBLE);
            effectTab.setVisibility(View.VISIBLE);
            updatePanels();
        }
    }

    boolean isOverlayShown() {
        return overlayShown;
    }

    void hideOverlay() {
        // The controller drops the effect before the panel closes.
        cameraController.select(0);
        overlayShown = false;
        effectPanel.setVisibility(View.GONE);
        updatePanels();
    }

    boolean isVideoMode() {
        // Plain video and short video share videoMode and differ only by shortClipMode.
        return videoMode && !CameraApplication.shortClipMode;
    }

    boolean isShortVideoMode() {
        return videoMode && CameraApplication.shortClipMode;
    }

    void applyModeSwitch() {
        // The camera's ratio is set again for the current mode.
        cameraController.setRatio(currentRatio());
        mainLayout.adjustLayout();
    }

    /** Turns the night scene on or off (menu slot 10) and applies it to the camera. */
    void toggleNightMode() {
        // Only "night_on" turns off; any other value of slot 10 turns night on.
        boolean on = !"night_on".equals(quickMenuStates.get(10));
        quickMenuStates.set(10, on ? "night_on" : "night_off");
        // Night sets the scene preference to "night" and turning it off sets "auto".
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("preference_scene", on ? "night" : "auto").apply();
        cameraController.applySettings();
        // An open menu is rebuilt so it shows the new state.
        quickMenu.refresh();
    }

    /** Extras of the modes 0, 4 and 5: the colour temperature button. */
    void hideModeExtras() {
        modeExtrasShown = false;
        // The colour temperature slider closes with the button.
        resetWhiteBalance();
        whiteBalanceButton.setVisibility(View.GONE);
    }

    void showModeExtras() {
        modeExtrasShown = true;
        whiteBalanceButton.setVisibility(View.VISIBLE);
        // Mode 0: the collage grids show again once the strip's 1:1 click (ModeOverlayTask, ModeScrollerListener) has reset the collage.
        if (IndicatorState.getCurrentIndex() == 0) {
            enterCollageMode();
        }
    }

    void refreshPreviewLayout() {
        mainLayout.adjustLayout();
        // The preview resumes after the layout pass.
        cameraEngine.previewPaused = false;
    }

    boolean isMenuOpen() {
        return quickMenu.isShowing();
    }

    void closeMenu() {
        quickMenu.dismiss();
    }

    void closeMenus() {
        closeMenu();
        // The video size menu closes along with the dialog.
        videoSizeMenu.setVisibility(View.GONE);
    }

    void resetHints() {
        recordingView.setVisibility(View.GONE);
        tipView.hide();
    }

    void applyModeLayout() {
        dismissPanels();
    }

    // ---- panels

    void dismissPanels() {
        // The fade runs only when a panel was showing.
        if (panelShown) {
            // A new animator each time, kept so updatePanels can cancel it.
            bottomHide = ObjectAnimator.ofFloat(bottomPanel, "alpha", 1f, 0f);
            bottomHide.setDuration(150L);
            // The guide has no parent only before its first attachment, so it is added once per
            // screen.
            if (guideView.getParent() == null) {
                // The first panel to go shows the guide over the preview, until a long press dismisses it (ShutterLongPressListener).
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((ViewGroup) findViewById(R.id.camera_root)).addView(guideView, lp);
                bottomHide.addListener(new ShowGuideListener(this));
            } else {
                // Once the guide is attached, later fades end with HideBottomPanelListener.
                bottomHide.addListener(new HideBottomPanelListener(this));
            }
            bottomHide.start();
        }
        // The panels and tabs are hidden at once, without waiting for the fade.
        beautyPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        findViewById(R.id.sticker_tab_list).setVisibility(View.GONE);
        findViewById(R.id.panel_tabs).setVisibility(View.GONE);
        filterOpen = false;
        filterVisible = false;
        // Recomputes panelShown as false, so the shutter row shows again.
        updatePanels();
    }

    void hidePanel() {
        dismissPanels();
    }

    void updatePanels() {
        // True when any of the four panels is visible.
        panelShown = beautyPanel.getVisibility() == View.VISIBLE || filterPanel.getVisibility() == View.VISIBLE
                || stickerPanel.getVisibility() == View.VISIBLE || effectPanel.getVisibility() == View.VISIBLE;
        // Read as the effect list's state elsewhere in the screen.
        effectListVisible = effectPanel.getVisibility() == View.VISIBLE;
        findViewById(R.id.panel_tabs).setVisibility(panelShown ? View.VISIBLE : View.GONE);
        if (panelShown) {
            // A fade started by dismissPanels is stopped so it cannot keep dimming the panel just
            // opened.
            if (bottomHide != null) {
                bottomHide.cancel();
                bottomHide = null;
            }
            // The fade may have stopped part way, so alpha is reset to full.
            bottomPanel.setAlpha(1f);
            bottomPanel.setVisibility(View.VISIBLE);
        }
        // The gallery, switch and shutter hide while any panel shows; INVISIBLE keeps their space.
        int controls = panelShown ? View.INVISIBLE : View.VISIBLE;
        galleryButton.setVisibility(controls);
        switchButton.setVisibility(controls);
        shutterButton.setVisibility(controls);
        mainLayout.adjustLayout();
    }

    boolean isEffectShown() {
        return effectPanel.getVisibility() == View.VISIBLE;
    }

    static void hideEffectBar() {
        // Does nothing when no screen is open.
        if (current != null) {
            current.effectPanel.setVisibility(View.GONE);
            current.updatePanels();
        }
    }

    boolean isPrimaryPanelShown() {
        return beautyPanel.getVisibility() == View.VISIBLE || filterPanel.getVisibility() == View.VISIBLE;
    }

    boolean isSecondaryPanelShown() {
        return stickerPanel.getVisibility() == View.VISIBLE || effectPanel.getVisibility() == View.VISIBLE;
    }

    void openPage(int page) {
        // Only page 10001 does anything here, showing the beauty hint as a tip; other values are
        // ignored.
        if (page == 10001) {
            showTip(getString(R.string.camera_beauty_hint));
        }
    }

    void refreshBeautyUi() {
        // Re-selecting the current page brings the flags and tab colours in line with it.
        selectTab(beautyViewPager.getCurrentItem());
    }

    void selectTab(int index) {
        beautyViewPager.setCurrentItem(index);
        // An index outside 0 to 3 leaves all four flags false.
        skinTabSelected = index == 0;
        toneTabSelected = index == 1;
        faceliftTabSelected = index == 2;
        enlargeTabSelected = index == 3;
        updateBeautyTabs();
    }

    /**
     * The selected tab is yellow and the rest white.
     */
    void updateBeautyTabs() {
        ((TextView) findViewById(R.id.beauty_tab_skin)).setTextColor(skinTabSelected ? Color.YELLOW : Color.WHITE);
        ((TextView) findViewById(R.id.beauty_tab_tone)).setTextColor(toneTabSelected ? Color.YELLOW : Color.WHITE);
        ((TextView) findViewById(R.id.beauty_tab_facelift)).setTextColor(faceliftTabSelected ? Color.YELLOW : Color.WHITE);
        ((TextView) findViewById(R.id.beauty_tab_enlarge)).setTextColor(enlargeTabSelected ? Color.YELLOW : Color.WHITE);
    }

    void clearFilter() {
        // Closing the filter panel also clears both filter flags.
        filterPanel.setVisibility(View.GONE);
        filterOpen = false;
        filterVisible = false;
        updatePanels();
    }

    void prepareFilters() {
        // The list is rebound before it is shown, so the selected colour is current.
        filterAdapter.notifyDataSetChanged();
        filterOpen = true;
        filterVisible = true;
    }

    void resetWhiteBalance() {
        whiteBalanceButton.setSelected(false);
        whiteBalanceButton.setImageResource(R.drawable.selector_color_temperature);
        // The colour temperature slider hides with the button reset.
        findViewById(R.id.sb_color_temperature).setVisibility(View.GONE);
    }

    boolean isPreferenceLocked() {
        return videoRecording;
    }

    boolean isTimerPanelOpen() {
        return timerPanel.getVisibility() == View.VISIBLE;
    }

    void dismissPopups() {
        videoSizeMenu.setVisibility(View.GONE);
        hideTimerPanel();
        tipView.hide();
    }

    void closeSidePanels() {
        resetWhiteBalance();
        videoSizeMenu.setVisibility(View.GONE);
    }

    void resetFilter() {
        // Setting NONE empties the renderer's filter list.
        settings.setFilter(FilterType.NONE);
        filterApplied = false;
        filterShown = false;
        // The filter button returns to its plain icon.
        filterToggle.setImageResource(R.drawable.ic_filter);
    }

    void resetEffect() {
        effectApplied = false;
        overlayShown = false;
        // The controller drops the effect, as in hideOverlay.
        cameraController.select(0);
    }

    void onFilterChanged() {
        // The overlay is redrawn after the filter flag changes.
        filterShown = filterApplied;
        canvasView.invalidate();
    }

    /** A filter of the list: set on the renderer, its name shown. */
    void chooseFilter(int position) {
        // The position indexes FilterType.values() directly.
        FilterType type = FilterType.values()[position];
        settings.setFilter(type);
        showTip(FilterTypeHelper.getFilterName(type));
        filterAdapter.setSelectedPosition(position);
        // Position 0 counts as no filter: the clear and compare controls hide for it.
        filterApplied = position != 0;
        filterLayout.setVisibility(filterApplied ? View.VISIBLE : View.INVISIBLE);
        filterToggle.setImageResource(filterApplied ? R.drawable.selector_filter_slt : R.drawable.ic_filter);
        compareView.setVisibility(filterApplied ? View.VISIBLE : View.INVISIBLE);
        onFilterChanged();
    }

    private void openStickers() {
        if (ActionGuard.isBlocked(this)) {
            return;
        }
        // Read before dismissPanels hides the panel, so a second tap closes the stickers instead
        // of reopening them.
        boolean open = stickerPanel.getVisibility() == View.VISIBLE;
        dismissPanels();
        if (!open) {
            stickerPanel.setVisibility(View.VISIBLE);
            stickerTab.setVisibility(View.VISIBLE);
            findViewById(R.id.sticker_tab_divider).setVisibility(View.VISIBLE);
            updatePanels();
        }
    }

    boolean isStickerAvailable() {
        // True while at least one sticker is placed.
        return !stickerView.getBank().isEmpty();
    }

    void resetPreviewState() {
        View mask = findViewById(R.id.mask_view);
        // Undoes resetPreview: hides the mask, restores its alpha and unpauses the preview.
        mask.setVisibility(View.GONE);
        mask.setAlpha(1f);
        progressView.setVisibility(View.GONE);
        cameraEngine.previewPaused = false;
    }

    // ---- pro mode

    void resetSceneItem() {
        resetItem(sceneItem, sceneIcon, R.drawable.ic_scene, sceneText, scenePanel);
    }

    void resetWhiteBalanceItem() {
        resetItem(whiteBalanceItem, whiteBalanceIcon, R.drawable.ic_white_balance, whiteBalanceText, whiteBalancePanel);
    }

    void resetColorItem() {
        resetItem(colorItem, colorIcon, R.drawable.ic_color, colorText, colorPanel);
    }

    void resetIsoItem() {
        resetItem(isoItem, isoIcon, R.drawable.ic_iso, isoText, isoPanel);
    }

    void resetFocusItem() {
        resetItem(focusItem, focusIcon, R.drawable.ic_focus, focusText, focusPanel);
    }

    void resetExposureItem() {
        // Exposure has no list panel; its scale view is hidden instead.
        resetItem(exposureItem, exposureIcon, R.drawable.ic_exposure_btn, exposureText, exposureScale);
    }

    /**
     * Deselects the item, restores its plain icon, whitens its text and hides its panel.
     */
    private void resetItem(View item, ImageView icon, int iconRes, TextView text, View panel) {
        item.setSelected(false);
        icon.setImageResource(iconRes);
        text.setTextColor(Color.WHITE);
        panel.setVisibility(View.GONE);
    }

    /** The shared option row (the value text and the panel) opens the picker of the selected item. */
    void setProOptionListener(View.OnClickListener listener) {
        // The value text and the option row share the same listener.
        proOptionLayout.setOnClickListener(listener);
        proValueText.setOnClickListener(listener);
        proValueText.setVisibility(View.VISIBLE);
    }

    void postPanelTask(Runnable task) {
        // The previous closer is removed, so only the latest item's panel closes, 3000 ms after
        // the last call.
        uiHandler.removeCallbacks(panelTask);
        panelTask = task;
        uiHandler.postDelayed(task, 3000L);
    }

    void onWhiteBalanceItemClicked() {
        whiteBalanceScrolled = true;
    }

    void onExposureItemClicked() {
        exposureScrolled = true;
    }

    static boolean isProModeAvailable() {
        // False when no screen is open or its camera is not open.
        return current != null && current.cameraController.cameraOpened;
    }

    private SharedPreferences.Editor editor() {
        return PreferenceManager.getDefaultSharedPreferences(this).edit();
    }

    private int saved(List<String> items, String key, String fallback) {
        // -1 when the saved value is not among the camera's items.
        return items.indexOf(PreferenceManager.getDefaultSharedPreferences(this).getString(key, fallback));
    }

    // ---- the menu (QuickMenuItemListener): twelve items, states in quickMenuStates

    void openQuickMenu() {
        quickMenu.show();
    }

    private void toggleState(int index, String on, String off) {
        // Any value other than on becomes on; on becomes off.
        quickMenuStates.set(index, quickMenuStates.get(index).equals(on) ? off : on);
    }

    private void togglePreference(int index, String key, boolean fallback, String on, String off) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved value, negates it, writes it with apply and updates the slot.
        boolean value = !prefs.getBoolean(key, fallback);
        prefs.edit().putBoolean(key, value).apply();
        quickMenuStates.set(index, value ? on : off);
    }

    /** HDR. */
    void toggleHdr() {
        toggleState(0, "hdr_on", "hdr_off");
        // Only the menu state and a tip change here.
        showTip(quickMenuStates.get(0).equals("hdr_on") ? "HDR on" : "HDR off");
    }

    /** Grid. */
    void toggleGrid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // True when no grid is saved, so the toggle writes the 3x3 grid; any saved grid turns it
        // off.
        boolean on = prefs.getString("preference_grid", "preference_grid_none").equals("preference_grid_none");
        prefs.edit().putString("preference_grid", on ? "preference_grid_3x3" : "preference_grid_none").apply();
        quickMenuStates.set(1, on ? "grid_on" : "grid_off");
        canvasView.invalidate();
    }

    /** Level. */
    void toggleLevel() {
        togglePreference(2, "preference_straighten", false, "level_on", "level_off");
        // The overlay is redrawn for the new level setting.
        canvasView.invalidate();
    }

    /** Self-timer: off, 3 s, 10 s. */
    void cycleTimer() {
        String timer = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_timer", "0");
        // 0 to 3 to 10 to 0; any other saved value goes to 0.
        chooseTimer(timer.equals("0") ? "3" : timer.equals("3") ? "10" : "0");
    }

    /** Floating shutter. */
    void toggleFloatingShutter() {
        togglePreference(4, "preference_floating_camera_button", false, "floating_on", "floating_off");
        // The button follows the new preference at once.
        mainLayout.updateFloatingCameraButton();
    }

    /** Focus before the shot. */
    void toggleFocusShoot() {
        // The default is true, matching the preference read in onResume.
        togglePreference(5, "preference_photo_focus_shoot", true, "touch_shot_on", "touch_shot_off");
    }

    /** Vignette ("blur"): a slider of its strength (VignetteSeekBarListener). */
    void toggleVignetteSlider() {
        if (vignetteSeekBar == null) {
            // Created on the first call with 10 steps, 0 to 9, and placed below the top bar; later
            // calls only toggle it.
            vignetteSeekBar = new SeekBar(this);
            vignetteSeekBar.setMax(9);
            vignetteSeekBar.setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, R.id.top_bar);
            ((ViewGroup) findViewById(R.id.camera_root)).addView(vignetteSeekBar, lp);
        } else {
            // Each later call flips the slider between shown and gone.
            vignetteSeekBar.setVisibility(vignetteSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Noise reduction. */
    void toggleNoiseReduction() {
        // Only the menu state changes here.
        toggleState(7, "reduction_on", "reduction_off");
    }

    /** Face detection. */
    void toggleFaceDetection() {
        // Slot 8 follows the flag.
        faceDetectionActive = !faceDetectionActive;
        quickMenuStates.set(8, faceDetectionActive ? "face_on" : "face_off");
    }

    /** Long press records a clip, or shoots continuously. */
    void toggleLongPressRecord() {
        // A static flag, so it persists for the process; onCreate sets it back to true.
        CameraApplication.longPressRecord = !CameraApplication.longPressRecord;
        quickMenuStates.set(9, CameraApplication.longPressRecord ? "long_press_on" : "long_press_off");
    }

    /** Night; not in pro mode ("night_useless"). */
    void toggleNight() {
        // A "night_useless" slot refuses the toggle with a tip.
        if (quickMenuStates.get(10).equals("night_useless")) {
            showTip(getString(R.string.camera_night_useless));
            return;
        }
        // Computed before toggleNightMode flips slot 10, so both agree on the new state.
        nightModeEnabled = !quickMenuStates.get(10).equals("night_on");
        toggleNightMode();
    }

    /** Settings screen. */
    void openSettings() {
        Intent intent = new Intent().setClassName(this, "com.camera.function.main.ui.CameraSettingsActivity");
        // The settings screen receives the facing and whether a collage is active.
        intent.putExtra("isCameraFacingFront", cameraParams.isFrontCamera);
        intent.putExtra("isCollageMode", isCollageMode());
        startActivity(intent);
    }

    // ---- what the pieces call

    String savedVideoRatio() {
        return toAspectRatio(savedVideoSize());
    }

    /** The shutter of the mode being reached, before its setup runs. */
    void previewMode(int mode) {
        // Only the shutter icon changes before the mode's setup runs.
        shutterButton.setImageResource(mode == 4 || mode == 5 ? R.drawable.ic_record : R.drawable.ic_take_photo);
    }

    /** The video-only controls (video size) open in the video modes and close in the others. */
    void toggleVideoControls() {
        // Each call flips the flag; closing it also closes the size menu.
        extraPanelOpen = !extraPanelOpen;
        videoSizeIcon.setVisibility(extraPanelOpen ? View.VISIBLE : View.GONE);
        if (!extraPanelOpen) {
            videoSizeMenu.setVisibility(View.GONE);
        }
    }

    void refreshLayout() {
        // The pending flag clears before the layout pass.
        pendingRefresh = false;
        mainLayout.adjustLayout();
    }

    /** The video size menu was opened: its current size is marked. */
    void markVideoSize() {
        String size = savedVideoSize();
        // The saved size is yellow and the others white.
        uhdText.setTextColor(size.equals("video_size_uhd") ? Color.YELLOW : Color.WHITE);
        fhdText.setTextColor(size.equals("video_size_fhd") ? Color.YELLOW : Color.WHITE);
        hdText.setTextColor(size.equals("video_size_hd") ? Color.YELLOW : Color.WHITE);
        oneToOneText.setTextColor(size.equals("video_size_1_1") ? Color.YELLOW : Color.WHITE);
        vgaText.setTextColor(size.equals("video_size_vga") ? Color.YELLOW : Color.WHITE);
    }

    /** Opens the last photo or video in its review. */
    void openLastCapture() {
        if (lastCapturePath == null) {
            return;
        }
        // A video opens the video review, a photo the picture review.
        if (lastCaptureIsVideo) {
            openVideoReview(lastCapturePath);
        } else {
            Intent intent = new Intent().setClassName(this, "com.camera.function.main.ui.CameraShowPictureActivity");
            intent.putExtra("saved_image_file", lastCapturePath);
            // Reopened photos are passed rotation 0, unlike a fresh capture.
            intent.putExtra("saved_image_rotation", 0);
            startActivity(intent);
        }
    }

    static void hideTimerPanel() {
        // Does nothing when no screen is open.
        if (current != null) {
            current.timerPanel.setVisibility(View.GONE);
            current.timerButton.setSelected(false);
            current.timerOn = false;
        }
    }

    static void showTimerPanel() {
        // Does nothing when no screen is open.
        if (current != null) {
            current.timerPanel.setVisibility(View.VISIBLE);
            current.timerButton.setSelected(true);
            current.timerOn = true;
            // The timer panel closes by itself after a while.
            current.uiHandler.postDelayed(new TimerPanelCloser(current), 4000L);
        }
    }

    /** Closes the popups over the preview (timer panel, video size menu, tip). */
    static void dismissCurrentPopups() {
        if (current != null) {
            // Does nothing when no screen is open.
            current.dismissPopups();
        }
    }

    // ---- parts of the screen

    /** The renderer's filter. */
    final class FilterSettings {
        /**
         * Starts without a filter, matching the renderer's empty filter list.
         */
        FilterType filterType = FilterType.NONE;

        void setFilter(FilterType type) {
            filterType = type;
            // The renderer keeps FilterFactory's result for every type, NONE included.
            glRender.currentFilter = FilterFactory.getFilter(type);
            // The list is cleared first, so at most one filter is in it.
            glRender.filters.clear();
            if (type != FilterType.NONE) {
                glRender.filters.add(glRender.currentFilter);
            }
        }
    }

    final class FaceInfo {
        int faceCount;
    }

    final class FocusHelper {
        /** Focuses again on the centre after the timer panel opened. */
        void refresh() {
            // Focus runs only with the camera open.
            if (cameraController.cameraOpened) {
                cameraEngine.startAutoFocus();
            }
        }
    }

    final class StickerHelper {
        void clear() {
            // Removing stickers this way does not call the hide listener.
            stickerView.getBank().clear();
            stickerView.invalidate();
        }
    }

    final class RotatableHolder {
        final ArrayList<View> rotatableView = new ArrayList<>();
    }

    /** The tip over the preview (show_message): shown for two seconds. */
    final class TipView implements Runnable {
        /**
         * The show_message view from the layout.
         */
        final TextView text;

        TipView(TextView text) {
            this.text = text;
        }

        void show(String message) {
            text.setText(message);
            text.setVisibility(View.VISIBLE);
            // Removing before posting gives each new message its full 2000 ms.
            text.removeCallbacks(this);
            text.postDelayed(this, 2000L);
        }

        void hide() {
            text.removeCallbacks(this);
            text.setVisibility(View.GONE);
        }

        /**
         * Hides the tip and clears its text.
         */
        void reset() {
            hide();
            text.setText("");
        }

        @Override
        public void run() {
            // Runs when the display time ends.
            text.setVisibility(View.GONE);
        }
    }

    /** The first-use guide over the bottom panel (ShowGuideListener shows it). */
    final class GuideView extends TextView {
        GuideView(Context context) {
            super(context);
            // Hidden until ShowGuideListener makes it visible.
            setText(R.string.long_press_tip);
            setTextColor(Color.WHITE);
            setVisibility(View.GONE);
        }

        void dismiss() {
            setVisibility(View.GONE);
        }
    }

    /** The collage grid drawn over the preview. */
    final class CollageView extends View {
        private final Paint paint = new Paint();
        private int rows, columns;

        CollageView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3f);
        }

        void setGrid(String grid) {
            // The first character is the column count and the third the row count: "2x3" gives 2
            // columns and 3 rows; only single-digit grids read correctly.
            columns = grid.charAt(0) - '0';
            rows = grid.charAt(2) - '0';
            setVisibility(View.VISIBLE);
            invalidate();
        }

        void reset() {
            // With both counts at 0, onDraw draws no lines.
            rows = 0;
            columns = 0;
            setVisibility(View.GONE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Integer division: a 1080 px wide view with 3 columns gets lines at 360 and 720.
            for (int i = 1; i < columns; i++) {
                canvas.drawLine(getWidth() * i / columns, 0, getWidth() * i / columns, getHeight(), paint);
            }
            for (int i = 1; i < rows; i++) {
                canvas.drawLine(0, getHeight() * i / rows, getWidth(), getHeight() * i / rows, paint);
            }
        }
    }

    /** The menu dialog over quickMenuStates. */
    final class QuickMenu {
        MenuDialog dialog;

        void show() {
            // Labels are built from the states each time the menu opens.
            List<String> labels = new ArrayList<>();
            for (String state : quickMenuStates) {
                labels.add(LabelFormatter.format(state));
            }
            // A new dialog each time, with the item listener bound to this screen.
            dialog = new MenuDialog(CameraMainActivity.this, labels, new QuickMenuItemListener(CameraMainActivity.this));
            dialog.show();
        }

        boolean isShowing() {
            // False before the first show.
            return dialog != null && dialog.isShowing();
        }

        void dismiss() {
            if (isShowing()) {
                dialog.dismiss();
            }
        }

        /** Shows the states again if the menu is open. */
        void refresh() {
            // A closed menu is left closed.
            if (isShowing()) {
                dialog.dismiss();
                show();
            }
        }
    }

    /** A pro list (scene, white balance, colour, ISO, focus): the camera's values that the app knows, as a row of labels. */
    final class OptionLayout {
        /**
         * Known values map to their labels in the order given.
         */
        final Map<String, String> options = new LinkedHashMap<>();
        final List<String> items;
        final ViewGroup list;

        OptionLayout(List<String> items, View list, String known) {
            this.items = items;
            this.list = (ViewGroup) list;
            // A null list of known values leaves the map empty.
            if (known != null) {
                for (String value : known.split(" ")) {
                    // The focus_mode_ prefix is dropped before the label is formatted.
                    options.put(value, LabelFormatter.format(value.replace("focus_mode_", "")));
                }
            }
        }

        void refresh() {
            // The row is rebuilt from the current items every time.
            list.removeAllViews();
            for (String item : items) {
                TextView label = new TextView(CameraMainActivity.this);
                // Values the app does not list are formatted directly.
                label.setText(options.containsKey(item) ? options.get(item) : LabelFormatter.format(item));
                label.setTextColor(Color.WHITE);
                label.setPadding(12, 6, 12, 6);
                list.addView(label);
            }
        }
    }

    /** The option rows: a tap opens the picker of that item with the values the camera reported. */
    final class SceneOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog opens at the saved scene's index, or -1 when the camera does not report
            // it.
            new SceneDialog(CameraMainActivity.this, sceneModeItems, saved(sceneModeItems, "preference_scene", "auto"),
                    new SceneSelectListener(CameraMainActivity.this, editor())).show();
        }
    }

    final class WhiteBalanceOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new WhiteBalanceDialog(CameraMainActivity.this, whiteBalanceItems, saved(whiteBalanceItems, "preference_white_balance", "auto"),
                    new WhiteBalanceSelectListener(CameraMainActivity.this, editor())).show();
        }
    }

    final class ColorOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new ItemSelectDialog(CameraMainActivity.this, colorItems, saved(colorItems, "preference_color", "none"),
                    new ColorSelectListener(CameraMainActivity.this, editor())).show();
        }
    }

    final class IsoOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new IsoDialog(CameraMainActivity.this, isoItems, saved(isoItems, "preference_iso", "auto"),
                    new IsoSelectListener(CameraMainActivity.this, editor())).show();
        }
    }

    final class FocusOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            new FocusModeDialog(CameraMainActivity.this, focusItems, saved(focusItems, "preference_focus_mode", "focus_mode_auto"),
                    new FocusModeSelectListener(CameraMainActivity.this, editor())).show();
        }
    }

    final class ExposureOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shows the slider; nothing here hides it again.
            exposureSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /** Closes a pro item's panel when it has been left alone. */
    abstract class PanelTask implements Runnable {
        @Override
        public void run() {
            // The shared option row hides before the item's own reset runs.
            proOptionLayout.setVisibility(View.INVISIBLE);
            proValueText.setVisibility(View.INVISIBLE);
            close();
        }

        /**
         * Each subclass resets its own item.
         */
        abstract void close();
    }

    final class ScenePanelTask extends PanelTask {
        void close() {
            resetSceneItem();
        }
    }

    final class WhiteBalancePanelTask extends PanelTask {
        void close() {
            resetWhiteBalanceItem();
        }
    }

    final class ColorPanelTask extends PanelTask {
        void close() {
            resetColorItem();
        }
    }

    final class IsoPanelTask extends PanelTask {
        void close() {
            resetIsoItem();
        }
    }

    final class FocusPanelTask extends PanelTask {
        void close() {
            resetFocusItem();
        }
    }

    /** Hides the exposure hint. */
    final class SeekBarListener implements Runnable {
        @Override
        public void run() {
            // Runs two seconds after the last slider change.
            exposureTextHint.setVisibility(View.INVISIBLE);
        }
    }

    /** Lays the screen out again when a ratio change has ended. */
    final class RelayoutListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The preview is measured again before the screen layout runs.
            previewContainer.requestLayout();
            mainLayout.adjustLayout();
        }
    }

    /** Swipes on the preview move the mode strip. */
    final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Taking the down lets the detector follow the gesture to its fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are ignored without a start event, while recording, or when the movement is
            // more vertical than horizontal.
            if (e1 == null || videoRecording || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                return false;
            }
            int index = IndicatorState.getCurrentIndex();
            // Set before the strip scrolls.
            IndicatorState.pending = true;
            // A leftward fling calls scrollRight unless the strip is at 6; a rightward one calls
            // scrollLeft unless it is at 0.
            if (e2.getX() < e1.getX() && index < 6) {
                indicatorView.scrollRight(false);
            } else if (e2.getX() > e1.getX() && index > 0) {
                indicatorView.scrollLeft(false);
            }
            return true;
        }
    }

    /** Turns the icons with the device and keeps the level angles for the overlay. */
    final class SensorWatcher extends OrientationEventListener implements SensorEventListener {
        /**
         * May be null, so start and stop check it.
         */
        private final SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        SensorWatcher() {
            super(CameraMainActivity.this);
        }

        void start() {
            // The orientation listener and the accelerometer start together and stop together.
            enable();
            Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }

        void stop() {
            disable();
            if (sensors != null) {
                sensors.unregisterListener(this);
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Readings with no known orientation are ignored.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Rounded to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 360,
            // which wraps to 0.
            int offset = (Math.round(orientation / 90f) * 90) % 360;
            // Icons turn only when the quarter turn changes.
            if (offset != mainLayout.orientationOffset) {
                mainLayout.orientationOffset = offset;
                mainLayout.rotateIcons();
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // An upright phone (x 0, y 9.8) gives 0 degrees.
            levelAngle = Math.toDegrees(Math.atan2(-x, y));
            // A phone lying flat (z 9.8) gives 90 degrees.
            pitchAngle = Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** The beauty levels: skin (the camera's beauty level), tone, face lift and big eyes. */
    final class BeautyPagerAdapter extends PagerAdapter {
        private final String[] keys = {"preference_beauty_skin_level", "preference_beauty_tone_level",
                "preference_beauty_facelift_level", "preference_beauty_bigeyes_level"};

        @Override
        public int getCount() {
            // Four pages: skin, tone, face lift and big eyes.
            return keys.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SeekBar bar = new SeekBar(CameraMainActivity.this);
            bar.setMax(100);
            // The saved level, 0 when none, within 0 to 100.
            bar.setProgress(PreferenceManager.getDefaultSharedPreferences(CameraMainActivity.this).getInt(keys[position], 0));
            // The listener is attached after setProgress, so restoring the saved value does not
            // write it back; only page 0 passes the level to the camera.
            bar.setOnSeekBarChangeListener(new BeautyLevel(keys[position], position == 0));
            container.addView(bar);
            return bar;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    final class BeautyLevel implements SeekBar.OnSeekBarChangeListener {
        private final String key;
        private final boolean skin;

        BeautyLevel(String key, boolean skin) {
            this.key = key;
            this.skin = skin;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is saved at once.
            PreferenceManager.getDefaultSharedPreferences(CameraMainActivity.this).edit().putInt(key, progress).apply();
            // Only the skin page also drives the camera's beauty level, and only once the camera
            // parameters exist.
            if (skin && cameraParams != null) {
                cameraParams.setBeautyLevel(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** The filter list: the 95 filters by name; a tap sets one. */
    final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView recyclerView;
        /**
         * Coloured yellow when bound; setSelectedPosition changes it.
         */
        int selectedPosition;

        FilterAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // The adapter installs itself on the list it is given.
            recyclerView.setLayoutManager(new LinearLayoutManager(CameraMainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView label = new TextView(CameraMainActivity.this);
            label.setPadding(18, 24, 18, 24);
            // An anonymous holder is enough, since the label itself is the item view.
            return new RecyclerView.ViewHolder(label) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView label = (TextView) holder.itemView;
            // Each row is named from the FilterType at its position.
            label.setText(FilterTypeHelper.getFilterName(FilterType.values()[position]));
            label.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
            // The position is read at click time, so a rebound holder reports its current row.
            label.setOnClickListener(v -> chooseFilter(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Lists only the constants ordered before VIGNETTE_FILTER: the count is that
            // constant's ordinal, so it and later constants are left out.
            return FilterType.VIGNETTE_FILTER.ordinal();
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            // Rebinds every row so the colours follow the new selection.
            notifyDataSetChanged();
        }

        void scrollToPosition(int position) {
            recyclerView.scrollToPosition(position);
        }
    }

    /** The stickers: a tap puts one on the preview. */
    final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Five stickers, one per colour.
         */
        private final int[] colors = {0xFFE84A5F, 0xFFFECEAB, 0xFF99B898, 0xFF2F8CFF, 0xFFFFD700};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(CameraMainActivity.this);
            // Each cell is 120 by 120 px.
            image.setLayoutParams(new RecyclerView.LayoutParams(120, 120));
            image.setPadding(12, 12, 12, 12);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A new bitmap is drawn on each bind.
            Bitmap sticker = sticker(colors[position]);
            ((ImageView) holder.itemView).setImageBitmap(sticker);
            holder.itemView.setOnClickListener(v -> {
                // A hidden sticker view has no size yet: the sticker goes in once it is laid out.
                long wait = stickerView.getWidth() > 0 ? 0L : 50L;
                stickerView.show();
                // The sticker is added on the view's own queue after show has run.
                stickerView.postDelayed(() -> stickerView.addSticker(sticker), wait);
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        private Bitmap sticker(int color) {
            // A 96 by 96 bitmap, one per sticker.
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // A filled circle of radius 44 centred in the bitmap.
            canvas.drawCircle(48, 48, 44, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(34, 38, 6, paint);
            canvas.drawCircle(62, 38, 6, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            // A 140-degree arc from 20 degrees, which drawArc sweeps clockwise through the lower
            // half.
            canvas.drawArc(28, 40, 68, 74, 20, 140, false, paint);
            return bitmap;
        }
    }
}
