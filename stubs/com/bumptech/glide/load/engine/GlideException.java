// Stand-in for Glide's GlideException; not the real library.
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    /**
     * Keeps only a message, without Glide's list of causes.
     */
    public GlideException(String message) {
        super(message);
    }
}
