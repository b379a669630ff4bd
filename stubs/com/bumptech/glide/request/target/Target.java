// Stand-in for Glide's Target; not the real library.
package com.bumptech.glide.request.target;

public interface Target<R> {
    /** Shows the loaded resource. */
    void onResourceReady(R resource);
}
