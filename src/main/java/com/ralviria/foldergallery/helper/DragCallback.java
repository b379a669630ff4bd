/*
 * Forwards each drag step from ItemTouchHelper to an ItemTouchListener, using the adapter
 * positions of the dragged holder and the target holder.
 */
package com.ralviria.foldergallery.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralviria.foldergallery.adapter.touch.ItemTouchListener;

/**
 * Drag callback that hands each move of a dragged item on to the list's ItemTouchListener.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener listener;

    public DragCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's return value tells ItemTouchHelper whether the item really moved.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }
}
