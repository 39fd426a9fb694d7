/*
 * Paints the camera preview overlay from shared state held by CameraEngine, its OverlayDrawer and
 * the host activity. Each onDraw runs these steps in order: the focus timeout, the recording-time
 * label, the short-clip countdown, indicators and markers, a face-not-found hint, a 3x3 grid, the
 * self-timer digits, a device info panel, drawer extras and a level guide. Nothing is drawn while
 * the preview is paused, and any exception ends the frame without output. Once posted to handler,
 * invalidateRunnable repaints every 100 ms, and those repaints also drive the time-based steps.
 * onMeasure sizes the view from aspectRatio when ratioWidth and ratioHeight are both nonzero.
 */
package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.camera.function.main.glessential.CameraEngine;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.info.AdvertisingIdProvider;
import com.camera.function.main.info.DeviceIdHolder;
import com.camera.function.main.info.MemoryInfoProvider;
import com.camera.function.main.info.SizeFormatter;
import com.camera.function.main.util.LabelFormatter;
import com.brinelin.imageeditlibrary.editimage.utils.DensityUtil;
import com.ultra.selfie.expert.oppo.camera.R;

import java.util.Locale;

public class CanvasView extends View {
    private final CameraEngine engine;
    /**
     * Calls invalidate, then posts itself on handler again 100 ms later, so each run schedules the
     * next. The focus timeout and the short-clip countdown advance only when these repaints
     * happen.
     */
    public final Runnable invalidateRunnable;
    public final Handler handler = new Handler();
    /**
     * aspectRatio is width over height, since onMeasure sets height to width / aspectRatio;
     * ratioWidth and ratioHeight only switch that sizing on when both are nonzero.
     */
    public double aspectRatio;
    public int ratioWidth, ratioHeight;

