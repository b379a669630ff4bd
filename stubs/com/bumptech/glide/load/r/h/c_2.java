// Stand-in for Glide's GifDrawable (minified names as the app calls them); not the real library.
// It holds the GIF's bytes and draws the first frame.
package com.bumptech.glide.load.r.h;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.v.a_2;

import java.nio.ByteBuffer;

public class c_2 extends Drawable {
    private final ByteBuffer buffer;
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public c_2(ByteBuffer buffer) {
        this.buffer = buffer;
        byte[] bytes = a_2.b(buffer);
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The GIF's encoded bytes. */
    public ByteBuffer c() {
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
