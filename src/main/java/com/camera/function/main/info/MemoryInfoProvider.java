package com.camera.function.main.info;

public class MemoryInfoProvider {
    /** Bytes of memory the app's runtime holds now. */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }
}
