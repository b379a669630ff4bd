/*
 * Keeps the app-wide state that the gallery, preview and editing screens share through the single
 * instance set in onCreate. getAllFolders walks external storage depth-first and builds an ordered
 * map from folder path to that folder's images. The selection list holds the ImageData objects the
 * user picked. When an already selected image is found again, the scan reuses the selected
 * instance, so its count field is the same object the selection adjusts. Static fields carry the
 * output size and project flags. The instance fields carry the preview position, the current
 * folder, the seconds per photo and the chosen music.
 */
package com.ralviria.foldergallery;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.data.MusicData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Holds the image folders of external storage, the shared selection and the video settings.
 */
public class MyApplication extends Application {
    /**
     * The default output size is 1280 by 720. The fields are static, so every screen reads and
     * writes the same values.
     */
    public static int videoWidth = 1280;
    public static int videoHeight = 720;
    public static boolean isProjectOpen = false;
    public static boolean dataChanged = false;
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication instance;

    /** The selection in order; an image may appear several times. */
    public final ArrayList<ImageData> selectionData = new ArrayList<>();
    /**
     * Index into selectionData of the photo the preview is showing. PreviewActivity advances it
     * and wraps it back to 0.
     */
    public int previewPosition = 0;
    public boolean editingImages = false;
    /**
     * Replaced as a whole by each getAllFolders call; it is never edited in place.
     */
    private LinkedHashMap<String, ArrayList<ImageData>> folders = new LinkedHashMap<>();
    private String currentFolder;
    /**
     * Seconds each photo stays on screen in the preview.
     */
    private float selectedSpeed = 2.0f;
    private MusicData musicData;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        // Checks the running services one by one and compares each class name with serviceClass's
        // full name. The first match returns true.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans external storage: folder path -> its jpg/jpeg/png images. Images already selected keep
     * their selected instance, so their counts stay shown.
     */
    public LinkedHashMap<String, ArrayList<ImageData>> getAllFolders() {
        LinkedHashMap<String, ArrayList<ImageData>> found = new LinkedHashMap<>();
        // Scanning into a new map means a failed or partial walk never leaves half-filled entries
        // in the old map before the swap below.
        scan(Environment.getExternalStorageDirectory(), found);
        folders = found;
        return found;
    }

    private void scan(File dir, LinkedHashMap<String, ArrayList<ImageData>> found) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read, and that branch is then silently
        // skipped.
        if (files == null) return;
        // Sorting by path gives a stable order. Because the map keeps insertion order, folders
        // come out in depth-first, alphabetical order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // Each image records its absolute path and the plain name of the folder it sits
                // in.
                ImageData image = new ImageData(file.getAbsolutePath(), dir.getName());
                // indexOf matches with ImageData.equals, so whether a fresh scan result counts as
                // "already selected" depends on how that class defines equality.
                int selected = selectionData.indexOf(image);
                // Keys are absolute folder paths. A list is created only when the first matching
                // image turns up, so a folder with no images never becomes a key.
                found.computeIfAbsent(dir.getAbsolutePath(), k -> new ArrayList<>())
                        .add(selected < 0 ? image : selectionData.get(selected));
            }
        }
    }

    public LinkedHashMap<String, ArrayList<ImageData>> getAlbums() {
        return folders;
    }

    public ArrayList<ImageData> getImagesOfFolder(String folder) {
        return getImages(folder);
    }

    public ArrayList<ImageData> getImages(String folder) {
        // An unknown folder gets a new empty list, and that list is not stored in the map.
        return folders.getOrDefault(folder, new ArrayList<>());
    }

    public void setSelectedFolder(String folder) {
        currentFolder = folder;
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectionData;
    }

    public ArrayList<ImageData> getImages() {
        return selectionData;
    }

    public void addSelectedImage(ImageData image) {
        // The count goes up on the same object that the folder lists hold, so the grid badge sees
        // the new value without a rescan.
        image.count++;
        selectionData.add(image);
    }

    public void removeSelectedImage(int index) {
        // remove(int) returns the removed image, and its count is lowered. An index out of range
        // throws before anything changes.
        selectionData.remove(index).count--;
    }

    public void setSelectedImages(ArrayList<ImageData> images) {
        // The contents are replaced but the same list object is kept, so anyone holding the result
        // of getSelectedImages sees the new contents.
        selectionData.clear();
        selectionData.addAll(images);
    }

    public void addImages(ArrayList<ImageData> images) {
        selectionData.addAll(images);
    }

    /** Forgets the scanned folders; the next scan starts with fresh counts. */
    public void clearData() {
        // Only the folder map and the current folder are dropped. The selection and the settings
        // stay.
        folders = new LinkedHashMap<>();
        currentFolder = null;
    }

    public float getSelectedSpeed() {
        return selectedSpeed;
    }

    public void setSelectedSpeed(float seconds) {
        selectedSpeed = seconds;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }
}
