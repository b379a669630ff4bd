// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Exposure: multiplies red, green and blue by 2 to the power level (0 leaves the photo as it is). */
public class SpareAdjustFilter extends BaseFilter {
    public SpareAdjustFilter(float level) {
        this.level = level;
    }

    @Override
    protected ColorMatrix matrix() {
        float scale = (float) Math.pow(2, level);
        return matrix(scale, scale, scale, 0);
    }
}
