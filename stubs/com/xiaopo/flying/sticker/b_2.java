// Stand-in for the sticker library's BitmapStickerIcon (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** A corner icon of the current sticker: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
public class b_2 {
    final Drawable drawable;
    final int position;
    f event;

    public b_2(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void a(f event) {
        this.event = event;
    }
}
