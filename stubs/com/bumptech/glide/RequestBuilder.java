// Stand-in for Glide's RequestBuilder; not the real library.
// It decodes at once on the calling thread, sampled down to the wanted size; a file is turned
// upright as its EXIF orientation says.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder<T> {
    private static final String ASSET = "file:///android_asset/";
    private final Context context;
    private final boolean asBitmap;
    private RequestOptions options;
    private Object model;
    private RequestListener<T> listener;

    RequestBuilder(Context context, RequestOptions options, boolean asBitmap) {
        this.context = context;
        this.options = options;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Replaces the manager's defaults too, unlike Glide, which merges these options into those
     * already set.
     */
    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops the earlier listener, unlike Glide's addListener, which keeps all listeners.
     */
    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        return listener(listener);
    }

    /** Loads into the view: the resource on success, else the error drawable (or placeholder). */
    @SuppressWarnings("unchecked")
    public Target<T> into(ImageView view) {
        Target<T> target = r -> {
            if (r instanceof Bitmap) view.setImageBitmap((Bitmap) r);
            else view.setImageDrawable((Drawable) r);
        };
        view.setImageResource(options.placeholder);
        Object result = null;
        try {
            if (!asBitmap && model instanceof Integer) {
                result = context.getDrawable((Integer) model);
            } else {
                // Before layout the view's width is 0 and the screen width is used, unlike Glide,
                // which waits for the view's size.
                int w = options.width > 0 ? options.width : view.getWidth();
                int hh = options.height > 0 ? options.height : view.getHeight();
                int screen = context.getResources().getDisplayMetrics().widthPixels;
                Bitmap b = decode(w > 0 ? w : screen, hh > 0 ? hh : screen);
                if (b != null && options.crop && w > 0 && hh > 0) b = ThumbnailUtils.extractThumbnail(b, w, hh);
                result = b == null || asBitmap ? b : new BitmapDrawable(context.getResources(), b);
            }
        } catch (Exception ignored) {
        }
        if (result == null) {
            // The swallowed error is not kept as a cause, unlike Glide's GlideException.
            GlideException e = new GlideException("Failed to load " + model);
            if (listener == null || !listener.onLoadFailed(e, model, target, true))
                view.setImageResource(options.error != 0 ? options.error : options.placeholder);
        } else if (listener == null || !listener.onResourceReady((T) result, model, target, DataSource.LOCAL, true)) {
            target.onResourceReady((T) result);
        }
        return target;
    }

    private Bitmap decode(int w, int hh) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        read(o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= hh) {
            o.inSampleSize *= 2;
        }
        Bitmap b = read(o);
        String s = String.valueOf(model);
        // Resource ids and URIs, asset ones included, skip the EXIF turn, unlike Glide, which
        // turns these too.
        if (b == null || model instanceof Integer || s.contains(":/")) return b;
        int turn = new ExifInterface(s).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        if (turn < 2 || turn > 8) return b;
        // Orientations 2..8: mirrored (2, 4, 5, 7) first, then turned clockwise by the degrees.
        Matrix m = new Matrix();
        if (turn == 2 || turn == 4 || turn == 5 || turn == 7) m.setScale(-1, 1);
        m.postRotate(new int[]{0, 0, 0, 180, 180, 270, 90, 90, 270}[turn]);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    private Bitmap read(BitmapFactory.Options o) throws IOException {
        String s = String.valueOf(model);
        try (InputStream in = model instanceof Integer ? context.getResources().openRawResource((Integer) model)
                : s.startsWith(ASSET) ? context.getAssets().open(s.substring(ASSET.length()))
                : s.contains(":/") ? context.getContentResolver().openInputStream(Uri.parse(s))
                : new FileInputStream(s)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }
}
