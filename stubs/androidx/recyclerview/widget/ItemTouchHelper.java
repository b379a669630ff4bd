// Stand-in for androidx ItemTouchHelper; not the real library.
// Drag only: startDrag(holder) starts a drag that follows the finger until it is lifted.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper {
    /** onMove moves the dragged item over the target; clearView ends the drag. */
    public abstract static class Callback {
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }
    }

    private final Callback callback;
    private RecyclerView rv;
    RecyclerView.ViewHolder drag;
    private int startLeft, startTop;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    /** Attaches to the list, which then hands its touches to a started drag. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        rv = recyclerView;
        rv.touchHelper = this;
    }

    /** Starts dragging the holder's view from the current touch. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        drag = viewHolder;
        startLeft = viewHolder.itemView.getLeft();
        startTop = viewHolder.itemView.getTop();
    }

    /** Moves the dragged view with the finger; over another item's view the callback moves the item. */
    void follow(MotionEvent e) {
        View v = drag.itemView;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float x = e.getX() + rv.getScrollX(), y = e.getY() + rv.getScrollY();
            for (RecyclerView.ViewHolder h : rv.holders) {
                View o = h.itemView;
                if (h != drag && x >= o.getLeft() && x < o.getRight() && y >= o.getTop() && y < o.getBottom()) {
                    // The return value of onMove is ignored, where the real helper calls onMoved
                    // only when onMove returns true.
                    callback.onMove(rv, drag, h);
                    break;
                }
            }
            v.setTranslationX(e.getX() - rv.downX - (v.getLeft() - startLeft));
            v.setTranslationY(e.getY() - rv.downY - (v.getTop() - startTop));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setTranslationX(0);
            v.setTranslationY(0);
            callback.clearView(rv, drag);
            drag = null;
        }
    }
}
