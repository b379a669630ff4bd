// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bstech.filter.gpu.base.BaseFilter;

/** Zoom blur: the photo evenly blended with three copies scaled about its centre by level x 4%, 8% and 12%. */
public class ZoomBlurFilter extends BaseFilter {
    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap out = super.apply(src);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 1; i <= 3; i++) {
            float scale = 1 + 0.04f * i * level;
            // the i-th copy over the average of those below keeps all of them at equal weight
            paint.setAlpha(255 / (i + 1));
            canvas.save();
            canvas.scale(scale, scale, src.getWidth() / 2f, src.getHeight() / 2f);
            canvas.drawBitmap(src, 0, 0, paint);
            canvas.restore();
        }
        return out;
    }
}
