package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.util.List;

/** assets/FilterShopData.json as Gson reads it: the filter groups, each with a file path on the filter server. */
public class JsonFilterShopData {
    public List<Group> filterGroups;

    public static class Group {
        public String name;
        public String flag;
        public String size;
        public String url;
    }
}
