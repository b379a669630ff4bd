/*
 * Gives every item the same inset on all four sides, computed once from a dimension resource.
 */
package com.ralviria.foldergallery.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the spacing (a dimension resource) on every side of each item, so neighbouring items
 * are the full spacing apart.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context, int spacingRes) {
        // Integer halving drops an odd pixel: a 9 px spacing gives 4 px per side, so neighbours
        // end up 8 px apart.
        halfSpacing = context.getResources().getDimensionPixelSize(spacingRes) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