    public CanvasView(@NonNull Context context, @NonNull CameraEngine engine) {
        super(context);
        this.engine = engine;
        this.invalidateRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
                handler.postDelayed(this, 100);
            }
        };
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        try {
            // A paused preview skips the whole frame, including the focus timeout and countdown
            // bookkeeping below.
            if (engine.previewPaused) {
                return;
            }

            if (engine.focusState != CameraEngine.FOCUS_DONE) {
                // Mark focusing as finished once the allowed time has passed.
                long max_time_ms = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext()).getBoolean("preference_photo_focus_shoot", true)
                        && !CameraApplication.shortClipMode && !CameraApplication.quickShotMode ? 3000 : 1000;
                // A focusStartTime of -1 means no timing has started. Otherwise focusState is
                // forced to FOCUS_DONE after 3000 ms, or after 1000 ms in short-clip or quick-shot mode or
                // with the focus-shoot preference off.
                if (engine.focusStartTime != -1 && System.currentTimeMillis() > engine.focusStartTime + max_time_ms) {
                    engine.focusState = CameraEngine.FOCUS_DONE;
                }
            }

            OverlayDrawer drawer = this.engine.overlayDrawer;
            // llVideoTime is looked up again on every frame and is shared by the recording and
            // short-clip steps. The short-clip step can make it visible again after the recording
            // step has hidden it.
            final View llVideoTime = drawer.activity.findViewById(R.id.ll_video_time);

            if (drawer.activity.videoRecording) {
                if (!CameraMainActivity.videoPaused) {
                    // Elapsed time is integer-divided to whole seconds, so 61500 ms becomes 61
                    // before LabelFormatter formats it. While videoPaused is set, the label keeps
                    // its last text.
                    String videoText = LabelFormatter.formatDuration((System.currentTimeMillis() - drawer.activity.cameraEngine.videoStartTime) / 1000);
                    TextView tvVideoTime = drawer.activity.findViewById(R.id.tv_video_time);
                    tvVideoTime.setText(videoText);
                }
                llVideoTime.setVisibility(View.VISIBLE);
            } else {
                llVideoTime.setVisibility(View.GONE);
            }

            if (CameraApplication.shortClipMode && (CameraApplication.shortClipRecording || CameraApplication.shortClipPending)) {
                final TextView tvVideoTime = drawer.activity.findViewById(R.id.tv_video_time);
                llVideoTime.setVisibility(View.VISIBLE);
                // The countdown steps on the first repaint more than 1000 ms after
                // lastCountdownTick. It shows countdownMillis / 1000 and then subtracts 1000, so
                // from 10000 the label reads 10, 9, 8 and so on.
                if (System.currentTimeMillis() - drawer.lastCountdownTick > 1000) {
                    tvVideoTime.setText(LabelFormatter.formatDuration(drawer.countdownMillis / 1000));
                    drawer.lastCountdownTick = System.currentTimeMillis();
                    drawer.countdownMillis -= 1000;
                }
            } else {
                // Outside an active or pending short clip, the countdown is reset to 10000 ms, so
                // the next clip starts again from 10.
                drawer.countdownMillis = 10000;
            }

            // Indicators and markers are skipped only when both the primary and the secondary
            // panel are shown.
            if (!drawer.activity.isPrimaryPanelShown()) {
                drawer.drawPreviewIndicators(canvas);
                drawer.drawPreviewMarkers(canvas);
            } else if (!drawer.activity.isSecondaryPanelShown()) {
                drawer.drawPreviewIndicators(canvas);
                drawer.drawPreviewMarkers(canvas);
            }

            int faceliftType = PreferenceManager.getDefaultSharedPreferences(drawer.activity).getInt("preference_beauty_facelift_level", 0);
            int bigeyesType = PreferenceManager.getDefaultSharedPreferences(drawer.activity).getInt("preference_beauty_bigeyes_level", 0);

            // The hint appears only while face detection is on with no face effect, makeup,
            // facelift level or big-eyes level set, and the detector reports zero faces.
            if (drawer.activity.faceDetectionActive && !CameraApplication.faceEffectEnabled && faceliftType == 0 && bigeyesType == 0 && !CameraApplication.faceMakeupEnabled && drawer.activity.faceDetector.faceCount == 0) {
                final float scale = drawer.activity.getResources().getDisplayMetrics().density;
                // The text size is 13 * density + 0.5 px, for example 39.5 px at density 3.
                drawer.paint.setTextSize(13 * scale + 0.5f);
                drawer.paint.setColor(Color.WHITE);

                final String faceNotDetectLabel = drawer.activity.getResources().getString(R.string.face_recognition_failed_1);
                final Rect bounds = new Rect();
                drawer.paint.getTextBounds(faceNotDetectLabel, 0, faceNotDetectLabel.length(), bounds);
                drawer.paint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                // The text baseline sits 13 dp above the vertical centre. The clip spans the full
                // width, from the text height plus the icon height above that baseline down to 10
                // px below it.
                canvas.clipRect(0, canvas.getHeight() / 2 - bounds.height() - drawer.faceIcon.getHeight() - DensityUtil.dpToPx(CameraApplication.getContext(), 13),
                        canvas.getWidth(), canvas.getHeight() / 2 + 10 - DensityUtil.dpToPx(CameraApplication.getContext(), 13));
                canvas.drawText(faceNotDetectLabel, canvas.getWidth() / 2, canvas.getHeight() / 2 - DensityUtil.dpToPx(CameraApplication.getContext(), 13), drawer.paint);
                canvas.drawBitmap(drawer.faceIcon, (canvas.getWidth() - drawer.faceIcon.getWidth()) / 2, canvas.getHeight() / 2 - bounds.height() - drawer.faceIcon.getHeight() - 10 - DensityUtil.dpToPx(CameraApplication.getContext(), 13), drawer.paint);
                canvas.restore();
            }

            final String preference_grid = PreferenceManager.getDefaultSharedPreferences(drawer.activity).getString("preference_grid", "preference_grid_none");
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            // Outside indicator state 2 the grid lines are plain thirds; a 1080x1440 canvas gets x
            // = 360 and 720 and y = 480 and 960.
            if (!(IndicatorState.getCurrentIndex() == 2)) {
                if (preference_grid.equals("preference_grid_3x3")) {
                    drawer.paint.setColor(Color.argb(128, 255, 255, 255));
                    float step_x = width / 3.0f;
                    float step_y = height / 3.0f;
                    canvas.drawLine(step_x, 0, step_x, height, drawer.paint);
                    canvas.drawLine(2 * step_x, 0, 2 * step_x, height, drawer.paint);
                    canvas.drawLine(0, step_y, width, step_y, drawer.paint);
                    canvas.drawLine(0, 2 * step_y, width, 2 * step_y, drawer.paint);
                }
            } else {
                if (preference_grid.equals("preference_grid_3x3")) {
                    drawer.paint.setColor(Color.argb(128, 255, 255, 255));
                    if (drawer.activity.cameraEngine.isAspectRatio("1x1")) {
                        float step_x = width / 3.0f;
                        float step_y = height / 3.0f;
                        canvas.drawLine(step_x, 0, step_x, height, drawer.paint);
                        canvas.drawLine(2 * step_x, 0, 2 * step_x, height, drawer.paint);
                        canvas.drawLine(0, step_y, width, step_y, drawer.paint);
                        canvas.drawLine(0, 2 * step_y, width, 2 * step_y, drawer.paint);
                    } else {
                        // The vertical lines stay at thirds. On a 1440 px tall canvas at density
                        // 3, the horizontal lines land at 480 - 150 = 330 and 960 - 270 = 690.
                        float step_x = width / 3.0f;
                        float step_y = height / 3.0f;
                        canvas.drawLine(step_x, 0, step_x, height, drawer.paint);
                        canvas.drawLine(2 * step_x, 0, 2 * step_x, height, drawer.paint);
                        // In indicator state 2 with a non-1x1 ratio, the two horizontal grid lines
                        // move up by SizeUtils.dp2px(50) and SizeUtils.dp2px(90). The vertical lines stay at thirds.
                        canvas.drawLine(0, step_y - SizeUtils.dp2px(50), width, step_y - SizeUtils.dp2px(50), drawer.paint);
                        canvas.drawLine(0, 2 * step_y - SizeUtils.dp2px(90), width, 2 * step_y - SizeUtils.dp2px(90), drawer.paint);
                    }
                }
            }

            float scale = drawer.activity.getResources().getDisplayMetrics().density;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getContext());
            String preference_timer_value = sharedPreferences.getString("preference_timer", "0");
            // The chosen delay is shown in translucent yellow, 50 dp above centre, when a timer
            // delay is set, nothing is recording and no countdown is running.
            if (!CameraApplication.shortClipRecording && !drawer.activity.videoRecording && !drawer.activity.isTimerRunning() && !preference_timer_value.equals("0")) {
                String remaining_time_string = "" + preference_timer_value;
                drawer.paint.setColor(Color.argb(128, 255, 255, 0));
                drawer.paint.setTextSize(60 * scale + 0.5f);
                drawer.paint.setTextAlign(Paint.Align.CENTER);
                Rect bounds = new Rect();
                drawer.paint.getTextBounds(remaining_time_string, 0, remaining_time_string.length(), bounds);
                canvas.save();
                canvas.clipRect(0, canvas.getHeight() / 2 - SizeUtils.dp2px(50) - bounds.height() - 10,
                        canvas.getWidth(), canvas.getHeight() / 2 - SizeUtils.dp2px(50) + 10);
                canvas.drawText(remaining_time_string, canvas.getWidth() / 2, canvas.getHeight() / 2 - SizeUtils.dp2px(50), drawer.paint);
                canvas.restore();
            }

            if (drawer.activity.isTimerRunning()) {
                // Adding 999 before the integer division rounds up to whole seconds: 2001 ms gives
                // 3 and 1 ms gives 1. A result of 0 or below draws nothing.
                long remaining_time = (drawer.activity.timerEndTime - System.currentTimeMillis() + 999) / 1000;
                if (remaining_time > 0) {
                    drawer.paint.setColor(drawer.activity.getResources().getColor(R.color.primary_color));
                    drawer.paint.setTextSize(60 * scale + 0.5f);
                    drawer.paint.setTextAlign(Paint.Align.CENTER);

                    String time_string;
                    // Under a minute shows bare seconds; otherwise the format is h:mm:ss, so 3725
                    // s gives 1:02:05.
                    if (remaining_time < 60) {
                        time_string = "" + remaining_time;
                    } else {
                        long remaining_seconds = remaining_time % 60;
                        long remaining_minutes = (remaining_time / 60) % 60;
                        long remaining_hours = (remaining_time / 60) / 60;
                        time_string = remaining_hours + ":" + String.format(Locale.getDefault(), "%02d", remaining_minutes) + ":" + String.format(Locale.getDefault(), "%02d", remaining_seconds);
                    }
                    Rect bounds = new Rect();
                    drawer.paint.getTextBounds(time_string, 0, time_string.length(), bounds);
                    canvas.save();
                    // This uses the same clip band as the timer preview above, so the running
                    // countdown replaces it in the same place.
                    canvas.clipRect(0, canvas.getHeight() / 2 - SizeUtils.dp2px(50) - bounds.height() - 10,
                            canvas.getWidth(), canvas.getHeight() / 2 - SizeUtils.dp2px(50) + 10);
                    canvas.drawText(time_string, canvas.getWidth() / 2, canvas.getHeight() / 2 - SizeUtils.dp2px(50), drawer.paint);
                    canvas.restore();
                }
            }

            // The panel first fills the whole canvas, then writes seven label lines over it.
            if (drawer.showDeviceInfo) {
                final float density = drawer.activity.getResources().getDisplayMetrics().density;
                drawer.paint.setStyle(Paint.Style.FILL);
                drawer.paint.setColor(drawer.activity.getResources().getColor(R.color.screen_shot_preview_color));
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), drawer.paint);

                String gaidString = AdvertisingIdProvider.getAdvertisingId(drawer.activity);
                // An empty advertising ID, or the literal text "null", falls back to the Android
                // ID. That ID is read from Settings.Secure once and cached in
                // DeviceIdHolder.androidId for later frames.
                if (TextUtils.isEmpty(gaidString) || TextUtils.equals(gaidString, "null")) {
                    // Fall back to the cached Android ID.
                    Context context = drawer.activity;
                    if (DeviceIdHolder.androidId == null) {
                        DeviceIdHolder.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    gaidString = DeviceIdHolder.androidId;
                }

                String phoneModel = android.os.Build.MODEL;

                long totalMemoryUsedByApplication = MemoryInfoProvider.getTotalMemory();
                String totalMemoryString = SizeFormatter.formatSize(totalMemoryUsedByApplication);

                ActivityManager activityManager = (ActivityManager) drawer.activity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                String availSpaceMemoryString = SizeFormatter.formatSize(memoryInfo.availMem);

                String phoneSdkString = "" + android.os.Build.VERSION.SDK_INT;
                Point point = new Point();
                String resolutionRatioString;
                WindowManager windowManager = (WindowManager) drawer.activity.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    // From API 17, getRealSize gives the full display size including system
                    // decorations. Older versions use getSize, and without a WindowManager the
                    // display metrics supply the size.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        windowManager.getDefaultDisplay().getRealSize(point);
                    } else {
                        windowManager.getDefaultDisplay().getSize(point);
                    }
                    resolutionRatioString = point.x + "x" + point.y;
                } else {
                    DisplayMetrics dm = drawer.activity.getResources().getDisplayMetrics();
                    point.x = dm.widthPixels;
                    point.y = dm.heightPixels;
                    resolutionRatioString = dm.widthPixels + "x" + dm.heightPixels;
                }
                int x = 50;
                final float y = 100;

                drawer.paint.setColor(drawer.activity.getResources().getColor(androidx.appcompat.R.color.material_blue_grey_800));

                String gaid = "gaid:" + gaidString;
                String phoneModelLabel = "phone_model:" + phoneModel;
                String resolutionLabel = "phone_resolution:" + resolutionRatioString;
                String phoneSdk = "phone_sdk:" + phoneSdkString;
                // The version label is fixed text here.
                String appVersion = "app_version:" + "1.1";
                String totalMemoryLabel = "total_memory:" + totalMemoryString;
                String availSpaceMemoryLabel = "avail_space:" + availSpaceMemoryString;

                drawer.paint.setTextSize(15 * density + 0.5f);
                final Rect rectForHeight = new Rect();
                // Line spacing uses only the gaid label's bounds height with no extra gap. Lines
                // start at x = 50, y = 100, and each following line sits one such height lower.
                drawer.paint.getTextBounds(gaid, 0, gaid.length(), rectForHeight);

                canvas.drawText(gaid, x, y, drawer.paint);
                canvas.drawText(phoneModelLabel, x, y + rectForHeight.height(), drawer.paint);
                canvas.drawText(resolutionLabel, x, y + rectForHeight.height() * 2, drawer.paint);
                canvas.drawText(phoneSdk, x, y + rectForHeight.height() * 3, drawer.paint);
                canvas.drawText(appVersion, x, y + rectForHeight.height() * 4, drawer.paint);
                canvas.drawText(totalMemoryLabel, x, y + rectForHeight.height() * 5, drawer.paint);
                canvas.drawText(availSpaceMemoryLabel, x, y + rectForHeight.height() * 6, drawer.paint);
            }

            // Extras are drawn after the info panel, so they paint over it when both are active.
            drawer.drawOverlayExtras(canvas);

            boolean straighten = drawer.preferences.getBoolean("preference_straighten", false);
            if (straighten && drawer.activity != null) {
                final float density = drawer.activity.getResources().getDisplayMetrics().density;
                double level_pitch_angle = drawer.activity.pitchAngle;
                int crop_radius_dp = 50;
                // The guide is rotated around the canvas centre by the negated levelAngle, with a
                // further -90 degrees when the display is rotated 90 or 270 degrees.
                double level_angle = -drawer.activity.levelAngle;

                int rotation = drawer.activity.getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                    level_angle -= 90.0;

                double close_angle = 1.0;
                // The guide turns yellow when pitch is within 1 degree either way, so 0.8 counts
                // as level and 1.2 does not; levelAngle only sets the rotation.
                boolean is_level = (Math.abs(level_pitch_angle) <= close_angle);

                // 50 dp becomes pixels with rounding; at density 3 that is 150 px, and
                // inner_radius is half of it, 75 px.
                final int line_length = (int) (crop_radius_dp * density + 0.5f);
                final int centre_x = canvas.getWidth() / 2;
                final int centre_y = canvas.getHeight() / 2;

                canvas.save();
                canvas.rotate((float) level_angle, centre_x, centre_y);

                drawer.paint.setStyle(Paint.Style.STROKE);
                if (is_level)
                    drawer.paint.setColor(Color.YELLOW);
                else
                    drawer.paint.setColor(Color.WHITE);
                drawer.paint.setStrokeWidth(3.0f);

                final int crop_radius = line_length;
                final int inner_radius = (int) (crop_radius * 0.5f);

                // The horizontal arms run from two crop radii out to the inner circle on each
                // side, and the vertical arms from one crop radius in to it, leaving a gap around
                // the circle.
                if (straighten) {
                    // horizontal lines
                    canvas.drawLine(centre_x - 2 * crop_radius, centre_y, centre_x - inner_radius, centre_y, drawer.paint);
                    canvas.drawLine(centre_x + 2 * crop_radius, centre_y, centre_x + inner_radius, centre_y, drawer.paint);

                    canvas.drawLine(centre_x, centre_y - crop_radius, centre_x, centre_y - inner_radius, drawer.paint);
                    canvas.drawLine(centre_x, centre_y + crop_radius, centre_x, centre_y + inner_radius, drawer.paint);
                    canvas.drawCircle(centre_x, centre_y, inner_radius, drawer.paint);
                }

                // drawer.paint is a field used across frames and by the other drawing steps, so
                // its alpha is reset before the canvas rotation is undone.
                drawer.paint.setAlpha(255);
                drawer.paint.setStyle(Paint.Style.STROKE);
                canvas.restore();
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // With ratioWidth or ratioHeight at 0 the parent size is kept. Otherwise height follows
        // width, so width 1080 with aspectRatio 0.75 gives 1440.
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }

    private final int[] location = new int[2];
}
