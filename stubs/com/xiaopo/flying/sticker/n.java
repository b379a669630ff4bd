// Stand-in for the sticker library's TextSticker (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** A sticker of text; it is as wide as its longest line and as high as its lines, plus a margin. */
public class n extends k {
    private static final int PAD = 10;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DisplayMetrics metrics;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public n(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        paint.setColor(Color.WHITE);
        c(24);
    }

    /** Sets the text and lays it out. */
    public n a(String text) {
        this.text = text;
        return y();
    }

    public String w() {
        return text;
    }

    public TextPaint x() {
        return paint;
    }

    /** Text colour; the opacity stays that of a(float). */
    public n a(int color) {
        paint.setColor(color);
        return this;
    }

    public n a(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public n a(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Opacity 0..255. */
    public n b(int alpha) {
        a((float) alpha);
        return this;
    }

    /** Text size in a TypedValue unit; y() lays it out. */
    public n b(float size, int unit) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, metrics));
        return this;
    }

    /** Text size in sp, laid out at once. */
    public n c(int size) {
        return b(size, TypedValue.COMPLEX_UNIT_SP).y();
    }

    /** Lays the text out again with the current size, typeface and alignment. */
    public n y() {
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(alignment).build();
        return this;
    }

    @Override
    public int i() {
        return layout.getWidth() + 2 * PAD;
    }

    @Override
    public int j() {
        return layout.getHeight() + 2 * PAD;
    }

    @Override
    void a(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.translate(PAD, PAD);
        layout.draw(canvas);
    }
}
