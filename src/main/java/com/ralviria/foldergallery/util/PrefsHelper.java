/*
 * Wraps the private "app_prefs" file. getInstance builds a fresh wrapper on every call, and get
 * and put pick the typed SharedPreferences accessor from the value's class.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed get/put on the app's SharedPreferences. */
public class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type, T defaultValue) {
        // The presence check is what makes defaultValue work; the zero and false fallbacks below
        // never apply.
        if (!prefs.contains(key)) return defaultValue;
        if (type == Integer.class) return (T) Integer.valueOf(prefs.getInt(key, 0));
        if (type == Long.class) return (T) Long.valueOf(prefs.getLong(key, 0));
        if (type == Float.class) return (T) Float.valueOf(prefs.getFloat(key, 0));
        if (type == Boolean.class) return (T) Boolean.valueOf(prefs.getBoolean(key, false));
        // Any other class reads as a String, so type must match what put stored.
        return (T) prefs.getString(key, null);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only Integer, Long, Float and Boolean keep their type. Everything else, null included,
        // is stored as text via String.valueOf, so null becomes "null".
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
