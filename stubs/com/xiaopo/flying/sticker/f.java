// Stand-in for the sticker library's StickerIconEvent (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does while pressed on the view's current sticker. */
public interface f {
    /** The finger moves. */
    default void a(StickerView view, MotionEvent event) {
    }

    /** The finger lifts. */
    void b(StickerView view, MotionEvent event);
}
