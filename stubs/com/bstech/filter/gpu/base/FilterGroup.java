// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu.base;

import android.graphics.Bitmap;

import java.util.List;

/** Applies its filters in order, each to the output of the one before. */
public class FilterGroup extends BaseFilter {
    private final List<BaseFilter> filters;

    public FilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    @Override
    public Bitmap apply(Bitmap src) {
        for (BaseFilter filter : filters) {
            src = filter.apply(src);
        }
        return src;
    }
}
