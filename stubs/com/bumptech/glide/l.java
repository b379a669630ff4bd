// Stand-in for Glide's RequestManager (minified names as the app calls them); not the real library.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.t.h;

public class l {
    private final Context context;
    private h options = new h();

    l(Context context) {
        this.context = context;
    }

    /** Sets the options every request of this manager starts with. */
    public l a(h options) {
        this.options = options;
        return this;
    }

    public l b(h options) {
        return a(options);
    }

    /** Loads a file path, a file:///android_asset/ path, a Uri (or URI string) or a resource id. */
    public k<Drawable> a(Object model) {
        return new k<Drawable>(context, options, false).a(model);
    }

    /** A request that hands a Bitmap to its listener. */
    public k<Bitmap> b() {
        return new k<>(context, options, true);
    }
}
