/*
 * Turns a byte count into a short label with one decimal and a binary unit.
 */
package com.camera.function.main.info;

import java.util.Locale;

public class SizeFormatter {
    /** 512 -> "512 B", 1536 -> "1.5 KB", 1610612736 -> "1.5 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // 1536 takes one division to 1.5 and unit index 0, KB; TB caps the loop.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
