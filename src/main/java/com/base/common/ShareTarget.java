package com.base.common;

/** An app that takes a shared picture: its package and the activity that receives the share. */
public class ShareTarget {
    public String packageName;
    public String componentName;
    public String label;

    public ShareTarget(String packageName, String componentName, String label) {
        this.packageName = packageName;
        this.componentName = componentName;
        this.label = label;
    }
}
