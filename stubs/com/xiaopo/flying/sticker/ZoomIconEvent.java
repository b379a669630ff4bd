// Stand-in for the sticker library's ZoomIconEvent; not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales the current sticker about its centre by the finger's distance from it. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - view.mid.x, event.getY() - view.mid.y)
                / Math.hypot(view.downX - view.mid.x, view.downY - view.mid.y));
        view.current.getMatrix().set(view.downMatrix);
        // Scales only, whereas the library's zoom icon also rotates the sticker about its centre
        // by the finger's angle.
        view.current.getMatrix().postScale(scale, scale, view.mid.x, view.mid.y);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.listener.onStickerZoomFinished(view.current);
    }
}
