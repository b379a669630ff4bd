/*
 * Thin wrappers over android.util.Log: log and debug write debug entries under one shared tag,
 * print writes info, and one overload takes a caller tag.
 */
package com.ralviria.foldergallery.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "FolderGallery";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.i(TAG, message);
    }
}
