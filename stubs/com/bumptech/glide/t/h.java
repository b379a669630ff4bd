// Stand-in for Glide's RequestOptions (minified names as the app calls them); not the real library.
package com.bumptech.glide.t;

public class h {
    public int placeholder, error, width, height;
    public boolean crop;

    /** Centre crop to the target size. */
    public h b() {
        crop = true;
        return this;
    }

    /** Size override in pixels. */
    public h a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Placeholder drawable. */
    public h e(int resId) {
        placeholder = resId;
        return this;
    }

    /** Error drawable. */
    public h b(int resId) {
        error = resId;
        return this;
    }
}
