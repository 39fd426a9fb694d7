package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.ultra.selfie.expert.oppo.camera.R;

/**
 * The preferences of CameraSettingsActivity, under the keys and with the defaults that the camera
 * screen reads. A nested screen (video size) opens as a page of its own on the activity's back
 * stack, with its title in the activity's title bar.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    static final String ARG_PAGE = "page";
    static final String KEY_VIDEO_SIZE_SCREEN = "preference_video_size_screen";
    private static final String[] INT_LEVEL_KEYS = {"preference_beauty_facelift_level", "preference_beauty_bigeyes_level"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_preferences);
        Bundle args = getArguments();
        boolean isFront = args != null && args.getBoolean("isCameraFacingFront", false);
        boolean isCollageMode = args != null && args.getBoolean("isCollageMode", false);
        String page = args == null ? null : args.getString(ARG_PAGE);
        PreferenceScreen root = getPreferenceScreen();
        if (page != null) {
            setPreferenceScreen((PreferenceScreen) root.findPreference(page));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The beauty levels are ints (0, 15, 30); a ListPreference keeps strings, so these lists
        // don't persist themselves and store the int here.
        for (String key : INT_LEVEL_KEYS) {
            ListPreference level = (ListPreference) findPreference(key);
            if (level != null) {
                level.setValue(String.valueOf(preferences.getInt(key, 0)));
                level.setOnPreferenceChangeListener(this);
            }
        }

        // Only the camera in use has its video size listed; a collage takes photos only.
        PreferenceScreen videoSizes = (PreferenceScreen) root.findPreference(KEY_VIDEO_SIZE_SCREEN);
        videoSizes.removePreference(videoSizes.findPreference(isFront ? "rear_camera_video_size" : "front_camera_video_size"));
        if (isCollageMode) {
            ((PreferenceGroup) root.findPreference("preference_category_video")).removePreference(videoSizes);
        }
        ListPreference videoSize = (ListPreference) videoSizes.findPreference(isFront ? "front_camera_video_size" : "rear_camera_video_size");
        if (!preferences.contains(videoSize.getKey())) {
            videoSize.setValue(defaultVideoSize(isFront));
        }
        videoSize.setOnPreferenceChangeListener(this);
    }

    /** The size the camera screen uses while none is saved (CameraMainLayout). */
    private static String defaultVideoSize(boolean isFront) {
        int memoryClass = CameraApplication.getMemoryClass();
        if (memoryClass <= 1024) {
            return "video_size_vga";
        }
        return isFront || memoryClass <= 2048 ? "video_size_hd" : "video_size_fhd";
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        String key = preference.getKey();
        if (key.equals("rear_camera_video_size")) {
            editor.putBoolean("change_rear_video_size", true);
        } else if (key.equals("front_camera_video_size")) {
            editor.putBoolean("change_front_video_size", true);
        } else {
            editor.putInt(key, Integer.parseInt((String) newValue));
        }
        editor.apply();
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference instanceof PreferenceScreen && preference.getFragment() != null) {
            Bundle args = new Bundle(getArguments());
            args.putString(ARG_PAGE, preference.getKey());
            SettingsFragment page = new SettingsFragment();
            page.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.prefs_container, page)
                    .addToBackStack(null).commitAllowingStateLoss();
            ((CameraSettingsActivity) getActivity()).titleView.setText(preference.getTitle());
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
