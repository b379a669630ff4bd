// Stand-in for the sticker library's FlipHorizontallyEvent; not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the current sticker left to right. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.current.flipped = !view.current.flipped;
        view.listener.onStickerFlipped(view.current);
    }
}
