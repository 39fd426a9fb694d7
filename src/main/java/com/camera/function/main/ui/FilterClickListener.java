/*
 * Opens or closes the filter panel. A click while filters are visible, or while the filter is open
 * once the other panels are dismissed, clears the filter and returns. Otherwise it prepares the
 * filters, leaves only the filter tab and panel shown, sets the sticker and effect panels by the
 * hint and pause state, and on the very first open shows a one-time favorites dialog. The
 * analytics event is logged before the ActionGuard check.
 */
package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.camera.function.main.util.ActionGuard;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

final class FilterClickListener implements View.OnClickListener {
    final CameraMainActivity activity;

    FilterClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "main_click_filters");
        if (!ActionGuard.isBlocked(CameraApplication.appContext)) {
            if (this.activity.filterVisible) {
                this.activity.clearFilter();
                return;
            }
            if (this.activity.isEffectShown()) {
                CameraMainActivity.hideEffectBar();
            }
            this.activity.dismissPanels();
            // filterOpen is checked only after the effect bar and panels are dismissed, so this
            // close path also leaves them closed.
            if (this.activity.filterOpen) {
                this.activity.clearFilter();
                return;
            }
            // prepareFilters runs before the tab and panel visibility are set and before
            // updatePanels.
            this.activity.prepareFilters();
            this.activity.stickerTab.setVisibility(View.INVISIBLE);
            this.activity.effectTab.setVisibility(View.INVISIBLE);
            this.activity.adjustTab.setVisibility(View.INVISIBLE);
            // Of the six tabs, only the filter tab stays visible; the others are INVISIBLE and
            // keep their layout space.
            this.activity.filterTab.setVisibility(View.VISIBLE);
            this.activity.portraitTab.setVisibility(View.INVISIBLE);
            this.activity.lightTab.setVisibility(View.INVISIBLE);
            this.activity.beautyPanel.setVisibility(View.INVISIBLE);
            this.activity.filterPanel.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
            this.activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
            this.activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);
            this.activity.updatePanels();
            // With filterHintShown, the sticker panel is shown and the effect panel hidden;
            // without it, the effect panel is hidden only while paused, and otherwise both keep
            // their state.
            if (this.activity.filterHintShown) {
                this.activity.stickerPanel.setVisibility(View.VISIBLE);
                this.activity.effectPanel.setVisibility(View.INVISIBLE);
            } else if (this.activity.isPaused) {
                this.activity.effectPanel.setVisibility(View.INVISIBLE);
            }
            // The flag defaults to true, so the dialog shows on the first open and is switched off
            // below.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("preference_first_open_filter", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(this.activity.getResources().getString(R.string.filter_favorite_title));
                builder.setMessage(this.activity.getResources().getString(R.string.filter_favorite_msg));
                // The positive button gets no listener here; the onShow listener below attaches
                // one.
                builder.setPositiveButton(this.activity.getResources().getString(R.string.hdr_dialog_positive), null);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public final void onShow(DialogInterface dialogInterface) {
                        // The positive button's click listener replaces the default one,
                        // and this one only dismisses the dialog.
                        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor(-542411);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                // Back dismisses the dialog, but a touch outside it does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                // The flag is cleared even when show() throws, since that exception is ignored, so
                // the dialog is tried only once.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("preference_first_open_filter", false).apply();
            }
        }
    }
}
