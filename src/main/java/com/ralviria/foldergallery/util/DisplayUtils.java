/*
 * Static helpers for the gallery's screens: screen size, accent-free text for search, duration and
 * size labels, and the list of saved slideshow videos. getVideoList filters and sorts the MP4
 * files in one folder and reads each duration through getDuration, which parses the MP4 movie
 * header with JCodec.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.VideoItem;

import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class DisplayUtils {

    /** Screen width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Drops accents (and turns đ into d) so searches match plain letters. */
    public static String normalize(String text) {
        // NFD splits accented letters into a base letter plus combining marks, which \p{M} then
        // strips. đ has no such split, hence the explicit replace, so "Đà" becomes "Da".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    /** True for anything but letters, digits, '_', '-' and spaces. */
    public static boolean hasSpecialCharacter(String text) {
        // An empty string matches the starred class, so it counts as having no special character.
        return !text.matches("[\\p{L}\\p{N}_\\- ]*");
    }

    /** True once the view shows a decoded image rather than a placeholder or nothing. */
    public static boolean isValidView(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        return MyApplication.isServiceRunning(context, serviceClass);
    }

    /** Drops the file's media row; a row that is missing or not the app's own is left alone. */
    public static void removeFromMediaStore(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{path});
        } catch (SecurityException e) {
        }
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Seconds are whole and truncated: 65000 ms gives "1:05" and 3725000 ms gives "1:02:05".
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // The exponent is floor(log base 1024). 1536 bytes gives unit 1 and "1.5 KB", and 5000000
        // gives unit 2 and "4.8 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    /**
     * The videos in BsSlideShow on external storage. Sort: 0 name A-Z, 1 Z-A, 2 oldest first,
     * 3 newest first.
     */
    public static ArrayList<VideoItem> getVideoList(Context context, int sortOrder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "BsSlideShow")
                .listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        ArrayList<VideoItem> videos = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list.
        if (files == null) return videos;
        // Even orders ascend and odd ones reverse the same key. Order 3 sorts by lastModified and
        // then reverses it, and names compare lowercased.
        Comparator<File> order = sortOrder < 2
                ? Comparator.comparing(f -> f.getName().toLowerCase())
                : Comparator.comparingLong(File::lastModified);
        Arrays.sort(files, sortOrder % 2 == 1 ? order.reversed() : order);
        for (File file : files) {
            String name = file.getName();
            // The filter guarantees a four-character .mp4 suffix in any letter case, so dropping
            // four characters leaves the title.
            videos.add(new VideoItem(name.substring(0, name.length() - 4), file.getAbsolutePath(), getDuration(file)));
        }
        return videos;
    }

    /** Duration in milliseconds read from the MP4's movie header; 0 when it cannot be read. */
    public static long getDuration(File file) {
        try {
            MovieBox movie = MP4Util.parseMovie(file);
            // The header duration is in timescale units, and multiplying before dividing keeps
            // milliseconds: 270000 at timescale 90000 gives 3000 ms. A zero timescale or a parse
            // error lands in the catch.
            return movie.getDuration() * 1000 / movie.getTimescale();
        } catch (Exception e) {
            return 0;
        }
    }
}
