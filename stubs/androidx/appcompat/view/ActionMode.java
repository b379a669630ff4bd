// Stand-in for androidx ActionMode; not the real library.
package androidx.appcompat.view;

import android.view.Menu;
import android.view.MenuItem;

/** Runs on the framework action mode, handing its callbacks to {@link Callback}. */
public class ActionMode implements android.view.ActionMode.Callback {
    private final Callback callback;
    private android.view.ActionMode mode;

    /**
     * Abstract in androidx, which also offers menu, subtitle and invalidate; this one only relays
     * title and finish to the framework mode from onCreateActionMode.
     */
    public ActionMode(Callback callback) {
        this.callback = callback;
    }

    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    public void finish() {
        mode.finish();
    }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        this.mode = mode;
        return callback.onCreateActionMode(this, menu);
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        callback.onDestroyActionMode(this);
    }

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
