// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu;

import android.graphics.Bitmap;

import com.bstech.filter.callback.BitmapCallback;
import com.bstech.filter.gpu.base.BaseFilter;

public class FilterRenderer {
    /** Draws bitmap through filter and hands the new bitmap to callback. */
    public static void applyFilter(Bitmap bitmap, BaseFilter filter, BitmapCallback callback) {
        callback.onBitmapReady(filter.apply(bitmap));
    }
}
