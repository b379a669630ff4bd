/*
 * Keeps one slideshow job in the private "session" file. save writes all three values in one
 * commit, and hasSession keys on the paths entry. The getters fall back to an empty list, 2
 * seconds and null.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved video job: the photo paths in order, seconds per photo and the music path. */
public class SessionPrefs {
    private static final String PATHS = "paths";
    private static final String SECONDS = "seconds";
    private static final String MUSIC = "music";
    private final SharedPreferences prefs;

    public SessionPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void save(List<String> paths, float seconds, String musicPath) {
        // Paths are newline-joined for getPaths to split, and commit writes synchronously, so the
        // job is on disk when save returns.
        prefs.edit().putString(PATHS, String.join("\n", paths)).putFloat(SECONDS, seconds)
                .putString(MUSIC, musicPath).commit();
    }

    public boolean hasSession() {
        // An empty path list still saves "", so this is true with zero paths.
        return prefs.contains(PATHS);
    }

    public void clearSession() {
        prefs.edit().clear().commit();
    }

    public List<String> getPaths() {
        String paths = prefs.getString(PATHS, "");
        // "".split would give one empty entry, so the empty string is mapped to an empty list
        // instead.
        return paths.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(paths.split("\n")));
    }

    public float getSeconds() {
        return prefs.getFloat(SECONDS, 2.0f);
    }

    public String getMusicPath() {
        return prefs.getString(MUSIC, null);
    }
}
