/*
 * Hosts the camera settings screen: it copies the front-facing and collage flags from the
 * launching intent into the arguments of a SettingsFragment, then adds that fragment to
 * R.id.prefs_container on the back stack after a short delay. The toolbar back button and the
 * system back key share one rule, based on the fragment back stack count, for deciding between
 * finishing and popping. Resume and pause report page start and end to the analytics agent. Once
 * the window gains focus, its background drawable is cleared.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.camera.function.main.util.ActionGuard;
import com.ultra.oppocamera.ads.FanManager;
import com.ultra.selfie.expert.oppo.camera.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Camera settings menu.
 */
public class CameraSettingsActivity extends AppCompatActivity {
    /** @noinspection FieldCanBeLocal*/
    private ImageButton backButton;
    TextView titleView;
    ActionGuard actionGuard;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        FanManager.showBannerWithNameView(this, "YOUR_FAN_BANNER_PLACEMENT_ID", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "banner_case");
        actionGuard = new ActionGuard(this);
        Intent intent = this.getIntent();
        final boolean isFront = intent.getBooleanExtra("isCameraFacingFront", false);
        final boolean isCollageMode = intent.getBooleanExtra("isCollageMode",false);
        // The extras go into a fresh Bundle under the same keys, so the fragment reads
        // "isCameraFacingFront" and "isCollageMode"; each is false when the intent lacks it.
        final Bundle args = new Bundle();
        args.putBoolean("isCameraFacingFront", isFront);
        args.putBoolean("isCollageMode",isCollageMode);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    settingsFragment.setArguments(args);
                    // addToBackStack(null) makes the settings fragment itself the first entry,
                    // which is why the back rule treats a count of 1 as the top level.
                    // commitAllowingStateLoss lets the add proceed if state was already saved
                    // before the delayed runnable ran; an IllegalStateException is still
                    // swallowed, leaving the container empty.
                    getFragmentManager()
                            .beginTransaction().add(R.id.prefs_container, settingsFragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null).commitAllowingStateLoss();
                } catch (IllegalStateException ignored) {
                }
            }
        };
        // The fragment is added 200 ms after onCreate. Until then the back stack is empty, so back
        // closes the screen.
        getWindow().getDecorView().postDelayed(runnable, 200);

        titleView= findViewById(R.id.title);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count of 1 means only the settings fragment is left (0: not added yet),
                        // so the activity closes instead of popping to an empty container.
                        if (getFragmentManager().getBackStackEntryCount()<=1){
                            finish();
                            // 0 gives the incoming screen no animation, while the closing one
                            // plays the material snackbar-in animation.
                            overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
                        } else {
                            getFragmentManager().popBackStack();
                            // After any pop the title is set back to the top-level settings
                            // string.
                            titleView.setText(getResources().getString(R.string.camera_settings));
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: finish on the last entry or none, otherwise pop one level
        // and restore the top-level title.
        if (getFragmentManager().getBackStackEntryCount()<=1){
            finish();
            overridePendingTransition(0, com.google.android.material.R.anim.design_snackbar_in);
        } else {
            getFragmentManager().popBackStack();
            titleView.setText(getResources().getString(R.string.camera_settings));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported before the session resume; onPause reverses the order, ending the
        // page before pausing the session.
        MobclickAgent.onPageStart("CameraSettingsActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CameraSettingsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain posts another background removal 800 ms later; a loss of focus posts
        // nothing.
        if(hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
