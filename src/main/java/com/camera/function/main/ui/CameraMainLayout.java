/*
 * Lays out the camera screen's preview, overlays and controls for the current aspect ratio and
 * screen shape, and turns icons to follow the device's rotation. adjustLayout picks a ratio string
 * from the video-size preferences or the indicator index. It then sets RelativeLayout margins and
 * heights from the screen size, copies the preview bounds onto the sticker, collage and blur
 * layers, and reports the new preview size to the camera engine. rotateIcons reads the display
 * rotation plus orientationOffset, animates each icon through rotateView and turns stickers by the
 * change since lastRotation. Heights read with getHeight are zero until views are measured, so the
 * results depend on calling after the first layout pass.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.util.ScreenUtil;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtil;
import com.ultra.selfie.expert.oppo.camera.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 主体布局
 */
public final class CameraMainLayout {

    public final CameraMainActivity activity;

    /**
     * Degrees added to the display rotation in rotateIcons before the result is inverted, so
     * callers can shift which orientation counts as upright.
     */
    public int orientationOffset;

    /**
     * Rotation last applied to stickers. rotateIcons turns each sticker by the difference from
     * this value rather than by an absolute angle.
     */
    private int lastRotation = 0;

    /**
     * Default shared preferences, read for the floating button flag and the front and rear video
     * sizes.
     */
    SharedPreferences preferences;

    /**
     * True until adjustLayout first handles the 4x3 case when there is room below the preview; it
     * gates the one-time reset of preview margin, height and bar colours.
     */
    private boolean firstLayout;

    /**
     * Stores the owning activity and loads its default preferences; the first adjustLayout call
     * runs with firstLayout set.
     */
    CameraMainLayout(CameraMainActivity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        firstLayout = true;
    }

