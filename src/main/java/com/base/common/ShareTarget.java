package com.base.common;

/** An app that takes a shared picture: its package. */
public class ShareTarget {
    public String packageName;

    public ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
