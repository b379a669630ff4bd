/*
 * Saves an edited bitmap off the main thread. The constructor fixes the target file and
 * doInBackground writes it as JPEG at quality 95. onPostExecute then runs on the main thread and
 * publishes the result through ImageEditHolder before calling the listener. A write failure
 * returns null, and then neither the holder nor the listener is touched.
 */
package com.ralviria.foldergallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.listener.OnSaveCompleteListener;
import com.ralviria.foldergallery.util.ImageEditHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an edited photo as JPEG (to path, or to a new file in the app's files folder when path is
 * null), makes it ImageEditHolder.editedImage and then tells the listener.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {
    private final Bitmap bitmap;
    private final File file;
    private final OnSaveCompleteListener listener;

    public SaveImageTask(Context context, Bitmap bitmap, String path, OnSaveCompleteListener listener) {
        this.bitmap = bitmap;
        this.file = path != null ? new File(path)
                : new File(context.getFilesDir(), "edited_" + System.currentTimeMillis() + ".jpg");
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File saved) {
        if (saved == null) return;
        // The album name is the parent folder's name, so an unnamed save is filed under the name
        // of getFilesDir's folder.
        ImageEditHolder.editedImage = new ImageData(saved.getAbsolutePath(), saved.getParentFile().getName());
        ImageEditHolder.editedImage.count = 1;
        listener.onComplete();
    }
}
