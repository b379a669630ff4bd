// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu;

import android.graphics.Bitmap;

/** An overlay item: its image. */
public class t {
    private final Bitmap bitmap;

    public t(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap b() {
        return bitmap;
    }
}
