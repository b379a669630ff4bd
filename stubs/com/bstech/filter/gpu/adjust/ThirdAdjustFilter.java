// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Saturation: 0 is grey, 1 leaves the photo as it is, above 1 is more vivid. */
public class ThirdAdjustFilter extends BaseFilter {
    public ThirdAdjustFilter(float level) {
        this.level = level;
    }

    @Override
    protected ColorMatrix matrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(level);
        return m;
    }
}
