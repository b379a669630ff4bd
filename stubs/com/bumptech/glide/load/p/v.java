// Stand-in for Glide's Resource (minified names as the app calls them); not the real library.
package com.bumptech.glide.load.p;

public interface v<Z> {
    Z get();
}
