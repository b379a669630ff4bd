// Stand-in for the sticker library's Sticker (minified names as the app calls them); not the real library.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** A sticker: content of size i() x j() placed on the view by its matrix n(). */
public abstract class k {
    private final Matrix matrix = new Matrix();
    int alpha = 255;
    boolean flipped;

    public Matrix n() {
        return matrix;
    }

    /** Width of the content. */
    public abstract int i();

    /** Height of the content. */
    public abstract int j();

    /** Draws the content at (0, 0). */
    abstract void a(Canvas canvas);

    /** Opacity 0..255 (a text sticker's a(int) is its colour). */
    public void a(float alpha) {
        this.alpha = (int) alpha;
    }

    public float a() {
        return alpha;
    }

    /** The centre on the view. */
    public PointF m() {
        float[] p = {i() / 2f, j() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** Corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    float[] corners() {
        float[] p = {0, 0, i(), 0, 0, j(), i(), j()};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= i() && p[1] >= 0 && p[1] <= j();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, i() / 2f, j() / 2f);
        a(canvas);
        canvas.restore();
    }
}
