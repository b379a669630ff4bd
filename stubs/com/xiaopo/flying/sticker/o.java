// Stand-in for the sticker library's ZoomIconEvent (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales the current sticker about its centre by the finger's distance from it. */
public class o implements f {
    @Override
    public void a(StickerView view, MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - view.mid.x, event.getY() - view.mid.y)
                / Math.hypot(view.downX - view.mid.x, view.downY - view.mid.y));
        view.current.n().set(view.downMatrix);
        view.current.n().postScale(scale, scale, view.mid.x, view.mid.y);
    }

    @Override
    public void b(StickerView view, MotionEvent event) {
        view.listener.c(view.current);
    }
}
