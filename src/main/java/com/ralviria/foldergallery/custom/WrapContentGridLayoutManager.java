/*
 * Adds no behaviour to GridLayoutManager; the constructor only forwards the context and span
 * count, so layout is the base class's default vertical grid.
 */
package com.ralviria.foldergallery.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid layout for lists that may wrap their content; the list measures itself to its items.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
