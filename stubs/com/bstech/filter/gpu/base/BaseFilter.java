// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A filter is a colour matrix; this base one leaves the colours as they are. */
public class BaseFilter {
    /** Strength of the filter, for the filters that have one. */
    protected float level;

    public void setLevel(float level) {
        this.level = level;
    }

    protected ColorMatrix matrix() {
        return new ColorMatrix();
    }

    /** Scales red, green and blue, then adds offset (0..255) to each. */
    protected static ColorMatrix matrix(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    /** Returns a new bitmap: src drawn through the filter. */
    public Bitmap apply(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix()));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
