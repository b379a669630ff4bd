// Stand-in for the sticker library's TextSticker; not the real library.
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
public class TextSticker extends Sticker {
    private static final int PAD = 10;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DisplayMetrics metrics;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        paint.setColor(Color.WHITE);
        setTextSize(24);
    }

    /** Sets the text and lays it out. */
    public TextSticker setText(String text) {
        this.text = text;
        return resizeText();
    }

    public String getText() {
        return text;
    }

    public TextPaint getTextPaint() {
        return paint;
    }

    /** The opacity stays that of setAlpha. */
    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Opacity 0..255. */
    public TextSticker setAlpha(int alpha) {
        setAlpha((float) alpha);
        return this;
    }

    /** In a TypedValue unit; resizeText() lays it out. */
    public TextSticker setTextSize(float size, int unit) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, metrics));
        return this;
    }

    /** In sp, laid out at once. */
    public TextSticker setTextSize(int size) {
        return setTextSize(size, TypedValue.COMPLEX_UNIT_SP).resizeText();
    }

    /** Lays the text out again with the current size, typeface and alignment. */
    public TextSticker resizeText() {
        // The sticker is sized to fit the text, whereas the library's TextSticker keeps its bounds
        // and shrinks the text size until the text fits them.
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(alignment).build();
        return this;
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + 2 * PAD;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + 2 * PAD;
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.translate(PAD, PAD);
        layout.draw(canvas);
    }
}
