package com.garnolia.ad.util;

/** The ad code's log; its callers pass no message, so it writes nothing. */
public class Logger {
    public static void log() {
    }
}
