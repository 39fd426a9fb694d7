/*
 * Resets the camera screen's panels, then fills the pro-mode setting labels and option lists from
 * saved preferences and the camera engine's supported modes. Labels come from the default
 * SharedPreferences and pass through LabelFormatter. Each option list is filled once, only while
 * still empty, and only with modes its layout's options map contains. A null mode list hides that
 * list's view instead. The method ends by selecting tab 0, marking the activity initialized, and
 * showing the sticker view when stickers are available.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.LabelFormatter;
import com.ultra.selfie.expert.oppo.camera.R;

import java.util.List;

final class UpdateUiRunnable implements Runnable {
    final CameraMainActivity activity;

    UpdateUiRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.resetPreviewState();
        activity.filterPanel.setVisibility(View.GONE);
        activity.tipView.reset();
        activity.zoomPanel.setVisibility(View.INVISIBLE);
        activity.beautyPanel.setVisibility(View.INVISIBLE);
        activity.resultPanel.setVisibility(View.GONE);
        activity.tipPanel.setVisibility(View.INVISIBLE);
        // In video mode the flash is switched off if selected, then made unclickable and given the
        // unusable icon.
        if (activity.glRender != null && activity.glRender.isVideoMode) {
            if (activity.flashIcon.isSelected()) {
                activity.turnOffFlash();
            }
            activity.flashIcon.setClickable(false);
            activity.flashIcon.setImageResource(R.drawable.ic_flash_useless);
        }
        // Defaults apply when a key is missing: "auto" for scene, white balance and ISO, "none"
        // for color, and "focus_mode_auto" for focus.
        String sceneValue = prefs.getString("preference_scene", "auto");
        String whiteBalanceValue = prefs.getString("preference_white_balance", "auto");
        String colorValue = prefs.getString("preference_color", "none");
        String isoValue = prefs.getString("preference_iso", "auto");
        String focusValue = prefs.getString("preference_focus_mode", "focus_mode_auto");
        activity.sceneText.setText(LabelFormatter.format(sceneValue));
        activity.whiteBalanceText.setText(LabelFormatter.format(whiteBalanceValue));
        String colorText;
        // A color value of "none" is shown as "standard".
        if (colorValue.equals("none")) {
            colorText = "standard";
        } else {
            colorText = colorValue;
        }
        activity.colorText.setText(LabelFormatter.format(colorText));
        activity.isoText.setText(LabelFormatter.format(isoValue));
        // The exposure label is reset to "0" rather than read from preferences.
        activity.exposureText.setText("0");
        // The stored focus value must start with the "focus_mode_" prefix, and the rest becomes
        // the label; for example, "focus_mode_auto" gives "auto". A value shorter than the prefix
        // makes substring throw StringIndexOutOfBoundsException.
        String focusDisplay = focusValue.substring("focus_mode_".length(), focusValue.length());
        activity.focusText.setText(LabelFormatter.format(focusDisplay));
        // Only the scene list is wrapped in try, and any exception while filling it hides the
        // scene list view. Unlike the other lists, scene modes are copied without filtering
        // through a layout's options map, and the fill is skipped when cameraEngine is null.
        try {
            if (activity.cameraEngine != null) {
                if (activity.cameraEngine.sceneModes == null) {
                    activity.sceneListView.setVisibility(View.GONE);
                } else if (activity.sceneModeItems.size() == 0) {
                    for (String item : activity.cameraEngine.sceneModes) {
                        activity.sceneModeItems.add(item);
                    }
                    activity.sceneModeLayout.refresh();
                }
            }
        } catch (Exception e) {
            activity.sceneListView.setVisibility(View.GONE);
        }
        // From here on, cameraEngine must be non-null, because its mode lists are read directly.
        if (activity.cameraEngine.whiteBalanceModes == null) {
            activity.whiteBalanceListView.setVisibility(View.GONE);
        } else if (activity.whiteBalanceItems.size() == 0) {
            for (String item : activity.cameraEngine.whiteBalanceModes) {
                // Modes that the engine reports but the layout has no entry for are left out.
                if (activity.whiteBalanceLayout.options.containsKey(item)) {
                    activity.whiteBalanceItems.add(item);
                }
            }
            activity.whiteBalanceLayout.refresh();
        }
        if (activity.cameraEngine.colorEffects == null) {
            activity.colorListView.setVisibility(View.GONE);
        } else if (activity.colorItems.size() == 0) {
            for (String item : activity.cameraEngine.colorEffects) {
                if (activity.colorLayout.options.containsKey(item)) {
                    activity.colorItems.add(item);
                }
            }
            activity.colorLayout.refresh();
        }
        if (activity.cameraEngine.isoModes == null) {
            activity.isoListView.setVisibility(View.GONE);
        } else if (activity.isoItems.size() == 0) {
            for (String item : activity.cameraEngine.isoModes) {
                if (activity.isoLayout.options.containsKey(item)) {
                    activity.isoItems.add(item);
                }
            }
            activity.isoLayout.refresh();
        }
        if (activity.glRender != null) {
            if (activity.glRender.isVideoMode) {
                // The recording view is hidden in video mode and shown otherwise.
                activity.recordingView.setVisibility(View.GONE);
            } else {
                activity.recordingView.setVisibility(View.VISIBLE);
            }
        }
        activity.updateProModeControls();
        List<String> focusModes = activity.cameraEngine.focusModes;
        // Focus modes follow the same fill-once, filter-by-options rule, but a null list leaves
        // the focus view as it is instead of hiding it.
        if (focusModes != null && activity.focusItems.size() == 0) {
            for (String item : focusModes) {
                if (activity.focusLayout.options.containsKey(item)) {
                    activity.focusItems.add(item);
                }
            }
            activity.focusLayout.refresh();
        }
        // Tab 0 is selected and initialized is set only after every list above has been handled.
        activity.selectTab(0);
        activity.initialized = true;
        if (activity.isStickerAvailable()) {
            activity.stickerView.show();
        }
    }
}