    /**
     * Re-runs the full layout first, then shows or hides the floating shutter; the preference
     * defaults to false, so the button stays GONE until it is enabled.
     */
    public final void updateFloatingCameraButton() {
        adjustLayout();
        boolean showButton = preferences.getBoolean("preference_floating_camera_button", false);
        final View floatingCameraButton = activity.findViewById(R.id.floating_camera_button);
        if (showButton) {
            floatingCameraButton.setVisibility(View.VISIBLE);
        } else {
            floatingCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the aspect ratio, then positions every control relative to a 4:3 area sized from
     * the screen width. All work sits in a try that swallows any Exception or OutOfMemoryError, so
     * a failure partway leaves views with whatever parameters were already applied.
     */
    public final void adjustLayout() {
        String aspectRatio = "4x3";
        try {
            // A null activity returns with no change to any view.
            if (activity == null) {
                return;
            }
            // In video mode the memory class only picks the default size key; a size already
            // stored under the camera's preference key overrides it.
            if (activity.videoMode) {
                if (activity.cameraParams.isFrontCamera) {
                    if (CameraApplication.getMemoryClass() <= 1024) {
                        aspectRatio = CameraMainActivity.toAspectRatio(preferences.getString("front_camera_video_size", "video_size_vga"));
                    } else {
                        aspectRatio = CameraMainActivity.toAspectRatio(preferences.getString("front_camera_video_size", "video_size_hd"));
                    }
                } else {
                    if (CameraApplication.getMemoryClass() <= 1024) {
                        aspectRatio = CameraMainActivity.toAspectRatio(preferences.getString("rear_camera_video_size", "video_size_vga"));
                    } else if (CameraApplication.getMemoryClass() > 1024 && CameraApplication.getMemoryClass() <= 2048) {
                        aspectRatio = CameraMainActivity.toAspectRatio(preferences.getString("rear_camera_video_size", "video_size_hd"));
                    } else {
                        aspectRatio = CameraMainActivity.toAspectRatio(preferences.getString("rear_camera_video_size", "video_size_fhd"));
                    }
                }

            } else {
                // In photo mode, index 3 gives "fs" only when fullScreenRatio is set, index 2
                // gives "1x1", and any other index keeps the initial "4x3".
                if (IndicatorState.getCurrentIndex() == 3) {
                    aspectRatio = CameraMainActivity.fullScreenRatio ? "fs" : "4x3";
                } else if (IndicatorState.getCurrentIndex() == 2) {
                    aspectRatio = "1x1";
                } else if (IndicatorState.getCurrentIndex() == 1) {
                    aspectRatio = "4x3";
                } else if (IndicatorState.getCurrentIndex() == 0) {
                    aspectRatio = "4x3";
                } else if (IndicatorState.getCurrentIndex() == 6) {
                    aspectRatio = "4x3";
                }
            }

            final View preview = activity.findViewById(R.id.preview);
            final View right_side = activity.findViewById(androidx.media.R.id.right_side);
            final View switchCamera = activity.findViewById(R.id.switch_camera);
            final View topBar = activity.findViewById(R.id.top_bar);
            // Read before the views are measured, this is 0, which moves every margin built on it.
            int topBarHeight = topBar.getHeight();
            final View bottomBar = activity.findViewById(R.id.bottom_bar);
            final View rl_zoom_lens = activity.findViewById(R.id.zoom_lens_layout);
            final View rl_ratio_indicator = activity.findViewById(R.id.indicator_layout);
            final View beauty = activity.findViewById(R.id.ib_beauty);
            final View sticker = activity.findViewById(R.id.sticker_view);
            final View blur = activity.findViewById(R.id.blur_view);
            final View rl_mask_square1 = activity.findViewById(R.id.mask_square1);
            final View rl_mask_square2 = activity.findViewById(R.id.mask_square2);
            final View rl_collage_indicator = activity.findViewById(R.id.rl_collage_indicator);

            final View tpb = activity.findViewById(R.id.tpb);
            final View videoProgress = activity.findViewById(R.id.video_progress);
            final View longPressTip = activity.findViewById(R.id.long_press_tip);
            final View takePhotoCount = activity.findViewById(R.id.take_photo_count);

            final Resources resources = activity.getResources();

            RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) preview.getLayoutParams();
            RelativeLayout.LayoutParams ratioIndicatorLp = (RelativeLayout.LayoutParams) rl_ratio_indicator.getLayoutParams();
            RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            RelativeLayout.LayoutParams zoomLp = (RelativeLayout.LayoutParams) rl_zoom_lens.getLayoutParams();
            RelativeLayout.LayoutParams stickerLp = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
            RelativeLayout.LayoutParams tpbRlp = (RelativeLayout.LayoutParams) tpb.getLayoutParams();
            RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) videoProgress.getLayoutParams();
            RelativeLayout.LayoutParams right_sideLp = (RelativeLayout.LayoutParams) right_side.getLayoutParams();
            RelativeLayout.LayoutParams switchCameraLp = (RelativeLayout.LayoutParams) switchCamera.getLayoutParams();
            RelativeLayout.LayoutParams blurLp = (RelativeLayout.LayoutParams) blur.getLayoutParams();
            RelativeLayout.LayoutParams masklp1 = (RelativeLayout.LayoutParams) rl_mask_square1.getLayoutParams();
            RelativeLayout.LayoutParams masklp2 = (RelativeLayout.LayoutParams) rl_mask_square2.getLayoutParams();
            RelativeLayout.LayoutParams collageIndicatorLp = (RelativeLayout.LayoutParams) rl_collage_indicator.getLayoutParams();
            RelativeLayout.LayoutParams longPressTipLp = (RelativeLayout.LayoutParams) longPressTip.getLayoutParams();
            RelativeLayout.LayoutParams takePhotoCountLp = (RelativeLayout.LayoutParams) takePhotoCount.getLayoutParams();

            // Every vertical position below derives from the 4:3 height 4 * screenWidth / 3; for a
            // 1080 px wide screen that is 1440 px.
            int screenWidth = ScreenUtil.getScreenWidth();
            int screenHeight = ScreenUtil.getScreenHeight();

            // Checks whether twice the beauty button height plus the right-side control height
            // fits below the top bar and 4:3 area. Example: 2340 high, 1080 wide, top bar 150
            // leaves 750; beauty 120 and right side 200 need 440, so this branch runs. On a 1920
            // high screen only 330 remains and the else branch runs.
            if ((beauty.getHeight() + right_side.getHeight() / 2) * 2 < screenHeight - 4 * screenWidth / 3 - topBarHeight) {//4比3高
                // The indicator sits directly under the top bar plus the 4:3 area, for example 150
                // + 1440 = 1590.
                ratioIndicatorLp.topMargin = topBarHeight + 4 * screenWidth / 3;
                // The screen ratio bands only adjust the bottom bar and zoom row. Screens above
                // 1.9 keep them at the 4:3 height, and shorter screens lift them by 8 dp, or by 18
                // or 38 dp for ratios near 1.53 and at or below 1.52.
                if (CameraMainActivity.screenRatio > 2.05) {
                    bottomLp.topMargin = 4 * screenWidth / 3;
                    zoomLp.topMargin = 4 * screenWidth / 3;
                } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
                    bottomLp.topMargin = 4 * screenWidth / 3;
                    zoomLp.topMargin = 4 * screenWidth / 3;
                } else {
                    bottomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(8f);
                    zoomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(8f);
                    if (CameraMainActivity.screenRatio < 1.55 && CameraMainActivity.screenRatio > 1.52) {
                        bottomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(18f);
                        zoomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(18f);
                    }else if(CameraMainActivity.screenRatio <= 1.52){
                        bottomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(38f);
                        zoomLp.topMargin = 4 * screenWidth / 3 - SizeUtils.dp2px(38f);
                    }

                }
                // For "fs" and "1x1" the preview parameters are left as they are. "4x3" resets the
                // preview only once, via firstLayout. Any other string, including the video
                // ratios, gets a full-height preview.
                switch (aspectRatio) {
                    case "fs":
                        break;
                    case "1x1":
                        if (ScreenUtil.translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                        }
                        break;
                    case "4x3":
                        // On the first pass the preview starts under the top bar and is exactly
                        // 4:3 high, with opaque top bar and indicator backgrounds. Later passes
                        // keep whatever height was set since.
                        if (firstLayout) {
                            previewLp.topMargin = topBarHeight;
                            previewLp.height = 4 * screenWidth / 3;
                            topBar.setBackgroundColor(resources.getColor(R.color.primary_background));
                            rl_ratio_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                        }
                        firstLayout = false;
                        if (ScreenUtil.translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                        }
                        break;
                    default:
                        // Full-screen preview from the top. With a navigation bar and an opaque
                        // status bar the navigation bar height is added, for example 2340 + 126 =
                        // 2466; otherwise the preview is exactly the screen height. The top bar
                        // and indicator turn translucent so the preview shows through.
                        previewLp.topMargin = 0;
                        if (ScreenUtil.hasNavigationBar(CameraApplication.getAppContext())) {
                            if (ScreenUtil.translucentStatusBar) {
                                previewLp.height = screenHeight;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                            } else
                                previewLp.height = BarUtils.getNavBarHeight() + screenHeight;
                        } else
                            previewLp.height = screenHeight;
                        topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        rl_ratio_indicator.setBackgroundColor(0x2059524D);
                }
            } else {//4比3矮
                if ((beauty.getHeight() + right_side.getHeight() / 2) * 2 < screenHeight - 4 * screenWidth / 3) {
                    // With less room, the indicator is placed at the 4:3 height from the very top,
                    // ignoring the top bar. Both inner branches then lift the bottom bar and zoom
                    // row by 40, 45, 55 or 75 dp depending on the screen ratio band.
                    ratioIndicatorLp.topMargin = ScreenUtil.getScreenWidth() * 4 / 3;
                    if (CameraMainActivity.screenRatio > 2.05) {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                    } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                    } else {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(45f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(45f);
                        if (CameraMainActivity.screenRatio < 1.55 && CameraMainActivity.screenRatio > 1.52) {
                            bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(55f);
                            zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(55f);
                        }else if(CameraMainActivity.screenRatio <= 1.52){
                            bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(75f);
                            zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(75f);
                        }

                    }
                } else {
                    ratioIndicatorLp.topMargin = ScreenUtil.getScreenWidth() * 4 / 3;
                    if (CameraMainActivity.screenRatio > 2.05) {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                    } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(40f);
                    } else {
                        bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(45f);
                        zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(45f);
                        if (CameraMainActivity.screenRatio < 1.55 && CameraMainActivity.screenRatio > 1.52) {
                            bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(55f);
                            zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(55f);
                        }else if(CameraMainActivity.screenRatio <= 1.52){
                            bottomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(75f);
                            zoomLp.topMargin = ratioIndicatorLp.topMargin - SizeUtils.dp2px(75f);
                        }
                    }
                }
                switch (aspectRatio) {
                    case "fs":
                        break;
                    case "1x1":
                        if (ScreenUtil.translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                        }
                        break;
                    case "4x3":
                        // Here the 4:3 preview starts at the top, under a translucent top bar,
                        // instead of below it. firstLayout is not cleared in this branch, so the
                        // reset repeats on each call.
                        if (firstLayout) {
                            previewLp.topMargin = 0;
                            previewLp.height = 4 * screenWidth / 3;
                            topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            rl_ratio_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                        }
                        if (ScreenUtil.translucentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                        }
                        break;
                    default:
                        previewLp.topMargin = 0;
                        if (ScreenUtil.hasNavigationBar(CameraApplication.getAppContext())) {
                            if (ScreenUtil.translucentStatusBar) {
                                previewLp.height = screenHeight;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    BarUtils.setStatusBarColor(activity, resources.getColor(R.color.primary_background));
                            } else
                                previewLp.height = BarUtils.getNavBarHeight() + screenHeight;
                        } else
                            previewLp.height = screenHeight;
                        topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                        rl_ratio_indicator.setBackgroundColor(0x2059524D);
                }

            }

