/*
 * Drag-to-reorder callback for the edit list. All the behaviour comes from DragCallback, with
 * moves reported to the given ItemTouchListener.
 */
package com.ralviria.foldergallery.adapter.helper;

import com.ralviria.foldergallery.adapter.touch.ItemTouchListener;
import com.ralviria.foldergallery.helper.DragCallback;

/**
 * Reorders an adapter's items by drag: the ItemTouchHelper callback of the edit list.
 */
public class ItemMoveCallback extends DragCallback {
    public ItemMoveCallback(ItemTouchListener listener) {
        super(listener);
    }
}
