/*
 * Immutable pair of a track's display name and its path, both fixed at construction.
 */
package com.ralviria.foldergallery.data;

public class MusicData {
    private final String name;
    private final String path;

    public MusicData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
