package com.camera.function.main.util;

/** Which effect server set is tried first, whether the last download was slow or failed, and the analytics label. */
public class AppConfig {
    public static boolean useCnServer;
    public static boolean serverBusy;
    public static String eventLabel = "";
}
