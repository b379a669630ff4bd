// Stand-in for androidx AppCompatActivity (minified names as the app calls them); not the real library.
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/** Action bar, toolbar and action mode through the framework's own. */
public class AppCompatActivity extends FragmentActivity {

    /** getSupportActionBar: null when the window has none. */
    public ActionBar x() {
        android.app.ActionBar bar = getActionBar();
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
