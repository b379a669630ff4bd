/*
 * Callback through which a touch helper reports an item moved between two positions or dismissed
 * at one.
 */
package com.ralviria.foldergallery.adapter.touch;

/**
 * Receives the item moves and dismissals of a touch-reordered list.
 */
public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
