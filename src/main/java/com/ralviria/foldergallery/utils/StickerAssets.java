/*
 * Global map that setStickers replaces whole rather than merging; readers see whichever map was
 * set last.
 */
package com.ralviria.foldergallery.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Asset paths of the stickers per category, under the keys "sticker1", "sticker2", ... */
public class StickerAssets {
    public static Map<String, List<String>> stickers = new HashMap<>();

    public static void setStickers(Map<String, List<String>> stickers) {
        StickerAssets.stickers = stickers;
    }
}
