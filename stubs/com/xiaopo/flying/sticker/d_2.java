// Stand-in for the sticker library's DeleteIconEvent (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker. */
public class d_2 implements f {
    @Override
    public void b(StickerView view, MotionEvent event) {
        view.stickers.remove(view.current);
        view.listener.e(view.current);
        view.current = null;
    }
}
