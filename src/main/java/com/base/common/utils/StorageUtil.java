package com.base.common.utils;

import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    /** The free bytes on the partition that holds the path. */
    public static long getAvailableSize(File path) {
        return new StatFs(path.getPath()).getAvailableBytes();
    }
}
