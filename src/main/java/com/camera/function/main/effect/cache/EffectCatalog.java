/*
 * Holds static, mutable lists of effect descriptors for online effects, beauty presets and
 * stickers, each pairing an id with a zip path, a numeric type, a resource name and a category.
 * The online and beauty lists stay null until their init method runs. Each init call replaces the
 * list with a freshly built one, so a reference taken from an earlier call keeps the old list. The
 * stickers list starts empty, and nothing in this class adds to it.
 */
package com.camera.function.main.effect.cache;

import java.util.ArrayList;
import java.util.List;

public final class EffectCatalog {
    /**
     * Created eagerly, unlike the other two lists, so it can be read or appended to without any
     * init call.
     */
    public static List<StickerItem> stickers = new ArrayList<>();
    /**
     * Null until initOnlineEffects runs, so reading it earlier gives a null reference.
     */
    public static List<OnlineEffectItem> onlineEffects;
    /**
     * Null until initBeautyEffects runs.
     */
    public static List<BeautyItem> beautyEffects;

    public static void initOnlineEffects() {
        onlineEffects = new ArrayList<>();

        // Every entry passes its id again as the resource name, so this one's derived zip path is
        // effects/res/10012_2.zip. List order is the insertion order below, and several entries
        // share a category string.
        onlineEffects.add(new OnlineEffectItem("10012_2", 0, "10012_2", "rainbow"));
        onlineEffects.add(new OnlineEffectItem("50109_2", 3, "50109_2", "weisuo / xieyan"));
        onlineEffects.add(new OnlineEffectItem("170009_2", 2, "170009_2", "slim face"));
        onlineEffects.add(new OnlineEffectItem("170010_1", 2, "170010_1", "mirrorface"));
        onlineEffects.add(new OnlineEffectItem("50109_11", 3, "50109_11", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_3", 3, "50109_3", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_8", 3, "50109_8", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_9", 3, "50109_9", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_5", 3, "50109_5", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_4", 3, "50109_4", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_7", 3, "50109_7", "mojing"));
        onlineEffects.add(new OnlineEffectItem("900317_1_tiger", 3, "900317_1_tiger", "tiger"));
        onlineEffects.add(new OnlineEffectItem("50109_6", 3, "50109_6", "mojing"));
        onlineEffects.add(new OnlineEffectItem("50109_10", 3, "50109_10", "mojing"));
        onlineEffects.add(new OnlineEffectItem("20088_1_b", 3, "20088_1_b", "animal_catfoot_b"));
    }

    public static void initBeautyEffects() {
        beautyEffects = new ArrayList<>();

        // The passthrough entry sits at index 0 with type -1, the only type that differs from the
        // 3 used by every other beauty entry.
        beautyEffects.add(new BeautyItem("none", -1, "none", "passthrough"));

        // The 36 presets form an eyes-major grid of eyes 0..5 by face 0..5, so eyesIfaceJ sits at
        // index 1 + 6*I + J; for example eyes2face3 is at 1 + 12 + 3 = 16, and its zip path is
        // beauty/res/eyes2face3.zip.
        beautyEffects.add(new BeautyItem("eyes0face0", 3, "eyes0face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes0face1", 3, "eyes0face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes0face2", 3, "eyes0face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes0face3", 3, "eyes0face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes0face4", 3, "eyes0face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes0face5", 3, "eyes0face5", "bigeyes"));

        beautyEffects.add(new BeautyItem("eyes1face0", 3, "eyes1face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes1face1", 3, "eyes1face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes1face2", 3, "eyes1face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes1face3", 3, "eyes1face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes1face4", 3, "eyes1face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes1face5", 3, "eyes1face5", "bigeyes"));

        beautyEffects.add(new BeautyItem("eyes2face0", 3, "eyes2face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes2face1", 3, "eyes2face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes2face2", 3, "eyes2face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes2face3", 3, "eyes2face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes2face4", 3, "eyes2face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes2face5", 3, "eyes2face5", "bigeyes"));

        beautyEffects.add(new BeautyItem("eyes3face0", 3, "eyes3face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes3face1", 3, "eyes3face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes3face2", 3, "eyes3face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes3face3", 3, "eyes3face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes3face4", 3, "eyes3face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes3face5", 3, "eyes3face5", "bigeyes"));

        beautyEffects.add(new BeautyItem("eyes4face0", 3, "eyes4face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes4face1", 3, "eyes4face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes4face2", 3, "eyes4face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes4face3", 3, "eyes4face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes4face4", 3, "eyes4face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes4face5", 3, "eyes4face5", "bigeyes"));

        beautyEffects.add(new BeautyItem("eyes5face0", 3, "eyes5face0", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes5face1", 3, "eyes5face1", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes5face2", 3, "eyes5face2", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes5face3", 3, "eyes5face3", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes5face4", 3, "eyes5face4", "bigeyes"));
        beautyEffects.add(new BeautyItem("eyes5face5", 3, "eyes5face5", "bigeyes"));
    }

    /**
     * Descriptor whose zip path is derived from its id under effects/res/ rather than passed in.
     */
    public static final class OnlineEffectItem {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String category;

        public OnlineEffectItem(String id, int type, String resourceName, String category) {
            this.id = id;
            // The path is fixed at construction, so changing id afterwards does not update
            // zipPath.
            this.zipPath = "effects/res/" + id + ".zip";
            this.type = type;
            this.resourceName = resourceName;
            this.category = category;
        }
    }

    /**
     * Unlike the other two descriptors, a sticker takes its zip path from the caller and has no
     * type parameter.
     */
    public static final class StickerItem {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String category;

        public StickerItem(String id, String zipPath, String resourceName, String category) {
            this.id = id;
            this.zipPath = zipPath;
            // Every sticker gets type 3 regardless of what the caller wants.
            this.type = 3;
            this.resourceName = resourceName;
            this.category = category;
        }
    }

    /**
     * Same shape as OnlineEffectItem but rooted at beauty/res/, so the none entry still maps to
     * beauty/res/none.zip even though its category is passthrough.
     */
    public static final class BeautyItem {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String category;

        public BeautyItem(String id, int type, String resourceName, String category) {
            this.id = id;
            this.zipPath = "beauty/res/" + id + ".zip";
            this.type = type;
            this.resourceName = resourceName;
            this.category = category;
        }
    }
}
