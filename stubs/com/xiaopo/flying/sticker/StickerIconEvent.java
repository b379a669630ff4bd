// Stand-in for the sticker library's StickerIconEvent; not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does while pressed on the view's current sticker. */
public interface StickerIconEvent {
    /** The finger moves. */
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    /** The finger lifts. */
    void onActionUp(StickerView view, MotionEvent event);
}
