// Stand-in for the sticker library's Sticker; not the real library.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** Content of size getWidth() x getHeight() placed on the view by its matrix. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    int alpha = 255;
    boolean flipped;

    public Matrix getMatrix() {
        return matrix;
    }

    /** Of the content. */
    public abstract int getWidth();

    /** Of the content. */
    public abstract int getHeight();

    /** Draws the content at (0, 0). */
    abstract void drawContent(Canvas canvas);

    /** Opacity 0..255. */
    public void setAlpha(float alpha) {
        this.alpha = (int) alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /** The centre on the view. */
    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** Corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    float[] corners() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }
}
