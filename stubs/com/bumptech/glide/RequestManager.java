// Stand-in for Glide's RequestManager; not the real library.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private final Context context;
    private RequestOptions options = new RequestOptions();

    RequestManager(Context context) {
        this.context = context;
    }

    /** Sets the options every request of this manager starts with. */
    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        // Replaces the defaults outright, as setDefaultRequestOptions does, unlike Glide, where
        // applyDefaultRequestOptions merges into them.
        this.options = options;
        return this;
    }

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        return applyDefaultRequestOptions(options);
    }

    /** Loads a file path, a file:///android_asset/ path, a Uri (or URI string) or a resource id. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, options, false).load(model);
    }

    /** A request that hands a Bitmap to its listener. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, options, true);
    }
}
