// Stand-in for the sticker library's DeleteIconEvent; not the real library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.stickers.remove(view.current);
        view.listener.onStickerDeleted(view.current);
        view.current = null;
    }
}
