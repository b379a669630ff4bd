// Stand-in for androidx ItemTouchHelper (minified `m`, callback `m.f`); not the real library.
// Drag only: b(holder) starts a drag that follows the finger until it is lifted.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

public class m {
    /** Callback: b(recyclerView, dragged, target) moves the item; a(recyclerView, holder) ends the drag. */
    public abstract static class f {
        public abstract boolean b(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target);

        public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        }
    }

    private final f callback;
    private RecyclerView rv;
    RecyclerView.d0 drag;
    private int startLeft, startTop;

    public m(f callback) {
        this.callback = callback;
    }

    /** Attaches to the list, which then hands its touches to a started drag. */
    public void a(RecyclerView recyclerView) {
        rv = recyclerView;
        rv.touchHelper = this;
    }

    /** Starts dragging the holder's view from the current touch. */
    public void b(RecyclerView.d0 viewHolder) {
        drag = viewHolder;
        startLeft = viewHolder.itemView.getLeft();
        startTop = viewHolder.itemView.getTop();
    }

    /** Moves the dragged view with the finger; over another item's view the callback moves the item. */
    void c(MotionEvent e) {
        View v = drag.itemView;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float x = e.getX() + rv.getScrollX(), y = e.getY() + rv.getScrollY();
            for (RecyclerView.d0 h : rv.holders) {
                View o = h.itemView;
                if (h != drag && x >= o.getLeft() && x < o.getRight() && y >= o.getTop() && y < o.getBottom()) {
                    callback.b(rv, drag, h);
                    break;
                }
            }
            v.setTranslationX(e.getX() - rv.downX - (v.getLeft() - startLeft));
            v.setTranslationY(e.getY() - rv.downY - (v.getTop() - startTop));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setTranslationX(0);
            v.setTranslationY(0);
            callback.a(rv, drag);
            drag = null;
        }
    }
}
