package com.base.common.util;

/** Debug logging; the calls carry no message, so nothing is written. */
public class DebugLog {
    public static void log() {
    }
}