            // The sticker, collage indicator and blur layers copy the preview's top and height so
            // they always cover exactly the preview area.
            stickerLp.topMargin = previewLp.topMargin;
            stickerLp.height = previewLp.height;
            preview.setLayoutParams(previewLp);
            sticker.setLayoutParams(stickerLp);
            collageIndicatorLp.topMargin = previewLp.topMargin;
            collageIndicatorLp.height = previewLp.height;
            rl_collage_indicator.setLayoutParams(collageIndicatorLp);
            blurLp.topMargin = stickerLp.topMargin;
            blurLp.height = stickerLp.height;
            blur.setLayoutParams(blurLp);

            // tpbM is one sixth of the free space below the indicator. Each control is centred in
            // that space and then pushed down by tpbM. Example: indicator 1590, screen 2340, tpb
            // 200 gives tpbM 91 and a tpb top of 1590 + 275 + 91 = 1956.
            int tpbM = (screenHeight - ratioIndicatorLp.topMargin - tpb.getHeight()) / 6;
            tpbRlp.topMargin = ratioIndicatorLp.topMargin + (screenHeight - ratioIndicatorLp.topMargin - tpb.getHeight()) / 2 + tpbM;
            videoLp.topMargin = ratioIndicatorLp.topMargin + (screenHeight - ratioIndicatorLp.topMargin - videoProgress.getHeight()) / 2 + tpbM;
            right_sideLp.topMargin = ratioIndicatorLp.topMargin + (screenHeight - ratioIndicatorLp.topMargin - right_side.getHeight()) / 2 + tpbM;
            switchCameraLp.topMargin = ratioIndicatorLp.topMargin + (screenHeight - ratioIndicatorLp.topMargin - switchCamera.getHeight()) / 2 + tpbM;

