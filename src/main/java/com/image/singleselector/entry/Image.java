package com.image.singleselector.entry;

import java.util.Comparator;

/**
 * A photo of the save folder: its path and the time it was added (seconds). An Image made with no
 * arguments is the order of a list of them: newest first.
 */
public class Image implements Comparator<Image> {
    public String path;
    public long dateAdded;

    public Image() {
    }

    public Image(String path, long dateAdded, String name, long size) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    @Override
    public int compare(Image a, Image b) {
        return Long.compare(b.dateAdded, a.dateAdded);
    }
}
