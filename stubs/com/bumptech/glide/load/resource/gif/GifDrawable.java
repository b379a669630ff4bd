// Stand-in for Glide's GifDrawable; not the real library.
// It holds the GIF's bytes and draws the first frame.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * Not Animatable and never plays later frames, unlike Glide's GifDrawable, which animates.
 */
public class GifDrawable extends Drawable {
    private final ByteBuffer buffer;
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(ByteBuffer buffer) {
        this.buffer = buffer;
        byte[] bytes = ByteBufferUtil.toBytes(buffer);
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The GIF's encoded bytes. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
