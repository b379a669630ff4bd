// Stand-in for Glide's RequestOptions; not the real library.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholder, error, width, height;
    public boolean crop;

    /** Centre crop to the target size. */
    public RequestOptions centerCrop() {
        crop = true;
        return this;
    }

    /** Size in pixels. */
    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestOptions error(int resId) {
        error = resId;
        return this;
    }
}
