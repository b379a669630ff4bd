// Stand-in for the sticker library's DrawableSticker (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable at its intrinsic size. */
public class e extends k {
    private final Drawable drawable;

    public e(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, i(), j());
    }

    @Override
    public int i() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int j() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    void a(Canvas canvas) {
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}
