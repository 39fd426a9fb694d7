/*
 * Checks that hyphenated camera values become capitalised phrases while numbers and empty strings
 * pass through. Floats drop a trailing .0 or round to one decimal, and seconds become mm:ss, with
 * hours in front.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LabelFormatterTest {
    @Test
    public void cameraValuesBecomeLabels() {
        assertEquals("Continuous picture", LabelFormatter.format("continuous-picture"));
        assertEquals("Cloudy daylight", LabelFormatter.format("cloudy-daylight"));
        assertEquals("Auto", LabelFormatter.format("auto"));
        assertEquals("100", LabelFormatter.format("100"));
        assertEquals("", LabelFormatter.format(""));
    }

    @Test
    public void zoomAndDurations() {
        assertEquals("1", LabelFormatter.format(1.0f));
        assertEquals("2.5", LabelFormatter.format(2.46f));
        assertEquals("00:00", LabelFormatter.formatDuration(0));
        assertEquals("01:05", LabelFormatter.formatDuration(65));
        // 3601 s is 1 h 0 min 1 s, and the hour field is not zero-padded.
        assertEquals("1:00:01", LabelFormatter.formatDuration(3601));
    }
}
