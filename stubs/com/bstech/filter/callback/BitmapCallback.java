// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap result);
}
