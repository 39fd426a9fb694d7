package com.base.common.util;

import java.util.Arrays;
import java.util.List;

/**
 * What each edition of the shared code has, by package name. This app (the camera) is not an
 * editor, shows ads and the prime offer, and has no paid edition.
 */
public class AppEdition {
    private static final List<String> EDITOR_APPS = Arrays.asList("com.nice.photo.editor", "com.photo.collage.photo.grid");

    public static boolean isEditorApp(String pkg) {
        return EDITOR_APPS.contains(pkg);
    }

    public static boolean isAdFreeApp(String pkg) {
        return false;
    }

    public static boolean isNoAdApp(String pkg) {
        return false;
    }

    public static boolean isBannerOnlyApp(String pkg) {
        return false;
    }

    public static boolean isInterstitialEdition(String pkg) {
        return !isEditorApp(pkg);
    }

    public static boolean isPaidEdition(String pkg) {
        return false;
    }

    public static boolean isNoPrimeEdition(String pkg) {
        return false;
    }

    public static boolean isNoBannerEdition(String pkg) {
        return false;
    }
}
