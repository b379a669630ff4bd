/*
 * The setters store the border colour, stroke width, visibility and an optional frame bitmap, and
 * each calls invalidate so onDraw repaints. onDraw paints the image first, then the frame and the
 * stroke on top of it.
 */
package com.ralviria.foldergallery.custom.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can draw a border (width in dp) and a frame bitmap over its image. */
public class BorderImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private boolean layoutBorder;
    private Bitmap layoutBitmap;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes drawRect trace an outline instead of filling the view over the image.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float widthDp) {
        // Converts dp to pixels with the screen density: 2 dp at density 3 gives a 6 px stroke.
        paint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setLayoutBorder(boolean useLayout, Bitmap bitmap) {
        layoutBorder = useLayout;
        layoutBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the border hidden, neither the frame bitmap nor the stroke is drawn, whatever
        // setLayoutBorder stored.
        if (!showBorder) return;
        if (layoutBorder && layoutBitmap != null) {
            canvas.drawBitmap(layoutBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        // A stroke is centred on its path, so insetting the rectangle by half the width keeps it
        // inside the view: a 6 px stroke is drawn at 3 px and covers pixels 0 to 6.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
