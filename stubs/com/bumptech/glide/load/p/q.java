// Stand-in for Glide's GlideException (minified names as the app calls them); not the real library.
package com.bumptech.glide.load.p;

public class q extends Exception {
    public q(String message) {
        super(message);
    }
}
