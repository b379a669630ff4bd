// Stand-in for androidx RecyclerView; not the real library.
// It keeps one holder per item (no recycling); a notify asks for a layout, and the next measure
// re-binds them all; it lays them out itself in rows/columns of the layout manager's span count.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    Adapter adapter;
    LayoutManager lm;
    final List<ViewHolder> holders = new ArrayList<>();
    final List<ItemDecoration> decorations = new ArrayList<>();
    ItemTouchHelper touchHelper;
    int extent, crossMax, pending = -1, pendingAt;
    boolean stale;
    float downX, downY, lastX, lastY;
    private final int slop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lm = new LinearLayoutManager(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        lm = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws NullPointerException here, while the real list accepts null to
        // clear itself.
        adapter.rv = this;
        removeAllViews();
        holders.clear();
        dataChanged();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** Changes are shown at once, without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    /** Scrolls so that the item at the position starts the visible area (at the next layout). */
    public void scrollToPosition(int position) {
        pending = position;
        requestLayout();
    }

    /** The rows are bound at the next measure, as the real list binds them at its next layout. */
    protected void dataChanged() {
        stale = true;
        requestLayout();
    }

    /** Creates a holder for each new item or changed view type, then binds every item. */
    void bind() {
        stale = false;
        int count = adapter.getItemCount();
        while (holders.size() > count) removeView(holders.remove(holders.size() - 1).itemView);
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.type != type) {
                h = adapter.onCreateViewHolder(this, type);
                h.type = type;
                if (i < holders.size()) removeView(holders.set(i, h).itemView);
                else holders.add(h);
                addView(h.itemView);
            }
            h.pos = i;
            adapter.onBindViewHolder(h, i);
        }
    }

    boolean vertical() {
        return lm.orientation == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (stale) bind();
        boolean v = vertical();
        int crossSpec = v ? widthSpec : heightSpec;
        int padX = getPaddingLeft() + getPaddingRight(), padY = getPaddingTop() + getPaddingBottom();
        lm.measure(this, MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - (v ? padX : padY)),
                MeasureSpec.getMode(crossSpec)), false);
        int cross = crossMax * lm.span;
        setMeasuredDimension(resolveSize((v ? cross : extent) + padX, widthSpec),
                resolveSize((v ? extent : cross) + padY, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange();
    }

    void arrange() {
        boolean v = vertical();
        int cross = v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        lm.measure(this, MeasureSpec.makeMeasureSpec(Math.max(0, cross), MeasureSpec.EXACTLY), true);
        boolean jump = pending >= 0 && pending < holders.size();
        scrollTo(jump ? pendingAt : getScrollX(), jump ? pendingAt : getScrollY());
        pending = -1;
    }

    /** Keeps the scroll along the list's axis inside its content. */
    @Override
    public void scrollTo(int x, int y) {
        boolean v = vertical();
        int max = Math.max(0, extent + (v ? getPaddingTop() + getPaddingBottom() - getHeight()
                : getPaddingLeft() + getPaddingRight() - getWidth()));
        super.scrollTo(v ? 0 : Math.max(0, Math.min(x, max)), v ? Math.max(0, Math.min(y, max)) : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = lastY = e.getY();
        }
        return touchHelper != null && touchHelper.drag != null || e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(vertical() ? e.getY() - downY : e.getX() - downX) > slop;
    }

    /** A started drag gets the touch; otherwise a move scrolls the list. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchHelper != null && touchHelper.drag != null) touchHelper.follow(e);
        else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY()));
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView rv;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        /** None by default. */
        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (rv != null) rv.dataChanged();
        }

        public final void notifyItemChanged(int position) {
            // Every item is rebound, not just the changed one.
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            if (rv != null) rv.removeView(rv.holders.remove(position).itemView);
            notifyDataSetChanged();
        }

        /** Its holder moves with it. */
        public final void notifyItemMoved(int from, int to) {
            if (rv != null) rv.holders.add(to, rv.holders.remove(from));
            notifyDataSetChanged();
        }
    }

    /** Holder of an item's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int pos = -1, type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** -1 while unbound. */
        public final int getAdapterPosition() {
            return pos;
        }
    }

    /** getItemOffsets sets the space around an item's view. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    /** Places items in lines of `span` cells along the orientation. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL, span = 1;

        /** Measures the items (cell size from the cross-axis spec) and places them when place is set. */
        void measure(RecyclerView rv, int crossSpec, boolean place) {
            boolean v = orientation == VERTICAL;
            // The remainder of the division stays empty. With 100 px across and span 3, each cell
            // is 33 px and 1 px is left over, where the real grid spreads the remainder over the
            // cells.
            int cell = MeasureSpec.getSize(crossSpec) / span, count = rv.holders.size(), main = 0, line = 0;
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.getMode(crossSpec));
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            Rect r = new Rect(), t = new Rect();
            rv.crossMax = 0;
            for (int i = 0; i < count; i++) {
                View c = rv.holders.get(i).itemView;
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                r.setEmpty();
                for (ItemDecoration d : rv.decorations) {
                    t.setEmpty();
                    d.getItemOffsets(t, c, rv);
                    r.set(r.left + t.left, r.top + t.top, r.right + t.right, r.bottom + t.bottom);
                }
                int insetX = r.left + r.right + lp.leftMargin + lp.rightMargin;
                int insetY = r.top + r.bottom + lp.topMargin + lp.bottomMargin;
                c.measure(getChildMeasureSpec(v ? cellSpec : free, insetX, lp.width),
                        getChildMeasureSpec(v ? free : cellSpec, insetY, lp.height));
                if (i == rv.pending) rv.pendingAt = main;
                int w = c.getMeasuredWidth() + insetX, h = c.getMeasuredHeight() + insetY, col = i % span;
                if (place) {
                    int x = rv.getPaddingLeft() + (v ? col * cell : main) + r.left + lp.leftMargin;
                    int y = rv.getPaddingTop() + (v ? main : col * cell) + r.top + lp.topMargin;
                    c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
                }
                rv.crossMax = Math.max(rv.crossMax, v ? w : h);
                line = Math.max(line, v ? h : w);
                if (col == span - 1 || i == count - 1) {
                    main += line;
                    line = 0;
                }
            }
            rv.extent = main;
        }
    }
}