            // The indicator is shifted after the controls above have been computed, so those
            // controls use the unshifted margin while the tips, counter, pro panel and exposure
            // views below use the shifted one. The shift is +30 dp above ratio 2.05, +25 dp from
            // 1.9 to 2.05, and -10 dp otherwise, with a further -15 or -35 dp on the narrow bands.
            if (CameraMainActivity.screenRatio > 2.05) {
                ratioIndicatorLp.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 30));
                rl_ratio_indicator.setLayoutParams(ratioIndicatorLp);
            } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
                ratioIndicatorLp.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 25));
                rl_ratio_indicator.setLayoutParams(ratioIndicatorLp);
            } else {
                ratioIndicatorLp.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 10f));
                rl_ratio_indicator.setLayoutParams(ratioIndicatorLp);
                if (CameraMainActivity.screenRatio < 1.55 && CameraMainActivity.screenRatio > 1.52) {
                    ratioIndicatorLp.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 15f));
                    rl_ratio_indicator.setLayoutParams(ratioIndicatorLp);
                }else if(CameraMainActivity.screenRatio <= 1.52){
                    ratioIndicatorLp.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 35f));
                    rl_ratio_indicator.setLayoutParams(ratioIndicatorLp);
                }
            }
            // The bottom bar and zoom row get a last 10 dp lift applied to whichever band offset
            // was chosen above.
            bottomLp.topMargin -= SizeUtils.dp2px(10f);
            bottomBar.setLayoutParams(bottomLp);
            zoomLp.topMargin -= SizeUtils.dp2px(10f);
            rl_zoom_lens.setLayoutParams(zoomLp);

            // The long-press tip sits 60 dp above the shifted indicator.
            longPressTipLp.topMargin = ratioIndicatorLp.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 60f));
            // The photo counter's gap above the indicator depends on both the screen ratio and
            // whether index 1 is selected: 130 or 140 dp on tall screens and 90 or 110 dp
            // otherwise.
            if (CameraMainActivity.screenRatio > 1.9) {
                if (IndicatorState.getCurrentIndex() == 1)
                    takePhotoCountLp.topMargin = ratioIndicatorLp.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 130f));
                else
                    takePhotoCountLp.topMargin = ratioIndicatorLp.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 140f));
            } else {
                if (IndicatorState.getCurrentIndex() == 1)
                    takePhotoCountLp.topMargin = ratioIndicatorLp.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 90f));
                else {
                    takePhotoCountLp.topMargin = ratioIndicatorLp.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 110f));
                }
            }

            tpb.setLayoutParams(tpbRlp);
            videoProgress.setLayoutParams(videoLp);
            right_side.setLayoutParams(right_sideLp);
            switchCamera.setLayoutParams(switchCameraLp);
            longPressTip.setLayoutParams(longPressTipLp);
            takePhotoCount.setLayoutParams(takePhotoCountLp);

            RecyclerView effectList = activity.findViewById(R.id.effect_list);
            RecyclerView filterList = activity.findViewById(R.id.filter_list);
            RecyclerView onlineEffectList = activity.findViewById(R.id.online_effect_list);
            RecyclerView stickerList = activity.findViewById(R.id.sticker_list);
            RecyclerView stickerTabList = activity.findViewById(R.id.sticker_tab_list);
            FrameLayout beautyLayout = activity.findViewById(R.id.beauty_layout);
            View stickerDivider = activity.findViewById(R.id.sticker_tab_divider);
            View effectTopDivider = activity.findViewById(R.id.effect_top_divider);
            View effectBottomDivider = activity.findViewById(R.id.effect_bottom_divider);

            // The "1x1" and "4x3" ratios give the effect, filter, sticker and beauty panels opaque
            // backgrounds and may broadcast the scene-effect removal; every other ratio makes them
            // translucent.
            if (aspectRatio.equals("1x1")) {
                stickerDivider.setVisibility(View.GONE);
                effectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                onlineEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                filterList.setBackgroundColor(resources.getColor(R.color.effect_background));
                stickerList.setBackgroundColor(resources.getColor(R.color.effect_background));
                effectTopDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                effectBottomDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                stickerTabList.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                beautyLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                if (CameraApplication.shouldRemoveSceneEffect)
                    LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
            } else if (aspectRatio.equals("4x3")) {
                stickerDivider.setVisibility(View.GONE);
                effectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                onlineEffectList.setBackgroundColor(resources.getColor(R.color.effect_background));
                filterList.setBackgroundColor(resources.getColor(R.color.effect_background));
                stickerList.setBackgroundColor(resources.getColor(R.color.effect_background));
                effectTopDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                effectBottomDivider.setBackgroundColor(resources.getColor(R.color.effect_background));
                stickerTabList.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                beautyLayout.setBackgroundColor(resources.getColor(R.color.primary_background));
                if (CameraApplication.shouldRemoveSceneEffect)
                    LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
            } else {
                // Outside the boxed ratios the sticker divider stays visible unless the effect
                // list is open while the filter list or beauty layout is also showing.
                if (activity != null)
                    if (activity.effectListVisible) {
                        if (filterList.getVisibility() == View.VISIBLE || beautyLayout.getVisibility() == View.VISIBLE)
                            stickerDivider.setVisibility(View.GONE);
                        else
                            stickerDivider.setVisibility(View.VISIBLE);
                    } else
                        stickerDivider.setVisibility(View.VISIBLE);
                effectList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                onlineEffectList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                filterList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                stickerList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                stickerTabList.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                effectTopDivider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                effectBottomDivider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                beautyLayout.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
            }

            // The mask squares get their existing parameters back unchanged, which requests a new
            // layout for them.
            rl_mask_square1.setLayoutParams(masklp1);
            rl_mask_square2.setLayoutParams(masklp2);

            RelativeLayout pro_mode = activity.findViewById(R.id.pro_mode);
            RelativeLayout.LayoutParams pro_modeLP = (RelativeLayout.LayoutParams) pro_mode.getLayoutParams();
            // The pro-mode panel ends just above the shifted indicator, with an extra 50 dp or 25
            // dp gap on the two taller screen bands.
            if (CameraMainActivity.screenRatio > 2.05) {
                pro_modeLP.topMargin = ratioIndicatorLp.topMargin - pro_mode.getHeight() - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 50));
            } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
                pro_modeLP.topMargin = ratioIndicatorLp.topMargin - pro_mode.getHeight() - Math.round(DensityUtil.dpToPx(CameraApplication.getAppContext(), 25));
            }else
                pro_modeLP.topMargin = ratioIndicatorLp.topMargin - pro_mode.getHeight();
            pro_mode.setLayoutParams(pro_modeLP);
            View rlExposure = activity.findViewById(R.id.rl_exposure);
            RelativeLayout.LayoutParams rlExposureLP = (RelativeLayout.LayoutParams) rlExposure.getLayoutParams();
            // The exposure and colour-temperature controls use fixed pixel gaps of 100 and 150,
            // not dp, so the spacing is not scaled by screen density.
            rlExposureLP.topMargin = ratioIndicatorLp.topMargin - rlExposure.getHeight() - 100;
            rlExposure.setLayoutParams(rlExposureLP);
            View sbColorTemperature = activity.findViewById(R.id.sb_color_temperature);
            RelativeLayout.LayoutParams sbColorTemperatureLP = (RelativeLayout.LayoutParams) sbColorTemperature.getLayoutParams();
            sbColorTemperatureLP.topMargin = ratioIndicatorLp.topMargin - sbColorTemperature.getHeight() - 150;
            sbColorTemperature.setLayoutParams(sbColorTemperatureLP);

            // The video timer anchor is refreshed on every layout so a change into or out of
            // collage mode is picked up.
            updateVideoTimeLayout();
            // The engine hears the new preview size only when the height is positive;
            // screenSizeListener takes priority, and sizeChangeListener is called only when it is
            // null.
            if (previewLp.height > 0) {
                if (activity.cameraEngine.screenSizeListener != null) {
                    activity.cameraEngine.screenSizeListener.onSizeChanged(screenWidth, previewLp.height);
                } else if (activity.cameraEngine.sizeChangeListener != null) {
                    activity.cameraEngine.sizeChangeListener.onSizeChanged(screenWidth, previewLp.height);
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * addRule with BELOW replaces the earlier anchor for that rule, so switching collage mode
     * moves the timer from below the top bar to below the percent view and back.
     */
    public final void updateVideoTimeLayout() {
        View ll_video_time = activity.findViewById(R.id.ll_video_time);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_video_time.getLayoutParams();
        if (!activity.isCollageMode()) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, androidx.constraintlayout.widget.R.id.percent);
        }
        ll_video_time.setLayoutParams(layoutParams);
    }

    /**
     * Unknown rotation values leave degrees at 0.
     */
    public final void rotateIcons() {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The display angle plus the offset is inverted so icons counter-rotate to stay upright.
        // Example: ROTATION_90 with offset 0 gives 90, then (360 - 90) % 360 = 270; ROTATION_270
        // with offset 90 gives 360 % 360 = 0, then 0.
        int rotate = (degrees + orientationOffset) % 360;
        rotate = (360 - rotate) % 360;

        rotateView(activity.findViewById(R.id.ib_flash), rotate);
        rotateView(activity.findViewById(R.id.ib_prime), rotate);
        rotateView(activity.findViewById(R.id.ib_ratio), rotate);
        rotateView(activity.findViewById(R.id.ib_more), rotate);
        rotateView(activity.findViewById(R.id.ib_beauty), rotate);
        rotateView(activity.findViewById(R.id.ib_filter), rotate);
        rotateView(activity.findViewById(R.id.switch_camera), rotate);
        rotateView(activity.findViewById(R.id.ib_compare), rotate);
        rotateView(activity.findViewById(R.id.ib_random_filter), rotate);
        rotateView(activity.findViewById(androidx.media.R.id.right_side), rotate);

        rotateView(activity.findViewById(R.id.ib_led), rotate);
        rotateView(activity.findViewById(R.id.ib_sticker), rotate);
        rotateView(activity.findViewById(R.id.ll_video_time), rotate);
        rotateView(activity.findViewById(R.id.rear_zoom), rotate);
        rotateView(activity.findViewById(R.id.front_zoom), rotate);
        rotateView(activity.findViewById(R.id.take_photo_count), rotate);
        rotateView(activity.findViewById(R.id.show_message), rotate);
        // Views the activity registered in rotatableHolder get the same target angle as the fixed
        // icons.
        rotateViews(activity.rotatableHolder.rotatableView, rotate);

        // Stickers are turned by the change since the last call rather than set to an absolute
        // angle. Going from 0 to 270 turns each one by 270. lastRotation is stored only after the
        // loop, so the next call measures from this angle.
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        LinkedHashMap<Integer, StickerItem> stickerItemLinkedHashMap = stickerView.getBank();
        Set<Integer> keys = stickerItemLinkedHashMap.keySet();
        for (Integer key : keys) {
            stickerItemLinkedHashMap.get(key).rotate(rotate - lastRotation);
        }
        stickerView.invalidate();
        lastRotation = rotate;
    }

    /**
     * Applies rotateView to each list entry with the same target angle.
     */
    private static void rotateViews(ArrayList<View> views, float rotation) {
        for (View view : views) {
            rotateView(view, rotation);
        }
    }

    /**
     * Animates by the difference between the target and the view's current rotation. A difference
     * beyond 181 degrees in either direction is wrapped by 360 so the view takes the shorter way.
     * Example: current 270 and target 0 gives -270, wrapped to +90, ending at 360. Because
     * rotationBy is relative, the stored rotation can grow past 360, and the wrap keeps later
     * turns short.
     */
    private static void rotateView(View view, float rotation) {
        float rotate = rotation - view.getRotation();
        if (rotate > 181.0f) {
            rotate -= 360.0f;
        } else if (rotate < -181.0f) {
            rotate += 360.0f;
        }
        view.animate().rotationBy(rotate).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

}
