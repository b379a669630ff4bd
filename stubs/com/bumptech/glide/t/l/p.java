// Stand-in for Glide's Target (minified names as the app calls them); not the real library.
package com.bumptech.glide.t.l;

public interface p<R> {
    /** Shows the loaded resource. */
    void a(R resource);
}
