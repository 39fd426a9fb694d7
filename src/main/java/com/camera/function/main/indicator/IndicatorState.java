package com.camera.function.main.indicator;

/**
 * The camera mode shown by the indicator strip, shared statically by the strip and the camera
 * screen: 0 foodie, 1 pro, 2 square, 3 photo, 4 video, 5 short video, 6 more. It starts on photo.
 */
public final class IndicatorState {
    private static int currentIndex = 3;

    /** True after a swipe (the strip's listener applies the mode), false after a tap (the broadcast does). */
    public static boolean autoScrollEnabled;
    /** Set by a tap on an item; cleared once the mode change it caused has been applied. */
    public static boolean fromClick;
    public static boolean ready;
    public static boolean pending;
    public static boolean animating;

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }
}
