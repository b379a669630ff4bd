// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Contrast: stretches the colours about mid-grey by level (1 leaves the photo as it is). */
public class SecondAdjustFilter extends BaseFilter {
    public SecondAdjustFilter(float level) {
        this.level = level;
    }

    @Override
    protected ColorMatrix matrix() {
        return matrix(level, level, level, 128 * (1 - level));
    }
}
