/*
 * Static map shared by the whole process: put replaces any earlier bitmap under the same key, and
 * get returns null for unknown keys.
 */
package com.ralviria.foldergallery.view;

import android.graphics.Bitmap;

import java.util.HashMap;

/** Bitmaps kept in memory under a key (the editor's undo snapshot). */
public class BitmapCache {
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public static Bitmap get(String key) {
        return cache.get(key);
    }
}
