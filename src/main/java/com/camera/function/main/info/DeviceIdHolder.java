package com.camera.function.main.info;

/** The ANDROID_ID, read once by the debug panel and kept here. */
public class DeviceIdHolder {
    public static String androidId;
}
