// Stand-in for Glide's Resource; not the real library.
package com.bumptech.glide.load.engine;

/**
 * Only get() here, without Glide's getResourceClass, getSize and recycle.
 */
public interface Resource<Z> {
    Z get();
}
