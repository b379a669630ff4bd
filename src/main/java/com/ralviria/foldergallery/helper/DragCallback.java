package com.ralviria.foldergallery.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m;

import com.ralviria.foldergallery.adapter.touch.ItemTouchListener;

/**
 * Drag callback that hands each move of a dragged item on to the list's ItemTouchListener.
 */
public class DragCallback extends m.f {
    private final ItemTouchListener listener;

    public DragCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        return listener.onItemMove(viewHolder.n(), target.n());
    }
}
