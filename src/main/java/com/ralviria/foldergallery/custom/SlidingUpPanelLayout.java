/*
 * A vertical layout whose last child is a panel that slides up over the other children. The state
 * is the offset, from 0 (only the top panelHeight pixels show) to 1 (the whole panel shows),
 * applied as a negative translationY. setDragView routes taps to a toggle and drags to slideTo,
 * with release snapping to the nearer end. slideTo reports every offset change and setState
 * reports state changes, both to the PanelSlideListeners and to the optional VerticalSlidingPanel
 * listener.
 */
package com.ralviria.foldergallery.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.view.VerticalSlidingPanel;

import java.util.ArrayList;

/**
 * The last child is the panel (the tray) at the bottom, the others are the content above it.
 * Collapsed, the panel shows its top sliding_panel_height; expanded, all of it. A tap on the drag
 * view opens or closes the panel, a drag moves it with the finger.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * Only EXPANDED, COLLAPSED and DRAGGING are reached by touch. ANCHORED and HIDDEN come only
     * from callers of setPanelState.
     */
    public enum PanelState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final ArrayList<PanelSlideListener> listeners = new ArrayList<>();
    private VerticalSlidingPanel.PanelListener panelListener;
    /**
     * The pixel height of the panel that stays visible when collapsed, read from
     * sliding_panel_height.
     */
    private final int panelHeight;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 collapsed .. 1 expanded. */
    private float offset;
    /**
     * Finger position and offset captured at ACTION_DOWN, so a drag is measured from where it
     * began.
     */
    private float downY, downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = getResources().getDimensionPixelSize(R.dimen.sliding_panel_height);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setPanelListener(VerticalSlidingPanel.PanelListener listener) {
        panelListener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // Any state other than EXPANDED slides to 0, so ANCHORED and HIDDEN are placed like
        // COLLAPSED.
        slideTo(newState == PanelState.EXPANDED ? 1 : 0);
        setState(newState);
    }

    public void setDragView(View dragView) {
        dragView.setOnClickListener(v -> setPanelState(
                state == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED));
        dragView.setOnTouchListener((v, e) -> {
            // Positive when the finger has moved up. It is computed before ACTION_DOWN resets
            // downY, but the down branch ignores it.
            float dy = downY - e.getRawY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getRawY();
                    downOffset = offset;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement within the system touch slop stays a tap; past it, the gesture
                    // becomes a drag.
                    if (!dragging && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        setState(PanelState.DRAGGING);
                    }
                    // For example, a panel 800 px tall with panelHeight 200 gives a range of 600.
                    // Dragging up 300 px from 0 reaches 0.5.
                    if (dragging) slideTo(downOffset + dy / slideRange());
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps to whichever end is nearer. Exactly 0.5 collapses.
                    if (dragging) setPanelState(offset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                    else v.performClick();
                    break;
            }
            // Every event is consumed, so the drag view gets the whole gesture.
            return true;
        });
    }

    private View panel() {
        // The panel is always the last child. With no children this index is -1.
        return getChildAt(getChildCount() - 1);
    }

    private int slideRange() {
        // At least 1, so a panel no taller than the collapsed height does not divide by zero or
        // slide.
        return Math.max(1, panel().getMeasuredHeight() - panelHeight);
    }

    private void slideTo(float newOffset) {
        offset = Math.max(0, Math.min(1, newOffset));
        // Negative translation lifts the panel by its share of the range.
        panel().setTranslationY(-offset * slideRange());
        for (PanelSlideListener listener : listeners) listener.onPanelSlide(panel(), offset);
        if (panelListener != null) panelListener.onPanelSlide(panel(), offset);
    }

    private void setState(PanelState newState) {
        // Repeated states are ignored, so listeners hear each change once.
        if (newState == state) return;
        PanelState previous = state;
        state = newState;
        for (PanelSlideListener listener : listeners) listener.onPanelStateChanged(panel(), previous, newState);
        if (panelListener == null) return;
        // DRAGGING and HIDDEN produce no callback on the panel listener.
        if (newState == PanelState.EXPANDED) panelListener.onPanelExpanded(panel());
        else if (newState == PanelState.COLLAPSED) panelListener.onPanelCollapsed(panel());
        else if (newState == PanelState.ANCHORED) panelListener.onPanelAnchored(panel());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount() - 1; i++) {
            // The content gets the full width and the height above the collapsed panel.
            getChildAt(i).measure(exactWidth, MeasureSpec.makeMeasureSpec(height - panelHeight, MeasureSpec.EXACTLY));
        }
        // The panel is measured against the full height with its own layout-params height, so it
        // may be taller than the strip shown when collapsed.
        panel().measure(exactWidth, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                0, panel().getLayoutParams().height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The panel's resting top edge, panelHeight above the bottom.
        int top = getHeight() - panelHeight;
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).layout(0, 0, getWidth(), top);
        }
        panel().layout(0, top, getWidth(), top + panel().getMeasuredHeight());
        // Reapplied after layout, because a new measured height changes slideRange and so the
        // translation the current offset needs.
        panel().setTranslationY(-offset * slideRange());
    }
}
