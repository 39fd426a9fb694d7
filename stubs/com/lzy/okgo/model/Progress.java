package com.lzy.okgo.model;

/** Stand-in for OkGo's download progress (not served here): bytes so far and in all (-1 unknown). */
public class Progress {
    public long currentSize;
    public long totalSize = -1;
}
