/*
 * Shows a panel of three aspect-ratio buttons and six collage-grid buttons, and forwards each tap
 * to the hosting CameraMainActivity. onCreateView inflates the panel, keeps references to all nine
 * buttons and attaches one shared listener to each of them. The listener reads the tapped view id
 * and, for most choices, logs an analytics event. It then asks the activity to apply a ratio or
 * start a collage, and shows or hides the activity's collage control button. Each branch then
 * rewrites the image of all nine buttons so only the current choice looks selected, and hides the
 * activity's rl_collage_bg view.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The fragment keeps no selection state of its own. The selected look lives only in the button
 * images, so a freshly created view shows the images from the layout until the first tap.
 */
public class CollageFragment extends Fragment {

    private View rootView;
    /**
     * Set in onCreateView and used by the listener on every tap. Clicks can only arrive after
     * onCreateView has run, because that is where the listener is attached, so this field is set
     * by then.
     */
    private CameraMainActivity activity;

    /**
     * Ratio buttons. The 16:9 and 4:3 buttons switch between a plain drawable and one ending in
     * _slt; the 1:1 button uses collage_none_slt when selected.
     */
    private ImageButton ratio16x9Button;
    private ImageButton ratio1x1Button;
    private ImageButton ratio4x3Button;

    /**
     * Collage grid buttons. Each tap passes that button's grid text to startCollage and makes the
     * collage control visible.
     */
    private ImageButton collage1x2Button;
    private ImageButton collage2x1Button;
    private ImageButton collage2x2Button;
    private ImageButton collage1x3Button;
    private ImageButton collage3x1Button;
    private ImageButton collage3x3Button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would give the view a parent before the framework adds
        // it.
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);

        // The cast throws ClassCastException if any other activity type hosts this fragment, so
        // the fragment only works inside CameraMainActivity.
        activity = (CameraMainActivity) getActivity();
        // findViewById is generic here, so each result is typed as ImageButton by the assignment.
        // An id missing from fragment_collage would leave a null, and the setOnClickListener calls
        // below would then throw.
        ratio16x9Button = rootView.findViewById(R.id.ib_ratio_16x9);
        ratio1x1Button = rootView.findViewById(R.id.ib_ratio_1x1);
        ratio4x3Button = rootView.findViewById(R.id.ib_ratio_4x3);
        collage1x2Button = rootView.findViewById(R.id.ib_collage_1x2);
        collage2x1Button = rootView.findViewById(R.id.ib_collage_2x1);
        collage2x2Button = rootView.findViewById(R.id.ib_collage_2x2);
        collage1x3Button = rootView.findViewById(R.id.ib_collage_1x3);
        collage3x1Button = rootView.findViewById(R.id.ib_collage_3x1);
        collage3x3Button = rootView.findViewById(R.id.ib_collage_3x3);

        // All nine buttons share one listener, which tells them apart by view id. clickListener is
        // a field initializer, so it is already built when the fragment is constructed and is not
        // null here.
        ratio16x9Button.setOnClickListener(clickListener);
        ratio1x1Button.setOnClickListener(clickListener);
        ratio4x3Button.setOnClickListener(clickListener);
        collage1x2Button.setOnClickListener(clickListener);
        collage2x1Button.setOnClickListener(clickListener);
        collage2x2Button.setOnClickListener(clickListener);
        collage1x3Button.setOnClickListener(clickListener);
        collage3x1Button.setOnClickListener(clickListener);
        collage3x3Button.setOnClickListener(clickListener);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One switch over the tapped id. Each branch sets the image of every button, not just the
     * tapped one. A new button therefore needs an image line in every branch, including default,
     * or it keeps whatever image it had before.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Looked up through the activity on every tap rather than cached. The three ratio
            // branches hide it and the six grid branches show it.
            ImageButton collageControlButton = activity.findViewById(R.id.ib_auto_collage);
            switch (v.getId()) {
                // The 16:9 and 4:3 cases both log an analytics event and call activity.applyRatio() before
                // hiding the collage control. The 1:1 case does neither.
                case R.id.ib_ratio_16x9:
                    // Event ids are sent to the analytics service as written, so renaming one
                    // changes the id that its reports are grouped under.
                    MobclickAgent.onEvent(activity, "main_click_fullscreen");
                    activity.applyRatio();
                    collageControlButton.setVisibility(View.INVISIBLE);

                    // Only the tapped ratio button gets its selected image; the other eight are
                    // set to their normal images.
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    // Each of the ten branches, default included, hides this view, so any tap on
                    // the panel leaves rl_collage_bg invisible.
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_ratio_1x1:
                    // The 1:1 choice does not call applyRatio(); it only sends a local broadcast.
                    // LocalBroadcastManager delivers it only to receivers registered in this
                    // process for the exact action "cancel_collage_mode", so the string must match
                    // on the receiving side.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cancel_collage_mode"));
                    collageControlButton.setVisibility(View.INVISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    // The 1:1 button's selected image is collage_none_slt, while the other two
                    // ratio buttons are reset to their plain images.
                    ratio1x1Button.setImageResource(R.drawable.collage_none_slt);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_ratio_4x3:
                    // The scene-effect removal broadcast is sent only while CameraApplication.shouldRemoveSceneEffect is
                    // set, and it goes out before applyRatio() runs.
                    if (CameraApplication.shouldRemoveSceneEffect) {
                        // Like "cancel_collage_mode", this action string must match a receiver
                        // registered on the same LocalBroadcastManager, or nothing receives it.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }

                    MobclickAgent.onEvent(activity, "main_click_43");
                    activity.applyRatio();
                    collageControlButton.setVisibility(View.INVISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    // Only the 4:3 button gets its selected image in this branch.
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_1x2:
                    MobclickAgent.onEvent(activity, "collage_click_12");
                    // The grid is passed to activity.startCollage() as the same text that appears in the
                    // button id, e.g. "1x2" for ib_collage_1x2.
                    activity.startCollage("1x2");
                    // Grid branches make the collage control visible, the opposite of the three
                    // ratio branches.
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    // In every grid branch the 1:1 button gets notify_panel_notification_icon_bg
                    // instead of ratio_1x1. Its look therefore differs depending on whether the
                    // last tap was a grid or a ratio.
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    // Only the tapped grid button's image changes here (collage1x2Button). The
                    // other five grid buttons keep the same images they get in the ratio branches.
                    collage1x2Button.setImageResource(androidx.core.R.drawable.notification_action_background);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_2x1:
                    MobclickAgent.onEvent(activity, "collage_click_21");
                    // Same order as the 1x2 branch with "2x1": log, start the collage, show the
                    // control, restyle, hide the background.
                    activity.startCollage("2x1");
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    // Only collage2x1Button's image differs from the ratio-branch set.
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_pressed);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_2x2:
                    MobclickAgent.onEvent(activity, "collage_click_22");
                    // Same sequence with "2x2"; only collage2x2Button's image changes, to
                    // notification_bg_normal_pressed.
                    activity.startCollage("2x2");
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal_pressed);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_1x3:
                    MobclickAgent.onEvent(activity, "collage_click_13");
                    // Same sequence with "1x3"; only collage1x3Button changes, to
                    // notification_bg_low.
                    activity.startCollage("1x3");
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg_low);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_3x1:
                    MobclickAgent.onEvent(activity, "collage_click_31");
                    // Same sequence with "3x1"; only collage3x1Button changes, to
                    // notification_template_icon_bg.
                    activity.startCollage("3x1");
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_template_icon_bg);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                case R.id.ib_collage_3x3:
                    MobclickAgent.onEvent(activity, "collage_click_33");
                    // Same sequence with "3x3"; only collage3x3Button changes.
                    activity.startCollage("3x3");
                    collageControlButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    // This branch takes its drawable from androidx.core, while the other branches
                    // give this button one from androidx.media.
                    collage3x3Button.setImageResource(androidx.core.R.drawable.notification_tile_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
                // Runs only for an id outside the nine cases. It sets the 16:9 selected image and
                // the grid-style 1:1 image. It calls nothing on the activity, logs nothing and
                // leaves the collage control's visibility as it was.
                default:
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(androidx.core.R.drawable.notify_panel_notification_icon_bg);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(androidx.core.R.drawable.notification_bg_low_normal);
                    collage2x2Button.setImageResource(androidx.core.R.drawable.notification_bg_normal);
                    collage1x3Button.setImageResource(androidx.media.R.drawable.notification_bg);
                    collage3x1Button.setImageResource(androidx.media.R.drawable.notification_icon_background);
                    collage3x3Button.setImageResource(androidx.media.R.drawable.notification_template_icon_low_bg);

                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
}
