// Stand-in for androidx AppCompatActivity; not the real library.
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/** Action bar, toolbar and action mode through the framework's own. */
public class AppCompatActivity extends FragmentActivity {

    /** Null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Each call makes a new wrapper, unlike androidx, which returns the activity's single
        // action bar.
        return bar == null ? null : new ActionBar(bar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode mode = new ActionMode(callback);
        return startActionMode(mode) == null ? null : mode;
    }
}
