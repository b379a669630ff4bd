/*
 * Builds one video frame from a photo path. It reads the photo's bounds to pick a sample size,
 * decodes at that size, lets BitmapUtils.adjustBitmap turn it upright, then letterboxes it onto a
 * black bitmap sized from MyApplication.videoWidth and videoHeight. Those two statics must be
 * positive before a call, since createBitmap rejects a zero size.
 */
package com.ralviria.foldergallery.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.utils.BitmapUtils;

/**
 * Draws the frames of the slideshow, for the preview and for the video. Nothing starts it as a
 * service, so it is a plain helper.
 */
public class ImageCreatorService {

    /**
     * The photo at path, upright, scaled to fit and centred on a black
     * MyApplication.videoWidth x videoHeight frame (all black when it cannot be decoded).
     */
    public static Bitmap createFrame(String path) {
        int width = MyApplication.videoWidth;
        int height = MyApplication.videoHeight;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller ratio keeps the decoded photo at least frame size on one side. For example,
        // 4000x3000 into 1280x720 gives min(3, 4) = 3. A photo smaller than the frame gives 0,
        // which is clamped to 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        if (photo != null) {
            photo = BitmapUtils.adjustBitmap(path, photo);
            // Fit inside: 1333x1000 gives scale 0.72 and a 960x720 rect from x 160 to 1120,
            // leaving black bars left and right.
            float scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
            float w = photo.getWidth() * scale / 2;
            float h = photo.getHeight() * scale / 2;
            canvas.drawBitmap(photo, null,
                    new RectF(width / 2f - w, height / 2f - h, width / 2f + w, height / 2f + h),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            photo.recycle();
        }
        return frame;
    }
}
