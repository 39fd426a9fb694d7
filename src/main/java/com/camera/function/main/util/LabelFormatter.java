package com.camera.function.main.util;

import java.util.Locale;

/** Display text for camera values, zoom factors and recording times. */
public class LabelFormatter {
    /** "continuous-picture" -> "Continuous picture", "cloudy_daylight" -> "Cloudy daylight", "100" -> "100". */
    public static String format(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String text = value.replace('-', ' ').replace('_', ' ');
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
    }

    /** A zoom factor with one decimal, a whole one without: 1.0 -> "1", 2.46 -> "2.5". */
    public static String format(float value) {
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
