/*
 * Holds a saved video's fixed name, path and duration, plus a selection flag that is the only
 * field changing after construction.
 */
package com.ralviria.foldergallery.data;

/**
 * A saved video: name without ".mp4", file path, duration in milliseconds.
 */
public class VideoItem {
    private final String name;
    private final String path;
    private final long duration;
    private boolean selected;

    public VideoItem(String name, String path, long duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is plain state for the caller; nothing in this class reacts to it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
