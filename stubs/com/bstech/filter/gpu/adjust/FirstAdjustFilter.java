// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Brightness: adds level x 255 to red, green and blue (0 leaves the photo as it is). */
public class FirstAdjustFilter extends BaseFilter {
    public FirstAdjustFilter(float level) {
        this.level = level;
    }

    @Override
    protected ColorMatrix matrix() {
        return matrix(1, 1, 1, level * 255);
    }
}
