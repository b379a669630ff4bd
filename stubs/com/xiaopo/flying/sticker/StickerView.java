// Stand-in for the sticker library's StickerView; not the real library.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its child (the photo) and over it the stickers with their matrices; the current sticker
 * gets a border and the corner icons while they are shown. A touch on a sticker makes it current,
 * a drag moves it and a tap reports it; a touch on an icon runs the icon's event.
 */
public class StickerView extends FrameLayout {
    final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius, slop;
    private boolean showIcons = true, locked, constrained;
    private BitmapStickerIcon icon;
    Sticker current;
    OnStickerOperationListener listener;
    final Matrix downMatrix = new Matrix();
    float downX, downY;
    PointF mid;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2);
        radius = (int) (12 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sticker events, each with the sticker concerned. */
    public interface OnStickerOperationListener {
        /** Added. */
        void onStickerAdded(Sticker sticker);

        /** Let go after a drag. */
        void onStickerDragFinished(Sticker sticker);

        /** Let go after a zoom by its icon. */
        void onStickerZoomFinished(Sticker sticker);

        /** Flipped. */
        void onStickerFlipped(Sticker sticker);

        /** Deleted. */
        void onStickerDeleted(Sticker sticker);

        /** Touched down. */
        void onStickerTouchedDown(Sticker sticker);

        /** Moved by a drag. */
        void onStickerMoved(Sticker sticker);

        /** Tapped: selected. */
        void onStickerClicked(Sticker sticker);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Shows the border and icons of the current sticker (hidden for a capture). */
    public void setShowIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    /** Locked: touches pass through to the photo. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Constrained: a drag keeps the sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker in the middle (scaled down to fit) and makes it current. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - scale * sticker.getWidth()) / 2, (getHeight() - scale * sticker.getHeight()) / 2);
        stickers.add(sticker);
        current = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getSticker(int index) {
        return stickers.get(index);
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (!showIcons || current == null) return;
        float[] c = current.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7], c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, border);
        for (BitmapStickerIcon i : icons) {
            int x = (int) c[2 * i.position], y = (int) c[2 * i.position + 1];
            i.drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
            i.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (!showIcons || current == null) return null;
        float[] c = current.corners();
        for (BitmapStickerIcon i : icons) {
            if (Math.hypot(c[2 * i.position] - x, c[2 * i.position + 1] - y) <= radius) return i;
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && !locked
                && (iconAt(ev.getX(), ev.getY()) != null || stickerAt(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return false;
        float x = ev.getX(), y = ev.getY();
        // Only one finger is handled here, whereas the library's StickerView also zooms and
        // rotates the current sticker with a second finger.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                icon = iconAt(x, y);
                if (icon == null) current = stickerAt(x, y);
                invalidate();
                if (current == null) return false;
                downX = x;
                downY = y;
                downMatrix.set(current.getMatrix());
                mid = current.getMappedCenterPoint();
                listener.onStickerTouchedDown(current);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (icon != null) {
                    icon.event.onActionMove(this, ev);
                } else {
                    current.getMatrix().set(downMatrix);
                    current.getMatrix().postTranslate(x - downX, y - downY);
                    if (constrained) {
                        PointF c = current.getMappedCenterPoint();
                        current.getMatrix().postTranslate(Math.max(0, Math.min(getWidth(), c.x)) - c.x, Math.max(0, Math.min(getHeight(), c.y)) - c.y);
                    }
                    listener.onStickerMoved(current);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (icon != null) icon.event.onActionUp(this, ev);
                else if (Math.hypot(x - downX, y - downY) < slop) listener.onStickerClicked(current);
                else listener.onStickerDragFinished(current);
                icon = null;
                break;
        }
        invalidate();
        return true;
    }
}
