// Stand-in for the sticker library's FlipHorizontallyEvent (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the current sticker left to right. */
public class g implements f {
    @Override
    public void b(StickerView view, MotionEvent event) {
        view.current.flipped = !view.current.flipped;
        view.listener.d(view.current);
    }
}
