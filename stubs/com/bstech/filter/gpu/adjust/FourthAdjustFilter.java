// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Warmth: level above 0 adds red and takes blue (below 0 the reverse), up to 20% at 1. */
public class FourthAdjustFilter extends BaseFilter {
    public FourthAdjustFilter(float level) {
        this.level = level;
    }

    @Override
    protected ColorMatrix matrix() {
        return matrix(1 + 0.2f * level, 1, 1 - 0.2f * level, 0);
    }
}
