// Stand-in for Glide's Options; not the real library.
package com.bumptech.glide.load;

/**
 * Holds no option values, unlike Glide's Options.
 */
public final class Options {
}
