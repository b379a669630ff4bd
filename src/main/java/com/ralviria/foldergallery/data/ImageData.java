/*
 * Plain mutable record of a photo's path, a second path field, its folder name, a selection count
 * and a load-failure flag.
 */
package com.ralviria.foldergallery.data;

import java.util.Objects;

/**
 * One photo file. count is how many times it is in the shared selection; equal by path.
 */
public class ImageData {
    public String path;
    public String imagePath;
    public String folderName;
    public int count;
    public boolean loadFailed;

    public ImageData() {
    }

    /**
     * imagePath starts equal to path; the no-argument constructor leaves every field null, zero or
     * false.
     */
    public ImageData(String path, String folderName) {
        this.path = path;
        this.imagePath = path;
        this.folderName = folderName;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        // Count, folder and flags are ignored, so entries that differ only there collapse to one
        // in a hash set; two null paths also count as equal.
        return o instanceof ImageData && Objects.equals(path, ((ImageData) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
