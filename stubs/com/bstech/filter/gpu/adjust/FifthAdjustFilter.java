// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Colour balance: red is multiplied by level, green and blue by their own factors (1 = unchanged). */
public class FifthAdjustFilter extends BaseFilter {
    private final float green, blue;

    public FifthAdjustFilter(float level, float green, float blue) {
        this.level = level;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected ColorMatrix matrix() {
        return matrix(level, green, blue, 0);
    }
}
