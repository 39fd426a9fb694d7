package com.brinelin.imageeditlibrary.editimage.FilterShop;

/** One filter group of the shop: a zip of filter files, kept under the folder named by flag. */
public class FilterGroup {
    public String name;
    public String size;
    /** The download size, such as "2.5M". */
    public String filterSize;
    public String flag;
    public String url;
    public boolean isDownloading;
}
