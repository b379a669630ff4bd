// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import com.bstech.filter.gpu.base.BaseFilter;

/** Fade: lifts the blacks by level x 30% toward grey; whites end at highlights (1 = white). */
public class SixthAdjustFilter extends BaseFilter {
    private final float highlights;

    public SixthAdjustFilter(float level, float highlights) {
        this.level = level;
        this.highlights = highlights;
    }

    @Override
    protected ColorMatrix matrix() {
        float lift = 0.3f * level;
        return matrix(highlights - lift, highlights - lift, highlights - lift, lift * 255);
    }
}
